package com.belnemex.gamesdk;

/**
 * 发行平台: 1 为头条, 此时上报头条统计 (meta-data BELNEMEX_SDK_PLATFORM, 初始化时读取)
 */
public class ZtApp {
    public static int SDK_PLATFORM;
}
