package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's agent (outside code): it writes each call to the log under the
 * tag "applog" instead of sending it.
 */
public class TeaAgent {
    static final String TAG = "applog";
    private static TeaConfig sConfig;
    private static boolean sDebug;

    public static void init(TeaConfig config) {
        sConfig = config;
        Log.i(TAG, "init aid=" + config.aid + " app=" + config.appName + " channel=" + config.channel);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume aid=" + (sConfig == null ? 0 : sConfig.aid) + (sDebug ? " debug" : ""));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause aid=" + (sConfig == null ? 0 : sConfig.aid) + (sDebug ? " debug" : ""));
    }
}
