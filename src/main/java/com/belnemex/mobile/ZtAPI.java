/*
 * Game-facing entry point: every call forwards to ZtConnectSDK's singleton or to global state.
 * Resume, pause and destroy have their own ZtConnectSDK methods. The other lifecycle events reach
 * onActivityEvent only as a name string. Their Bundle, Intent or data is dropped, apart from the
 * orientation and the request and result codes.
 */
package com.belnemex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.statistics.entity.Constants;
import com.yx.gamesdk.log.Log;

/**
 * 游戏调用 SDK 的入口
 */
public class ZtAPI {
    private static ZtAPI mInstance;

    /** 支付结果: 10 成功, 11 失败, 33 未完成 */
    public interface OnPayResultListener {
        void onPayResult(int code);
    }

    /** ZtSDKCallBack 没有支付回调, 结果记在日志里 */
    private final OnPayResultListener mPayResultListener = new OnPayResultListener() {
        @Override
        public void onPayResult(int code) {
            Log.i("belnemex", "pay result : " + code);
        }
    };

    public static ZtAPI getInstance() {
        if (mInstance == null) {
            mInstance = new ZtAPI();
        }
        return mInstance;
    }

    public OnPayResultListener getPayResultListener() {
        return mPayResultListener;
    }

    public void ztInitSDK(Activity activity, ZtConnectSDK.ZtSDKCallBack callBack) {
        ZtConnectSDK.getInstance().initSDK(activity, callBack);
    }

    public void ztLogin(Activity activity) {
        ZtConnectSDK.getInstance().login(activity);
    }

    public void ztLogout(Activity activity) {
        ZtConnectSDK.getInstance().logout(activity);
    }

    public void ztExit(Activity activity) {
        ZtConnectSDK.getInstance().exit(activity);
    }

    public void ztPay(Activity activity, ZTPayParams params) {
        ZtConnectSDK.getInstance().pay(activity, params);
    }

    /**
     * The activity argument is not passed on; only data reaches submitExtendData.
     */
    public void ztSubmitExtendData(Activity activity, ZTUserExtraData data) {
        ZtConnectSDK.getInstance().submitExtendData(data);
    }

    /** 0 横屏, 1 竖屏 */
    public void ztSetScreenOrientation(int orientation) {
        // Only stores the value; nothing is rotated here.
        ZtBaseInfo.screenOrientation = orientation;
    }

    public void ztPrintVersion() {
        // The version comes from the statistics Constants, not from the gamesdk.utils one.
        Log.i("belnemex", "sdk version : " + Constants.SDK_VERSION);
    }

    /**
     * savedInstanceState is not forwarded; only the event name is.
     */
    public void ztOnCreate(Bundle savedInstanceState) {
        ZtConnectSDK.getInstance().onActivityEvent("onCreate");
    }

    public void ztOnStart() {
        ZtConnectSDK.getInstance().onActivityEvent("onStart");
    }

    public void ztOnRestart() {
        ZtConnectSDK.getInstance().onActivityEvent("onRestart");
    }

    public void ztOnResume() {
        ZtConnectSDK.getInstance().onResume();
    }

    public void ztOnPause() {
        ZtConnectSDK.getInstance().onPause();
    }

    public void ztOnStop() {
        ZtConnectSDK.getInstance().onActivityEvent("onStop");
    }

    public void ztOnDestroy() {
        ZtConnectSDK.getInstance().onDestroy();
    }

    /**
     * The new intent itself is not forwarded.
     */
    public void ztOnNewIntent(Intent intent) {
        ZtConnectSDK.getInstance().onActivityEvent("onNewIntent");
    }

    public void ztOnSaveInstanceState(Bundle outState) {
        ZtConnectSDK.getInstance().onActivityEvent("onSaveInstanceState");
    }

    public void ztOnConfigurationChanged(Configuration newConfig) {
        // Sends, e.g., "onConfigurationChanged 2" when newConfig.orientation is 2; the rest of the
        // configuration is dropped.
        ZtConnectSDK.getInstance().onActivityEvent("onConfigurationChanged " + newConfig.orientation);
    }

    /**
     * E.g. requestCode 100 and resultCode -1 give "onActivityResult 100 -1"; the data Intent is
     * not passed on.
     */
    public void ztOnActivityResult(int requestCode, int resultCode, Intent data) {
        ZtConnectSDK.getInstance().onActivityEvent("onActivityResult " + requestCode + " " + resultCode);
    }
}
