/*
 * Opens the login screen and, after a phone login, remembers the account, turns on auto-login and
 * shows the floating icon. Saved accounts live as one JSON array string under "belnemex_login" in
 * shared preferences.
 */
package com.belnemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开登录界面, 保存登录过的账号
 */
public class ZtLoginControl {
    private static ZtLoginControl mInstance;

    public static ZtLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new ZtLoginControl();
        }
        return mInstance;
    }

    public void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, ZtLoginActivity.class));
    }

    /**
     * 手机号登录后: 记住账号, 下次自动登录, 显示悬浮窗
     */
    public void startFloatViewService(Activity activity, String uname, String pwd) {
        // The account is saved before auto-login is switched on, so the flag is never set without
        // an account in the list.
        addInfoToSharePreferences(activity, uname, pwd);
        ZtUtils.setSharePreferences(activity, "belnemex_auto_login", true);
        // startFloatView removes any icon already showing before creating its own.
        ZtFloatView.getInstance().startFloatView(activity);
        ToastUtils.toastShow(activity, "欢迎您，" + uname);
    }

    /**
     * 账号列表 belnemex_login: 最后登录的在最后, 同一账号只留一条 (密码取最新的)
     */
    public static void addInfoToSharePreferences(Context context, String uname, String pwd) {
        // Rebuilds the list from scratch: the stored accounts are copied minus any entry named
        // uname, then uname is appended last with the new password. Example: stored [a, b] and a
        // login as a give [b, a].
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : ZtUtils.getLoginInfo(ZtUtils.getStringKeyForValue(context, "belnemex_login"))) {
                if (!info.getU().equals(uname)) {
                    array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
                }
            }
            array.put(new JSONObject().put("u", uname).put("p", pwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZtUtils.setSharePreferences(context, "belnemex_login", array.toString());
    }
}
