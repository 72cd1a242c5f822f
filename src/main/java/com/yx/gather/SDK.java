/*
 * Singleton that ties the game to the channel. init stores the activity, starts log reporting and
 * crash capture, and sets up the channel user plugin unless ConnectSDK reports official web mode.
 * onLoginResult verifies the login on a new thread, then on the UI thread stores a successful user
 * and notifies the listener and token callback. onResult posts status codes to the listener on the
 * UI thread. Both posting paths use the activity saved by init, so init must run first; lifecycle
 * methods forward an event name to UserPlugin.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.UserPlugin;
import com.yx.gather.verify.Verify;
import com.yx.logreport.LogReportUtils;

/**
 * 连接游戏和渠道: 保存登录用户, 把登录参数换成 token, 把结果交给 SDKListener
 */
public class SDK {
    private static final String SDK_VERSION_CODE = "1.0.1";
    private static SDK mInstance;
    /**
     * The activity from init, used as the context for verification and for runOnUiThread.
     */
    private Activity mContext;
    private SDKListener mListener;
    private SDKUser mSDKUser;
    /**
     * An optional hook, called after the listener on every login verification.
     */
    private GetToketResultCallBack mGetToketResultCallBack;

    /** 登录验证结束的通知, true 表示拿到了 token */
    public interface GetToketResultCallBack {
        void getTokenResult(boolean suc);
    }

    public static SDK getInstance() {
        if (mInstance == null) {
            mInstance = new SDK();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mContext = activity;
        LogReportUtils.getDefault().initLogReport(activity);
        CrashHandlerInfoUtils.init(activity);
        // In official web mode the channel plugin is not initialised here, although lifecycle
        // events are still forwarded to it.
        if (!ConnectSDK.getInstance().isOfficeWeb()) {
            UserPlugin.getInstance().init(activity);
        }
    }

    public void setSDKListener(SDKListener listener) {
        mListener = listener;
    }

    public void setGetToketResultCallBack(GetToketResultCallBack callBack) {
        mGetToketResultCallBack = callBack;
    }

    public Activity getContext() {
        return mContext;
    }

    /** 登录前为 null */
    public SDKUser getSDKUser() {
        return mSDKUser;
    }

    public String getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    /**
     * 登录成功后在子线程向验证服务器换取 token
     */
    public void onLoginResult(final String loginParam, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, and the result is handed to the UI thread before any
                // field or listener is touched.
                final SDKUser user = Verify.auth(mContext, loginParam, channel);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed attempt leaves any earlier user in place, while the listener
                        // still receives the failed user.
                        if (user.isSuc()) {
                            mSDKUser = user;
                        }
                        // Both receivers are optional, and when both are set the listener is
                        // called first.
                        if (mListener != null) {
                            mListener.onAuthResult(user);
                        }
                        if (mGetToketResultCallBack != null) {
                            mGetToketResultCallBack.getTokenResult(user.isSuc());
                        }
                    }
                });
            }
        }).start();
    }

    public void onResult(final int code, final String msg) {
        // Posting to the UI thread lets callers such as ControlCenter's network callbacks report
        // from any thread; the codes used in this document are 10 success, 11 fail and 33 cancel.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(code, msg);
                }
            }
        });
    }

    /*************************************************
     * 生命周期转给渠道
     ************************************************/
    private void onActivityEvent(String event) {
        Log.i("yx", "activity " + event);
        // Every lifecycle method below reaches the plugin only as a text event name.
        UserPlugin.getInstance().onActivityEvent(event);
    }

    public void onStart() {
        onActivityEvent("onStart");
    }

    public void onRestart() {
        onActivityEvent("onRestart");
    }

    public void onResume() {
        onActivityEvent("onResume");
    }

    public void onPause() {
        onActivityEvent("onPause");
    }

    public void onStop() {
        onActivityEvent("onStop");
    }

    public void onDestroy() {
        onActivityEvent("onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation number is appended, so the plugin receives e.g. "onConfigurationChanged
        // 2" for landscape.
        onActivityEvent("onConfigurationChanged " + newConfig.orientation);
    }

    public void onSaveInstanceState(Bundle outState) {
        // outState is not touched; only the event name is forwarded.
        onActivityEvent("onSaveInstanceState");
    }

    public void onNewIntent(Intent intent) {
        onActivityEvent("onNewIntent");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The plugin receives e.g. "onWindowFocusChanged true".
        onActivityEvent("onWindowFocusChanged " + hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes reach the plugin; the Intent data is dropped.
        onActivityEvent("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onActivityEvent("onRequestPermissionsResult " + requestCode);
    }
}
