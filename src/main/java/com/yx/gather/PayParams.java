/*
 * Plain holder for one purchase's parameters as the game supplies them; ControlCenter reads
 * getOrderID from it to query the order after web payment.
 */
package com.yx.gather;

/**
 * 游戏的支付参数
 */
public class PayParams {
    /**
     * This order id is what ControlCenter.onActivityResult queries.
     */
    private String orderID;
    /**
     * Stored as a double in yuan, e.g. 6.0 for six yuan, and 0.1 has no exact binary form.
     */
    private double price;
    private int buyNum;
    private int coinNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    /**
     * No setter checks its input, so nulls and negative values are stored as given.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /** 金额, 单位元 */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
