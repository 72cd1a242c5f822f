/*
 * Reads a token from t and hands context and request data on to class c. The five-argument
 * overload fills allowRetry with true. The six-argument overload calls c's single-context method
 * before the map-based one.
 */
package com.vivo.unionsdk.d;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.t;

import java.util.HashMap;

public class d {

    /**
     * 获取当前token，为空时返回 null.
     * @param context 上下文
     * @param appKey appKey
     * @return 当前token
     */
    public static String 始(Context context, String appKey) {
        String token = t.驶(context).始();
        // Null and empty both count as missing: a.驶 is given the context and appKey, and null is
        // returned instead of an empty string.
        if (TextUtils.isEmpty(token)) {
            a.驶(context, appKey);
            token = null;
        }
        return token;
    }

    public static void 驶(Context context) {
        c.驶(context);
    }

    /**
     * 空实现.
     */
    public static void 驶(final Context context, final String appKey) {
    }

    /**
     * 最后一个参数默认为 true.
     */
    public static void 驶(final HashMap map,
                         final Context context,
                         final int argCode,
                         final String appKey,
                         final String data) {

        驶(map, context, argCode, appKey, data, true);
    }


    public static void 驶(final HashMap map,
                         final Context context,
                         final int argCode,
                         final String appKey,
                         final String data,
                         final boolean allowRetry) {
        // On every call, the single-context c.驶 call runs before the map-based c.驶 call.
        c.驶(context);
        c.驶(map, context, argCode, appKey, data, allowRetry);
    }
}
