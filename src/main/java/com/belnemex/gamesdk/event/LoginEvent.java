package com.belnemex.gamesdk.event;

/**
 * 登录结果事件: code 为 1 表示已登录, 打开的登录界面随之关闭
 */
public class LoginEvent {
    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
