/*
 * Immutable login status event; listeners can read back only its code.
 */
package com.yx.mobile.eventbus;

/**
 * 登录状态: 1 登录成功(关闭登录框), 2 一键注册失败
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
