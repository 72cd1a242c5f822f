/*
 * Static helpers for device and package checks: network state, SIM state, installed apps, the app
 * label and dialog dismissal. Packaging IDs are read as integers from manifest meta-data and
 * returned as strings.
 */
package com.yx.gamesdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yx.gather.utils.HttpUtils;

public class CommonFunctionUtils {

    public static boolean isNetWorkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 分包渠道号, 打包时写入 meta-data AGENT_ID, 没有时为 "0"
     */
    public static String getAgentId(Context context) {
        return idOf(context, "AGENT_ID");
    }

    /**
     * 分包广告位, 打包时写入 meta-data SITE_ID, 没有时为 "0"
     */
    public static String getSiteId(Context context) {
        return idOf(context, "SITE_ID");
    }

    /**
     * 分包合作方, 打包时写入 meta-data CORPS_ID, 没有时为 "0"
     */
    public static String getCorpsId(Context context) {
        return idOf(context, "CORPS_ID");
    }

    /**
     * 关闭对话框, 可为 null
     */
    public static void cancelDialog(Dialog dialog) {
        // The isShowing check skips dialogs that are already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static String idOf(Context context, String key) {
        // The meta-data integer becomes its decimal string, so 1024 gives "1024". The "0" fallback
        // depends on HttpUtils returning 0 when the key is missing.
        return String.valueOf(HttpUtils.getIntFromMateData(context, key));
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to other names, such as the package name, when the app has no
        // label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only, since only existence matters; an unknown package
            // throws and gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有可用的 SIM 卡
     */
    public static boolean readSIMCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than READY returns false, such as absent, locked or unknown.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
