package com.swiftfintech.pay.bean;

/**
 * Stand-in for the SwiftPass pay plugin's request (outside code): what the caller sets.
 */
public class RequestMsg {
    public int money;
    public String tokenId;
    public String outTradeNo;
    public String tradeType;
    public String appId;
    public String miniProgramId;
    public int miniProgramType;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
