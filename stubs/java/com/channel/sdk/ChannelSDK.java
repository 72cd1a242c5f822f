package com.channel.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a third-party channel SDK (sign-in and pay of a distribution channel). It signs in
 * with an id and a token made up for each call, and every payment ends unpaid.
 */
public class ChannelSDK {
    private static final String TAG = "channel";
    private static ChannelSDK mInstance;
    private ChannelListener mListener;

    public static ChannelSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelSDK();
        }
        return mInstance;
    }

    public void init(Activity activity, ChannelListener listener) {
        mListener = listener;
        Log.i(TAG, "init " + activity.getPackageName());
        mListener.onInit(true);
    }

    public void login() {
        String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login uid " + uid);
        mListener.onLogin(uid, token);
    }

    public void logout() {
        mListener.onLogout();
    }

    public void exit() {
        mListener.onExit();
    }

    public boolean isSupport(String method) {
        return Arrays.asList("login", "logout", "exit", "pay").contains(method);
    }

    /** Stand-in: no money moves, the order is reported unpaid. */
    public void pay(String orderId, int amountFen, String productName) {
        Log.i(TAG, "pay " + orderId + " " + amountFen + " " + productName + ": unpaid");
        mListener.onPay(false, orderId);
    }

    public void submitRoleData(String roleData) {
        Log.i(TAG, "role data " + roleData);
    }

    public void onActivityEvent(String event) {
        Log.i(TAG, event);
    }
}
