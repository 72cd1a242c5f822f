/*
 * Connects the channel SDK to SDK. init registers one listener whose callbacks turn channel events
 * into SDK result codes or a login call, and the remaining methods pass requests straight to the
 * channel. init must run first: until it does, onActivityEvent drops events, while the other
 * methods forward regardless.
 */
package com.yx.gather.plugin;

import android.app.Activity;

import com.channel.sdk.ChannelListener;
import com.channel.sdk.ChannelSDK;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.SDK;
import com.yx.gather.UserExtraData;

import org.json.JSONObject;

/**
 * 第三方渠道的用户接口: 把渠道 SDK 的结果转给 SDK
 */
public class UserPlugin {
    private static UserPlugin mInstance;
    private boolean mInited;

    public static UserPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new UserPlugin();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // Set before the channel init call, so events are forwarded even if channel init later
        // fails.
        mInited = true;
        ChannelSDK.getInstance().init(activity, new ChannelListener() {
            @Override
            public void onInit(boolean suc) {
                // A failed init reports nothing to SDK.
                if (suc) {
                    SDK.getInstance().onResult(1, "init success");
                }
            }

            @Override
            public void onLogin(String uid, String token) {
                // Login data becomes JSON text with uid and token; if building it fails, empty
                // text is passed on instead.
                String loginParam = "";
                try {
                    loginParam = new JSONObject().put("uid", uid).put("token", token).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDK.getInstance().onLoginResult(loginParam, BaseInfo.gChannelId);
            }

            @Override
            public void onLogout() {
                SDK.getInstance().onResult(8, "logout success");
            }

            @Override
            public void onExit() {
                SDK.getInstance().onResult(34, "exit success");
            }

            @Override
            public void onPay(boolean paid, String orderId) {
                // A paid result maps to 10, anything else to 11.
                SDK.getInstance().onResult(paid ? 10 : 11, paid ? "pay success" : "pay fail");
            }
        });
    }

    public void login() {
        ChannelSDK.getInstance().login();
    }

    public void logout() {
        ChannelSDK.getInstance().logout();
    }

    public void exit() {
        ChannelSDK.getInstance().exit();
    }

    public boolean isSupport(String method) {
        return ChannelSDK.getInstance().isSupport(method);
    }

    public void submitExtraData(UserExtraData data) {
        // Five fields joined by commas; for example type 2, server s1, role r9, name Hero and
        // level 30 give 2,s1,r9,Hero,30.
        ChannelSDK.getInstance().submitRoleData(data.getDataType() + "," + data.getServerID() + "," + data.getRoleID()
                + "," + data.getRoleName() + "," + data.getRoleLevel());
    }

    public void onActivityEvent(String event) {
        if (mInited) {
            ChannelSDK.getInstance().onActivityEvent(event);
        }
    }
}
