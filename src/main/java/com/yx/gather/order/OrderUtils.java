/*
 * Requests an order from the server with a blocking GET and wraps the reply in an Order. The
 * parameters combine the current user, the app and channel ids and the payment details. The
 * signature is the MD5 of the app key followed by the current time in milliseconds, and that time
 * is also sent. Any failure yields null: a null user, a network error, unparsable text, a ret
 * other than 1, or a missing order field. A missing extension becomes empty text.
 */
package com.yx.gather.order;

import android.app.Activity;
import android.util.Log;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKUser;
import com.yx.gather.utils.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器下单 (同步, 须在子线程调用)
 */
public class OrderUtils {
    private static final String ORDER_URL = "https://app.gamehost.example/sdk/pm.php";

    /** 失败返回 null */
    public static Order getOrder(Activity activity, PayParams payParams) {
        try {
            SDKUser user = SDK.getInstance().getSDKUser();
            // The same time text is both sent and signed, so the server can recompute the
            // signature from it.
            String time = System.currentTimeMillis() + "";
            Map<String, String> params = new HashMap<String, String>();
            params.put("do", "get_order");
            params.put("gmi", BaseInfo.gAppId);
            params.put("lyi", BaseInfo.gChannelId);
            params.put("uri", user.getUserID() + "");
            params.put("urN", user.getUsername());
            params.put("oiM", payParams.getPrice() + "");
            params.put("cpoi", payParams.getOrderID());
            params.put("srvri", payParams.getServerId());
            params.put("rli", payParams.getRoleId());
            params.put("prdti", payParams.getProductId());
            params.put("prdtN", payParams.getProductName());
            params.put("ext", payParams.getExtension());
            params.put("time", time);
            params.put("sign", MD5.getMD5String(BaseInfo.gAppKey + time));
            String result = HttpUtils.httpGet(ORDER_URL, params);
            Log.i("yx", "order result = " + result);
            JSONObject json = new JSONObject(result);
            if (json.optInt("ret") != 1) {
                return null;
            }
            return new Order(json.getString("order"), json.optString("extension"));
        } catch (Exception e) {
            Log.e("yx", "get order fail", e);
            return null;
        }
    }
}
