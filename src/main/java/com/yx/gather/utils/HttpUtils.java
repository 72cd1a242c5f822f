/*
 * Reads this app's manifest meta-data and sends blocking GET requests. Each meta-data read loads
 * the application info again. It falls back to an empty Bundle when the package is not found or
 * has no meta-data, so a missing key gives 0, null or false.
 */
package com.yx.gather.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.net.HttpUtility;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** 读取整数 meta-data, 没有时为 0 */
    public static int getIntFromMateData(Context context, String key) {
        return metaData(context).getInt(key, 0);
    }

    /** 读取 meta-data 的文本, 没有时为 null */
    public static String getStringFromMateData(Context context, String key) {
        // Reading any type and converting it keeps numeric meta-data usable as text; a stored
        // integer 123 returns "123".
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return metaData(context).getBoolean(key, false);
    }

    /**
     * 同步 GET 请求, 须在子线程调用; 失败返回 null
     */
    public static String httpGet(String url, Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Only values are URL-encoded, and a null value becomes empty text; a=1 and b="x y" give
        // a=1&b=x+y, in the map's own iteration order.
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, "utf8", sb.toString(), HttpUtility.HttpMethod.GET);
        return result == null ? null : result.result;
    }
}
