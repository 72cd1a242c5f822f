/*
 * Wraps a payment-order reply: BaseData's common fields plus a data object holding the merchant
 * order parameters returned by the server. IpayReturnData is a plain bean with one getter and
 * setter per field, and a toString that writes out every field.
 */
package com.yx.gamesdk.pay.ipay;

import com.yx.gamesdk.net.model.BaseData;

public class IpayReturn extends BaseData {

    private IpayReturnData data;

    public IpayReturnData getData() {
        // Null until setData is called or a mapper fills it.
        return data;
    }

    public void setData(IpayReturnData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing IpayReturn instance.
     */
    public static class IpayReturnData {
        private String payChannelType;
        private String funcode;
        private String version;
        private String appId;
        private String mhtOrderNo;
        /**
         * The only numeric field. As a primitive int it reads 0 when never set, while every String
         * field here reads null.
         */
        private int mhtOrderAmt;
        private String mhtOrderDetail;
        private String mhtOrderName;
        private String mhtOrderStartTime;
        private String mhtReserved;
        private String mhtSubAppId;
        private String notifyUrl;
        private String mhtOrderType;
        private String mhtCurrencyType;
        private String mhtOrderTimeOut;
        private String mhtCharset;
        private String deviceType;
        private String mhtSignType;
        private String mhtLimitPay;
        private String consumerId;
        private String consumerName;
        private String deal_md5Key;
        private String reqStr;

        /**
         * Each accessor reads or writes its field directly, with no validation or copying. The
         * setters accept null.
         */
        public String getPayChannelType() {
            return payChannelType;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public String getFuncode() {
            return funcode;
        }

        public void setFuncode(String funcode) {
            this.funcode = funcode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public int getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        /**
         * No range check, so zero or negative amounts are stored as given.
         */
        public void setMhtOrderAmt(int mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        public String getMhtReserved() {
            return mhtReserved;
        }

        public void setMhtReserved(String mhtReserved) {
            this.mhtReserved = mhtReserved;
        }

        public String getMhtSubAppId() {
            return mhtSubAppId;
        }

        public void setMhtSubAppId(String mhtSubAppId) {
            this.mhtSubAppId = mhtSubAppId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }

        public String getMhtOrderTimeOut() {
            return mhtOrderTimeOut;
        }

        public void setMhtOrderTimeOut(String mhtOrderTimeOut) {
            this.mhtOrderTimeOut = mhtOrderTimeOut;
        }

        public String getMhtCharset() {
            return mhtCharset;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getMhtSignType() {
            return mhtSignType;
        }

        public void setMhtSignType(String mhtSignType) {
            this.mhtSignType = mhtSignType;
        }

        public String getMhtLimitPay() {
            return mhtLimitPay;
        }

        public void setMhtLimitPay(String mhtLimitPay) {
            this.mhtLimitPay = mhtLimitPay;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public String getDeal_md5Key() {
            return deal_md5Key;
        }

        public void setDeal_md5Key(String deal_md5Key) {
            this.deal_md5Key = deal_md5Key;
        }

        public String getReqStr() {
            return reqStr;
        }

        public void setReqStr(String reqStr) {
            this.reqStr = reqStr;
        }

        @Override
        public String toString() {
            // The output order differs from the declarations: mhtSubAppId is moved to the end,
            // after reqStr and deal_md5Key. String values are wrapped in single quotes, so a null
            // String prints as 'null' with quotes, while mhtOrderAmt prints bare, e.g.
            // mhtOrderAmt=0 when unset.
            return "IpayReturnData{" +
                    "payChannelType='" + payChannelType + '\'' +
                    ", funcode='" + funcode + '\'' +
                    ", version='" + version + '\'' +
                    ", appId='" + appId + '\'' +
                    ", mhtOrderNo='" + mhtOrderNo + '\'' +
                    ", mhtOrderAmt=" + mhtOrderAmt +
                    ", mhtOrderDetail='" + mhtOrderDetail + '\'' +
                    ", mhtOrderName='" + mhtOrderName + '\'' +
                    ", mhtOrderStartTime='" + mhtOrderStartTime + '\'' +
                    ", mhtReserved='" + mhtReserved + '\'' +
                    ", notifyUrl='" + notifyUrl + '\'' +
                    ", mhtOrderType='" + mhtOrderType + '\'' +
                    ", mhtCurrencyType='" + mhtCurrencyType + '\'' +
                    ", mhtOrderTimeOut='" + mhtOrderTimeOut + '\'' +
                    ", mhtCharset='" + mhtCharset + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", mhtSignType='" + mhtSignType + '\'' +
                    ", mhtLimitPay='" + mhtLimitPay + '\'' +
                    ", consumerId='" + consumerId + '\'' +
                    ", consumerName='" + consumerName + '\'' +
                    ", reqStr='" + reqStr + '\'' +
                    ", deal_md5Key='" + deal_md5Key + '\'' +
                    ", mhtSubAppId='" + mhtSubAppId + '\'' +
                    '}';
        }

    }
}
