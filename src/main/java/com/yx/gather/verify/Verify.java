/*
 * Exchanges a login code for an SDKUser by sending a signed GET request to an auth endpoint and
 * parsing the JSON reply. Both auth overloads build the same parameter map (app id, channel, the
 * code as "extension", SDK version, an MD5 sign and device details) and differ only in where the
 * channel comes from. Both pass the response body to parseAuthResult. They read static
 * configuration from BaseInfo, which must be filled in before a call. An exception during the
 * request or parsing yields a default-constructed SDKUser instead of null.
 */
package com.yx.gather.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SystemUtil;
import com.yx.gather.SDK;
import com.yx.gather.SDKUser;
import com.yx.gather.utils.EncryptUtils;
import com.yx.gather.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify {

    private static final String TAG = "TWVerify";

    /**
     * Takes the channel from BaseInfo.gChannelId and also reports the outcome through
     * upInfoToServer, which the three-argument overload does not do.
     */
    public static SDKUser auth(final Activity ac, String oauthCode) {
        SDKUser user = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", BaseInfo.gAppId+"");
            params.put("channelID", BaseInfo.gChannelId);
            params.put("extension",oauthCode);
            params.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());

            // Sign source: appID, channelID and extension followed by the app key
            StringBuilder sb = new StringBuilder();
            // Pairs are concatenated without separators and the app key is appended last. With
            // appID 5, channel "c", code "x" and key K, the source is
            // "appID=5channelID=cextension=xK". sdkVersionCode and the device fields are not
            // covered by the sign.
            sb.append("appID=").append(BaseInfo.gAppId+"").append("channelID=")
                    .append(BaseInfo.gChannelId)
                    .append("extension=")
                    .append(oauthCode)
                    .append(BaseInfo.gAppKey);
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("sdkversion", "1.0.1");
            params.put("systemversion", SystemUtil.getSystemVersion());
            params.put("mnos",  SystemUtil.getNeordType(BaseInfo.gContext) + "");

            String authUrl = "https://auth.example/sdk/auth.php";
            String result = HttpUtils.httpGet(authUrl, params);
            user = parseAuthResult(result);
            // user cannot be null here because parseAuthResult always returns an object. A failing
            // request or a null result from httpGet that throws jumps to the catch instead.
            Log.i("yx", "The auth result is \uff1a" + user.isSuc());
            SystemService.getInstance().upInfoToServer(TAG,"The auth result is "+user.isSuc());
        } catch (Exception e) {
            e.printStackTrace();
            // Callers always receive an SDKUser object, never null.
            user = new SDKUser();
        }

        return user;
    }

    /**
     * Uses the caller's appChannel in place of gChannelId, both in the channelID parameter and in
     * the sign source.
     */
    public static SDKUser auth(final Activity ac,String oauthCode,String appChannel) {
        SDKUser user = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", BaseInfo.gAppId+"");
            params.put("channelID", appChannel);
            params.put("extension",oauthCode);
            params.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());

            // Sign source: appID, channelID and extension followed by the app key
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append(BaseInfo.gAppId+"").append("channelID=")
                    .append(appChannel)
                    .append("extension=")
                    .append(oauthCode);
            sb.append(BaseInfo.gAppKey);
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("sdkversion", "1.0.1");
            params.put("systemversion", SystemUtil.getSystemVersion());
            params.put("mnos",  SystemUtil.getNeordType(BaseInfo.gContext) + "");

            String authUrl = "https://auth.example/sdk/auth.php";
            String result = HttpUtils.httpGet(authUrl, params);
            user = parseAuthResult(result);
            Log.i("yx", "The auth result is \uff1a" + user.isSuc());
        } catch (Exception e) {
            e.printStackTrace();
            user = new SDKUser();
        }

        return user;
    }

    private static SDKUser parseAuthResult(String result) {
        SDKUser user = null;
        // A null or empty body produces a default user without any parsing.
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result);
                // getInt throws JSONException if "state" is missing or not numeric, which is
                // handled by the catch below. Only a state of exactly 1 counts as success.
                int state = response.getInt("state");
                if (state != 1) {
                    Log.d("yx", "auth failed. the state is " + state);
                    user = new SDKUser();

                } else {
                    JSONObject data = response.getJSONObject("data");
                    // This test reads BaseInfo.gChannelId even when the three-argument auth sent a
                    // different appChannel. On the matching channel, optInt and optString fall
                    // back to 0 or "" for missing fields. Other channels require all six fields,
                    // and any missing one throws JSONException, which produces a default user.
                    if(BaseInfo.gChannelId.equals(BaseInfo.gTencentMtype)){
                        user = new SDKUser(data.optInt("userID"), data.optString("sdkUserID"), data.optString("username"), data.optString("sdkUserName"), data.optString("token"), data.optString("extension"));
                    }else{
                        user = new SDKUser(data.getInt("userID"), data.getString("sdkUserID"), data.getString("username"), data.getString("sdkUserName"), data.getString("token"), data.getString("extension"));
                    }
                }
            } catch (JSONException jsonException) {
                Log.e("yx", "back params no at all");
                user = new SDKUser();
            }
        } else {
            user = new SDKUser();
        }
        return user;
    }
}
