/*
 * Static server host names and SDK version; BASE_WWW_HOST is derived from BASE_HOST when the class
 * loads.
 */
package com.belnemex.statistics.entity;

/**
 * 服务器域名和 SDK 版本
 */
public class Constants {
    public static String BASE_HOST = "belnemex.example";
    public static String BASE_WWW_HOST = "www." + BASE_HOST;
    public static String SDK_VERSION = "2.0.1";
}
