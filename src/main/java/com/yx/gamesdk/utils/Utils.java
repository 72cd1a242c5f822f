/*
 * Helpers over resources and the shared preferences file: resource ids looked up by name in the
 * package of BaseInfo.gContext, screen size in pixels, string reads and writes through SPUtils,
 * and parsing of the saved-account JSON that LoginInfoUtils uses.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * 按名字取资源 id, 如 addRInfo("layout", "yx_login_account")
     */
    public static int addRInfo(String type, String name) {
        // getIdentifier returns 0 when no resource matches, and BaseInfo.gContext must already be
        // set by ControlCenter.inital.
        return BaseInfo.gContext.getResources().getIdentifier(name, type, BaseInfo.gContext.getPackageName());
    }

    public static float getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel count returned as a float.
        return dm.widthPixels;
    }

    public static float getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 读取保存的字符串, 没有时返回 ""
     */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    /**
     * 解析账号列表 [{"u":..,"p":..}], 没有或无法解析时为空表
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // Null or non-array text throws here and leaves the list empty; entries parsed before
            // a bad element stay in the list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // optString gives "" for a missing u or p.
                list.add(new LoginInfo(obj.optString("u"), obj.optString("p")));
            }
        } catch (Exception e) {
            // 没有保存过账号
        }
        return list;
    }
}
