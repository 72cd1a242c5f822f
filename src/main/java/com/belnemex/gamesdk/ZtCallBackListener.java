/*
 * Static hooks shared across the SDK. The login handler, installed by ZtConnectSDK.initSDK,
 * receives 1 for login and -82 for logout, and a new pay listener is installed after each order
 * placed by ZtConnectSDK.pay.
 */
package com.belnemex.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yx.gamesdk.log.Log;

/**
 * SDK 内部的回调: 登录流程 (1 登录成功, -82 注销), 支付流程, 退出控制中心
 */
public class ZtCallBackListener {
    /** 初始化时装上, 把登录和注销交给游戏 */
    public static Handler mOnLoginProcessListener;
    /** 下单成功后装上 */
    public static OnPayProcessListener mOnPayProcessListener;
    public static OnExitPlatformListener mExitPlatformListener;

    public interface OnCallbackListener {
        void callback(int code);
    }

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }

    /**
     * 支付流程的结束码: 1 完成, -150 失败, -151 取消, -152 未完成. 支付结果由 ZtAPI.getPayResultListener() 交给游戏
     */
    public static class OnPayProcessListener extends Handler {
        public OnPayProcessListener() {
            // Bound to the main looper, so finishPayProcess runs on the UI thread whatever thread
            // sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The message's what field is the pay result code.
            finishPayProcess(msg.what);
        }

        public void finishPayProcess(int code) {
            // Only logs the code; the game does not receive it through this handler.
            Log.i("belnemex", "pay process finished: " + code);
        }
    }
}
