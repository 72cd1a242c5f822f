/*
 * Carries the new account's name and password as read-only strings.
 */
package com.yx.gamesdk.net.model;

/**
 * 快速注册返回的账号和密码
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * pwd is left out, so logging the object shows only the account name.
     */
    @Override
    public String toString() {
        return "FastRegResult{uname=" + uname + "}";
    }
}
