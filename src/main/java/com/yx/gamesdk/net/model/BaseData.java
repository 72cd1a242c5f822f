/*
 * Shared base for the response models that extend it. ret and msg have setters; error has only a
 * getter.
 */
package com.yx.gamesdk.net.model;

/**
 * 服务器返回数据的公共部分: ret 为 1 表示成功, error 为 -7 表示登录失效.
 */
public class BaseData {
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getError() {
        return error;
    }
}
