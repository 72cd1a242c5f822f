/*
 * Generic reply read through Callback: ret, msg, sessionid and data kept as text, which
 * initQQParam parses again as a JSON object.
 */
package com.belnemex.gamesdk.net.model;

/**
 * 通用返回: data 为对象时保存其 JSON 文本
 */
public class CommenHttpResult {
    private int ret;
    private String msg;
    private String sessionid;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getData() {
        return data;
    }
}
