/*
 * Process-wide holder, created lazily, for the game activity and the logged-in user's token.
 */
package com.belnemex.game.sdk;

import android.app.Activity;

import com.belnemex.game.sdk.verify.ZTToken;

/**
 * 游戏界面和登录用户
 */
public class ZTSDK {
    private static ZTSDK mInstance;
    private Activity mContext;
    /**
     * Set by the login handler in ZtConnectSDK.initSDK and cleared by ZtPlatform.ztLogout;
     * ZtConnectSDK.pay refuses to order while it is null.
     */
    private ZTToken mUToken;

    public static ZTSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ZTSDK();
        }
        return mInstance;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    /**
     * Passed to TeaAgent by ZtConnectSDK.onResume and onPause.
     */
    public Activity getContext() {
        return mContext;
    }

    /** 未登录为 null */
    public ZTToken getUToken() {
        return mUToken;
    }

    public void setUToken(ZTToken token) {
        mUToken = token;
    }
}
