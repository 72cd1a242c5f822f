/*
 * Keeps remembered accounts as a JSON array of {"u","p"} objects. The list is read from a file in
 * external storage, or from a preference key when that file is absent or unreadable. Each change
 * reads the whole list, edits it and writes it all back through save, which falls back to the
 * preference key if the file cannot be written. Parsing goes through Utils.getLoginInfo, which
 * turns missing or bad JSON into an empty list.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 登录过的账号, 存在 SD 卡的 yx_account 文件里(各游戏共用, 最近登录的在最后);
 * SD 卡不可写时存在 SharedPreferences 的 yx_accounts 里.
 */
public class LoginInfoUtils {
    private static final String FILE_NAME = "yx_account";
    private static final String SP_KEY = "yx_accounts";

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
    }

    /** 账号列表, 没有时为空表 */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String json = null;
        try {
            File file = getFile();
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                // One read may return fewer bytes than the file holds; only the n bytes read are
                // decoded, and -1 is clamped to 0.
                int n = in.read(buf);
                in.close();
                json = new String(buf, 0, Math.max(n, 0), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preference fallback is used only when the file gave no text and gContext has been
        // set.
        if (json == null && BaseInfo.gContext != null) {
            json = (String) SPUtils.get(BaseInfo.gContext, SP_KEY, "");
        }
        return Utils.getLoginInfo(BaseInfo.gContext, json);
    }

    private static void save(List<LoginInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                // Only "u" and "p" are written, matching the keys Utils.getLoginInfo reads back.
                array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
            }
            FileOutputStream out = new FileOutputStream(getFile());
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            if (BaseInfo.gContext != null) {
                // The array is written to preferences only if the file write threw; a successful
                // file write leaves any stored preference value as it was.
                SPUtils.put(BaseInfo.gContext, SP_KEY, array.toString());
            }
        }
    }

    /** 列表中上次登录的账号, 不在列表中时取第一个(调用者已按最近登录排在前面); 空表时为 null */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // The last user name is stored under the preference key "yx_account", which is separate
        // from the file of the same name.
        String last = Utils.getStringKeyForValue(context, "yx_account");
        for (LoginInfo info : list) {
            if (info.getU().equals(last)) {
                return info;
            }
        }
        // With no name match the first entry is returned; an empty list gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 保存账号, 已有的移到最后; 不记住密码时密码存为空 */
    public static void addLoginInfoToSDCard(Context context, String uname, String pwd, boolean isRememberPsd) {
        List<LoginInfo> list = getLoginInfoFormSDCard();
        // Walking backwards keeps removals from shifting indexes still to visit, so every
        // duplicate of uname is dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getU().equals(uname)) {
                list.remove(i);
            }
        }
        // Appending puts the newest login last; with remember-password off, the stored password is
        // "".
        list.add(new LoginInfo(uname, isRememberPsd ? pwd : ""));
        save(list);
    }

    public static void delAccountFormSDCard(String uname) {
        List<LoginInfo> list = getLoginInfoFormSDCard();
        // Uses the same backward removal; if nothing matches, the unchanged list is still written
        // back.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getU().equals(uname)) {
                list.remove(i);
            }
        }
        save(list);
    }

    public static boolean isHaveAccountFormSDCard(String uname) {
        for (LoginInfo info : getLoginInfoFormSDCard()) {
            if (info.getU().equals(uname)) {
                return true;
            }
        }
        return false;
    }
}
