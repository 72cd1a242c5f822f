/*
 * A response whose data holds two read-only strings, a token id and an order id.
 */
package com.yx.gamesdk.net.model;

/**
 * 威富通下单返回
 */
public class WftPayBean extends BaseData {
    private WftData data;

    public WftData getData() {
        return data;
    }

    public static class WftData {
        private String token_id;
        private String orderid;

        public String getToken_id() {
            return token_id;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
