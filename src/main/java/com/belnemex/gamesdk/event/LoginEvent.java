/*
 * Immutable carrier of one login result code.
 */
package com.belnemex.gamesdk.event;

/**
 * 登录结果事件: 登录界面收到 code 1 时关闭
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
