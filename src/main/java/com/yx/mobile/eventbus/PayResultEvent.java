/*
 * A payment-outcome event holding a pay code and a message; the constructor takes the code first
 * and then the message, and the setters allow later changes.
 */
package com.yx.mobile.eventbus;

/**
 * 支付状态传递
 */
public class PayResultEvent {
    private String msg;
    private int payCode;

    public PayResultEvent(int payCode,String msg) {
        this.msg = msg;
        this.payCode = payCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
