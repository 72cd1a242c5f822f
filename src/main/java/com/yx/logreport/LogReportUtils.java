/*
 * Acts as the process-wide entry point the game code calls for analytics. initLogReport decides
 * whether a LogReportSDK backend exists and also uploads any stored crash log, and every other
 * method forwards to that backend. The backend is created only when the manifest metadata holds a
 * non-zero YX_JRTT_APPIID. Otherwise reportSDK stays null and each forwarding call does nothing,
 * as do calls made before initLogReport.
 */
package com.yx.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.PayParams;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.sdk.LogReportSDK;

import java.util.Objects;

/**
 * 消息处理
 */

public class LogReportUtils {
    private static LogReportUtils defaultInstance;
    /**
     * Null until initLogReport sees a non-zero app id; every forwarder checks it first, so
     * reporting becomes a no-op without a configured backend.
     */
    private LogReportSDK reportSDK;

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 获取订单
     */
    public void getOrederReport(PayParams payParams, Context context) {
        // Orders are always forwarded with flag set to true.
        if (reportSDK != null) {
            reportSDK.onOrderReport(payParams, true);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initLogReport(Context context) {
        Log.e("yx", "initReport");
        // A metadata value of 0 means no backend; each call with a non-zero id replaces any
        // earlier backend with a fresh instance that is then initialized.
        if (HttpUtils.getIntFromMateData(context, "YX_JRTT_APPIID") != 0) {
            reportSDK = new LogReportSDK();
        }
        if (reportSDK != null) reportSDK.initReport(context);
        Log.e("yx", "initReport suc");

        // Crash upload is skipped for channel id "2"; gChannelId must be non-null here, or equals
        // throws.
        if (!BaseInfo.gChannelId.equals("2")) {
            String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // Only text containing a stack-frame marker is sent, and the replace puts a line break
            // before each frame, e.g. "x\tat a.b()" becomes "x\t \nat a.b()".
            if (!TextUtils.isEmpty(errorReport) && errorReport.contains("\tat ")) {
                errorReport = errorReport.replace("\tat ", "\t \nat ");
                Log.e("yx", "errorReport ： " + errorReport);
                if (!TextUtils.isEmpty(errorReport)) {
                    Log.e("yx", "已上报 ： " + errorReport);
                    // Posts the crash text with type 3 and the stored ERRORLOGTIME value, which
                    // defaults to an empty string when nothing was saved.
                    SDKHttpUtils.getInstance().post()
                            .url("http://stats.example/sdk/sdkErrorLog.php")
                            .addParams("msg", errorReport)
                            .addParams("type", "3")
                            .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                            .build().execute(new Callback<BaseData>(BaseData.class) {
                        // On failure the stored crash info stays in place, so the next
                        // initLogReport sends it again.
                        @Override
                        protected void onError(int code, String msg) {
                        }

                        @Override
                        protected void onNext(BaseData baseData) {
                            // Deleting the stored crash info only after a successful response
                            // keeps the same crash from being reported at every start.
                            CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                        }
                    });
                }
            }
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) reportSDK.onConfigurationChangedReport(newConfig);
    }

    /**
     * onDestroy
     */
    public void onDestroyReport() {
        if (reportSDK != null) reportSDK.onDestroyReport();
    }

    /**
     * 玩家行为
     */
    public void onEventReport(Objects eventObjects) {
        if (reportSDK != null) reportSDK.onEventReport(eventObjects);
    }

    /**
     * 退出结果
     */
    public void onExitResult() {
        if (reportSDK != null) reportSDK.onExitResult();
    }

    /**
     * 玩家登陆统计
     */
    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK != null) reportSDK.onLoginReport(loginReturn);
    }

    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) reportSDK.onNewIntentReport(intent);
    }

    public void onPauseReport() {
        if (reportSDK != null) reportSDK.onPauseReport();
    }

    /**
     * 玩家充值成功
     */
    public void onPayReport(PayParams payParams, String eventReport, boolean isSuccess) {
        if (reportSDK != null) reportSDK.onPayReport(payParams, eventReport, isSuccess);
    }

    /**
     * 玩家注册失败
     *
     * @param msg
     */
    public void onRegisterErrorReport(int codeInt, String msg) {
        if (reportSDK != null) reportSDK.onRegisterErrorReport(codeInt, msg);
    }

    /**
     * 玩家注册成功
     *
     * @param result
     */
    public void onRegisterSuccReport(FastRegResult result) {
        // The name differs from the backend's onRegisterReport, but it forwards the same
        // registration-success result.
        if (reportSDK != null) reportSDK.onRegisterReport(result);
    }

    public void onRestartReport() {
        if (reportSDK != null) reportSDK.onRestartReport();
    }

    public void onResumeReport() {
        if (reportSDK != null) reportSDK.onResumeReport();
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) reportSDK.onSaveInstanceStateReport(outState);
    }

    public void onStopReport() {
        if (reportSDK != null) reportSDK.onStopReport();
    }
}
