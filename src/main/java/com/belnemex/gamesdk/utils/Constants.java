/*
 * Three static strings for one message's id, title and content, each empty until assigned.
 */
package com.belnemex.gamesdk.utils;

/**
 * 登录后取到的未读消息, 读过后清空
 */
public class Constants {
    public static String NEWS_ID = "";
    public static String NEWS_TITLE = "";
    public static String NEWS_CONTENT = "";
}
