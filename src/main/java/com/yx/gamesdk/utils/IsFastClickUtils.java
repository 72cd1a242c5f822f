/*
 * Throttles clicks with one static wall-clock timestamp shared by every caller; each call updates
 * it, even a rejected one.
 */
package com.yx.gamesdk.utils;

public class IsFastClickUtils {
    private static long lastClickTime;

    /**
     * 距上次点击不到 ms 毫秒时为 true
     */
    public static boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }
}
