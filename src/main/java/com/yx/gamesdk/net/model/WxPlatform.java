package com.yx.gamesdk.net.model;

/**
 * state.php: platform "1" 走 SDK 自己的登录/支付, "0" 走第三方渠道
 */
public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
