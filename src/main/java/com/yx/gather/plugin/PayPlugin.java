/*
 * Lazily created singleton that hands payments to the channel SDK.
 */
package com.yx.gather.plugin;

import com.channel.sdk.ChannelSDK;
import com.yx.gather.PayParams;

/**
 * 第三方渠道的支付接口, 结果由 UserPlugin 的渠道回调转给 SDK
 */
public class PayPlugin {
    private static PayPlugin mInstance;

    public static PayPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new PayPlugin();
        }
        return mInstance;
    }

    public void pay(PayParams params) {
        // The price is sent in cents, multiplied by 100 and rounded rather than truncated, so 6
        // becomes 600.
        ChannelSDK.getInstance().pay(params.getOrderID(), (int) Math.round(params.getPrice() * 100), params.getProductName());
    }
}
