/*
 * Not a BaseData subclass, so it has no ret, msg or error fields. It appears as a list item in
 * GiftFragmentJBean. All fields are read-only; had is an int flag, while e_date stays a raw
 * string.
 */
package com.yx.gamesdk.net.model;

/**
 * 一个礼包 (也作领取后的刷新事件): hd 礼包 id, had 1 已领取
 */
public class GiftDatas {
    private String hd;
    private String name;
    private String e_date;
    private String content;
    private String code;
    private int had;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getE_date() {
        return e_date;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public int getHad() {
        return had;
    }
}
