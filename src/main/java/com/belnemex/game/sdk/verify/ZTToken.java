/*
 * Immutable login result. The login handler in ZtConnectSDK builds it from the session with suc
 * true, userID from the uid, username from uname and token from the session id.
 */
package com.belnemex.game.sdk.verify;

/**
 * 登录得到的用户: token 为登录会话 id
 */
public class ZTToken {
    private final boolean suc;
    private final String userID;
    private final String username;
    private final String token;

    /**
     * Values are stored as given; nulls are not checked.
     */
    public ZTToken(boolean suc, String userID, String username, String token) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "ZTToken{suc=" + suc + ", userID=" + userID + ", username=" + username + ", token=" + token + "}";
    }
}
