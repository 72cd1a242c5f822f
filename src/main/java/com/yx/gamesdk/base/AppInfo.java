/*
 * Mutable holder for initialization settings: the activity, plus the app, key, channel, QQ and
 * WeChat IDs. ctx stays null until setCtx is called.
 */
package com.yx.gamesdk.base;

import android.app.Activity;

/**
 * 初始化参数, 默认值与 BaseInfo 相同
 */
public class AppInfo {
    private Activity ctx;
    private String appId = "";
    private String appKey = "";
    /**
     * The channel defaults to "1", while the other ID strings default to empty.
     */
    private String channelId = "1";
    private String qqAppId = "";
    private String wxAppId = "";

    public Activity getCtx() {
        return ctx;
    }

    public void setCtx(Activity ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
