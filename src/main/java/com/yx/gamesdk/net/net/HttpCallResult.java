package com.yx.gamesdk.net.net;

public class HttpCallResult {
    /** 返回内容 */
    public String result;
    /** HTTP 状态码, 555 表示服务器错误 */
    public int state;
}
