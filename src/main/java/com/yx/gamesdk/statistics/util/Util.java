/*
 * Reads the device's ANDROID_ID as its identifier, and throttles repeated clicks per integer key
 * using the time since boot.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * 设备标识
     */
    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static final Map<Integer, Long> sLastClicks = new HashMap<Integer, Long>();

    /**
     * 同一 key 在 1 秒内再次点击时为 true
     */
    public static boolean isdoubleclick(int key) {
        long now = SystemClock.elapsedRealtime();
        // put returns the previous time and records the new one in one step, so every call
        // restarts the 1-second window; calls at 0, 800 and 1600 ms give false, true, true.
        Long last = sLastClicks.put(key, now);
        return last != null && now - last < 1000;
    }
}
