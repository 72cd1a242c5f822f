/*
 * Static fields hold SDK-wide state. ControlCenter.inital copies the app id, key, channel and
 * QQ/WeChat app ids here, and other classes read gContext from here for resources and preferences.
 */
package com.yx.gamesdk.net.status;

import android.content.Context;

import com.yx.gamesdk.net.model.LoginReturn;

/**
 * SDK 运行时的全局信息
 */
public class BaseInfo {
    /** meta-data 名: 为 true 时微信支付强制走 H5 */
    public static final String H5PAY = "YX_H5PAY";
    public static Context gContext;
    public static String gAppId = "";
    public static String gAppKey = "";
    /**
     * The channel stays "1" until inital overwrites it.
     */
    public static String gChannelId = "1";
    public static String gQQAppId = "";
    public static String gWXAppId = "";
    /** 腾讯渠道号 */
    public static String gTencentMtype = "3";
    public static LoginReturn gSessionObj = new LoginReturn();
    public static int isHaveAccountUpgrade;
}
