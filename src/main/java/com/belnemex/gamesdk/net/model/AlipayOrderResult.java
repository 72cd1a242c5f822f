/*
 * Order reply holding ret, msg and orderid, filled by JsonUtility from the server JSON; it has
 * getters only.
 */
package com.belnemex.gamesdk.net.model;

/**
 * 下单的返回: orderid 为银联交易流水号
 */
public class AlipayOrderResult {
    private int ret;
    private String msg;
    private String orderid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }
}
