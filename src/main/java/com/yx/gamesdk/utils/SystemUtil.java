/*
 * Reads the device brand, model and Android release from Build, and the active network's type from
 * ConnectivityManager.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 网络类型: ConnectivityManager.TYPE_*, 无网络时 -1
     */
    public static int getNeordType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives -1, which is outside the TYPE_* values; for example TYPE_MOBILE
        // is 0 and TYPE_WIFI is 1.
        return info == null ? -1 : info.getType();
    }
}
