/*
 * Runs a blocking order-status query against the pay endpoint for one order ID.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.gamesdk.net.http.ZtHttpUtils;

/**
 * 支付相关的同步查询
 */
public class PayService extends BaseService {

    /**
     * 查询订单是否到账, 须在子线程调用; 返回的 ret 为 "1" 表示已到账, 失败时为 ""
     */
    public String getChargeResult(String orderId) {
        // Sends do=charge_result with the orderid parameter and returns whatever executeSync
        // returns.
        return ZtHttpUtils.getInstance().get().url(BASE_PAY_URL).addDo("charge_result")
                .addParams("orderid", orderId).build().executeSync();
    }
}
