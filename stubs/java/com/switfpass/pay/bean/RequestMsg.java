package com.switfpass.pay.bean;

/**
 * Stand-in for the switfpass pay SDK's request bean (outside code): what the SDK's pay is asked for.
 */
public class RequestMsg {
    private int money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;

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

    @Override
    public String toString() {
        return tradeType + " order " + outTradeNo + " money " + money + " token " + tokenId;
    }
}
