package com.ss.android.common.lib;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's event calls (outside code): each event is written to the log
 * under the tag "applog" instead of being sent.
 */
public class EventUtils {
    private static final String TAG = "applog";

    public static void setLogin(String method, boolean isSuccess) {
        Log.i(TAG, "login " + method + " " + isSuccess);
    }

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register " + method + " " + isSuccess);
    }

    public static void setCheckout(String content, String name, String id, int num, boolean isSuccess,
                                   String reason, String currency, boolean isVirtual) {
        Log.i(TAG, "checkout " + id + " x" + num + " " + currency + " " + isSuccess);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean isSuccess, int amount) {
        Log.i(TAG, "purchase " + id + " x" + num + " " + amount + " " + currency + " " + isSuccess);
    }
}
