/*
 * A response whose data is one WXPayParams object with seven read-only strings. They are passed on
 * as received, and nothing here builds, checks or signs them.
 */
package com.yx.gamesdk.net.model;

/**
 * 微信 SDK 下单返回
 */
public class WXOfficPay extends BaseData {
    private WXPayParams data;

    public WXPayParams getData() {
        return data;
    }

    /** 调起微信支付的参数; package 是关键字, 服务器以 packagestr 返回 */
    public static class WXPayParams {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String packagestr;
        /**
         * Returned exactly as the server sent it; this class computes no signature.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackagestr() {
            return packagestr;
        }

        public String getSign() {
            return sign;
        }
    }
}
