package com.switfpass.pay;

/**
 * Stand-in for the switfpass pay SDK's constants (outside code): the trade type of its WeChat H5 pay.
 */
public class MainApplication {
    public static String PAY_WX_WAP = "pay.weixin.wappay";
}
