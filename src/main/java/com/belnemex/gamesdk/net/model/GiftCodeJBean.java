/*
 * Read-only gift-claim reply: the ret status and the claimed code.
 */
package com.belnemex.gamesdk.net.model;

/**
 * 领取礼包的返回: code 为礼包码
 */
public class GiftCodeJBean {
    private int ret;
    private String code;

    public int getRet() {
        return ret;
    }

    public String getCode() {
        return code;
    }
}
