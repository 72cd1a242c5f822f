/*
 * Login reply model; only fcm and bindPhone have setters, so only they can be changed after
 * parsing.
 */
package com.belnemex.gamesdk.net.model;

/**
 * 登录/注册的返回: ret 为 1 成功, fcm 为 "1" 已实名, bindPhone 为 "1" 已绑定手机
 */
public class LoginReturn {
    private int ret;
    private String uid;
    private String uname;
    private String p;
    private String sessionid;
    private String platuserid;
    /**
     * Starts as "0", not verified, until set.
     */
    private String fcm = "0";
    /**
     * Starts as "0", phone not bound, until set.
     */
    private String bindPhone = "0";
    /**
     * Starts as an empty IsForce with login 0 and pay 0, so neither force rule applies until set.
     */
    private IsForce is_force = new IsForce();

    /** login 为 1 时登录后必须实名, pay 大于 0 时实名后才能支付 */
    public static class IsForce {
        private int login;
        private int pay;

        public int getLogin() {
            return login;
        }

        public int getPay() {
            return pay;
        }
    }

    public int getRet() {
        return ret;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getP() {
        return p;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public IsForce getIs_force() {
        return is_force;
    }
}
