/*
 * Holds the user produced by a login check together with a success flag. The no-argument
 * constructor marks a failed check and leaves the id at 0 and every text field null. The
 * six-argument constructor fills all fields and marks success, so callers test isSuc before
 * reading the rest.
 */
package com.yx.gather;

/**
 * 登录验证后得到的用户
 */
public class SDKUser {
    /**
     * True only when built by the full constructor, or when set later through setSuc.
     */
    private boolean suc;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;

    /** 验证失败 */
    public SDKUser() {
        this.suc = false;
    }

    public SDKUser(int userID, String sdkUserID, String username, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
