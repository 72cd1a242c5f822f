package com.belnemex.gamesdk.net.http;

/**
 * 原样交回服务器返回的文本, 请求失败时为 ""; 在主线程回调
 */
public interface StringCallback {
    void onResult(String result);
}
