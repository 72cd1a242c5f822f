package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;

public class Util {

    /**
     * 设备标识
     */
    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
