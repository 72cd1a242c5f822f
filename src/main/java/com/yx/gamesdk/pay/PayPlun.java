/*
 * Base type for a payment method; ControlCenter.newPay picks a WeChat or Alipay subclass and calls
 * pay.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;

import com.yx.gather.PayParams;

/**
 * 一种支付方式
 */
public abstract class PayPlun {
    public abstract void pay(Activity activity, PayParams payParams);
}
