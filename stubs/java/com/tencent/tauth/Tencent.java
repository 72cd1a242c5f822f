package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK's entry point (outside code; not served). There is no QQ app here: login
 * signs in at once with an openid and an access token made up for each call. A result that comes
 * back through onActivityResult (request code 11101, extras "openid" and "access_token") is handed
 * to the listener too.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i("qq", "app " + appId + " login, scope " + scope);
        listener.onComplete(result(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString()));
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || data == null || !data.hasExtra("openid")) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else {
            listener.onComplete(result(data.getStringExtra("openid"), data.getStringExtra("access_token")));
        }
        return true;
    }

    private static JSONObject result(String openid, String token) {
        try {
            return new JSONObject().put("ret", 0).put("openid", openid).put("access_token", token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
