/*
 * The phone and one-key views store this in BaseInfo.gSessionObj and pass getUname and getP to
 * startFloatViewService.
 */
package com.yx.gamesdk.net.model;

/**
 * 登录返回信息
 */
public class LoginReturn extends BaseData {
    private String uname;
    private String sessionid;
    private String uid;
    private String p;

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getP() {
        return p;
    }
}
