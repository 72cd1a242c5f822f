/*
 * Decides whether login opens at once or after a notice screen. showNotice posts do=game_notice,
 * and the reply arrives on the main thread. When ret is 1 it opens ZtGameNotifyActivity with the
 * image, link and size and sets mLoginAfter. Any other ret, a missing field, or text that won't
 * parse (such as the "" a failed request yields) opens the login screen at once instead.
 * doLoginAfterShowNotice is the second half: it starts login only when a notice was shown, and it
 * clears the flag, so a repeat call does nothing.
 */
package com.belnemex.gamesdk.gamenotice;

import android.app.Activity;
import android.content.Intent;

import com.belnemex.gamesdk.ZtLoginControl;
import com.belnemex.gamesdk.activity.ZtGameNotifyActivity;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录前的公告图: 服务器有公告时先显示, 关闭后再打开登录界面
 */
public class ZtShowGameNotice {
    private static ZtShowGameNotice mInstance;
    private boolean mLoginAfter;

    public static ZtShowGameNotice getInstance() {
        if (mInstance == null) {
            mInstance = new ZtShowGameNotice();
        }
        return mInstance;
    }

    public void showNotice(final Activity activity) {
        ZtHttpUtils.getInstance().post().url("http://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php")
                .addDo("game_notice").build().executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("ret") == 1) {
                                JSONObject data = obj.getJSONObject("data");
                                Intent intent = new Intent(activity, ZtGameNotifyActivity.class);
                                intent.putExtra("address", data.getString("img"));
                                // optString lets url be absent, giving an empty string. img, width
                                // and height use get*, so a missing one throws and falls through
                                // to the immediate login path.
                                intent.putExtra("url", data.optString("url"));
                                intent.putExtra("width", data.getInt("width"));
                                intent.putExtra("height", data.getInt("height"));
                                mLoginAfter = true;
                                activity.startActivity(intent);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ZtLoginControl.getInstance().startLoginActivity(activity);
                    }
                });
    }

    public void doLoginAfterShowNotice() {
        if (mLoginAfter) {
            mLoginAfter = false;
            // Login starts from ZtBaseInfo.gContext, not from the activity given to showNotice.
            ZtLoginControl.getInstance().startLoginActivity(ZtBaseInfo.gContext);
        }
    }
}
