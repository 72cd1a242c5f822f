/*
 * Thin helpers: the preference methods forward to ZtUtils, screen size comes from display metrics,
 * and setBackGroundAlpha dims the activity window while a popup is open.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yx.gamesdk.base.CommonFunctionUtils;

/**
 * 屏幕, 弹窗背景和 SharedPreferences (与 ZtUtils 共用一个文件)
 */
public class ImageUtils {

    /** 没有时为 null */
    public static String getStringKeyForValue(Context context, String key) {
        return ZtUtils.getStringKeyForValue(context, key);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        ZtUtils.setSharePreferences(context, key, value);
    }

    /**
     * Current pixel size, so width and height swap when the screen rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 弹窗显示时调暗界面, 关闭时恢复
     */
    public static void setBackGroundAlpha(PopupWindow popupWindow, final Activity activity) {
        // Dims the whole window to half opacity at once; call it when showing the popup.
        setAlpha(activity, 0.5f);
        // Replaces any dismiss listener already set on the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(activity, 1f);
            }
        });
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.5 shows the window at half strength, 1 restores full opacity.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static String getApplicationName(Context context) {
        return CommonFunctionUtils.getAppName(context);
    }
}
