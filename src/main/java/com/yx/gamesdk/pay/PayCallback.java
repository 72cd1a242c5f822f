package com.yx.gamesdk.pay;

import android.content.Intent;

/**
 * 网页支付的下单结果
 */
public interface PayCallback {
    /** 下单失败 */
    void payGetOrderInfoFailCallback(String msg);

    /** 下单成功: 启动 intent (WebReActivity) 打开支付页 */
    void payWebGetDataCallback(Intent intent);
}
