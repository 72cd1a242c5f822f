/*
 * Carries one purchase from the game into the SDK. The game fills it through the setters,
 * ZtConnectSDK.pay posts its non-null fields by field name to place the order, then writes the
 * server's order id back with setOrderID and parks the object in ZtPlatform.mPayParams for the pay
 * screen.
 */
package com.belnemex.game.sdk;

/**
 * 支付参数; price 单位为元, orderID 由 SDK 下单后填入
 */
public class ZTPayParams {
    /**
     * Stays null until the order request returns ret 1, so addFields skips it when the order is
     * placed.
     */
    private String orderID;
    /**
     * Int fields are never null, so addFields always sends them, as "0" when unset; renaming any
     * field here renames its request parameter.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String extension;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Only part of the fields are printed: productDesc, extension, serverName and vip are left
        // out.
        return "ZTPayParams{orderID=" + orderID + ", price=" + price + ", productId=" + productId + ", productName="
                + productName + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
