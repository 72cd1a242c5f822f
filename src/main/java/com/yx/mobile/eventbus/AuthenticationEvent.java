/*
 * A mutable holder sent over EventBus to deliver a real-name verification result: a status code,
 * the uNmae field and a message string, each with a plain getter and setter.
 */
package com.yx.mobile.eventbus;

/**
 * EventBus信息传递实名认证返回信息
 */
public class AuthenticationEvent {

    private int code;
    private String uNmae;
    private String mString;

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getmString() {
        return mString;
    }

    public void setmString(String mString) {
        this.mString = mString;
    }
}
