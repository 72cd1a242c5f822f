package com.yx.gamesdk.net.model;

/**
 * 通用返回: msg, 文本 data, 验证码步骤的 sessionid
 */
public class CommenHttpResult extends BaseData {
    private String data;
    private String sessionid;

    public String getData() {
        return data;
    }

    public String getSessionid() {
        return sessionid;
    }
}
