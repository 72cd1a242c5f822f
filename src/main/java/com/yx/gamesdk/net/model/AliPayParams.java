/*
 * Beyond BaseData's common fields, only the data string, read-only.
 */
package com.yx.gamesdk.net.model;

/**
 * 支付宝下单返回: data 为支付宝的订单串
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
