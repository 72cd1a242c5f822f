package com.swiftfintech.pay;

/**
 * Stand-in for the SwiftPass pay plugin's trade types (outside code).
 */
public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
