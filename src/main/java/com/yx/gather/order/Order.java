/*
 * Immutable pair of a server order number and its pass-through extension text, built by
 * OrderUtils.
 */
package com.yx.gather.order;

/**
 * 服务器下的订单: 订单号和透传参数
 */
public class Order {
    private final String order;
    private final String extension;

    public Order(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
