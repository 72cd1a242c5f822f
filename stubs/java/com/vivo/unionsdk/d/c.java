package com.vivo.unionsdk.d;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for an internal class of a channel SDK (outside code; names as the caller writes them):
 * its init and its request call. The stand-in keeps the app context and fills the request map.
 */
public class c {
    private static Context sContext;

    public static void 驶(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void 驶(HashMap map, Context context, int code, String appKey, String data, boolean allowRetry) {
        map.put("code", code);
        map.put("appKey", appKey);
        map.put("data", data);
        map.put("retry", allowRetry);
        Log.i("unionsdk", "request " + code + " from " + sContext.getPackageName());
    }
}
