package com.yx.gamesdk.utils;

/**
 * 支付状态
 */
public class Constants {
    /** 支付框正在显示 */
    public static boolean PAYDIALOGSHOWING = false;
    /** 本次支付已回调过游戏 */
    public static boolean ISPAYCALLBACK = false;
}
