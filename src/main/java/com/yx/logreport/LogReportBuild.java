/*
 * Defines the contract every reporting backend fulfils. It covers one-time setup with a Context,
 * account and payment events, and hooks that mirror Activity lifecycle callbacks. LogReportUtils
 * holds a single implementation and forwards each of its calls here. LogReportAdapter stubs most
 * of the lifecycle half, so a backend overrides only what it needs.
 */
package com.yx.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

import java.util.Objects;

/**
 * 消息回调
 */

public abstract class LogReportBuild {
    /**
     * 初始化
     */
    public abstract void initReport(Context context);

    /**
     * 玩家登陆统计
     *
     * @param loginReturn
     */
    public abstract void onLoginReport(LoginReturn loginReturn);

    /**
     * 统计订单
     */
    public abstract void onOrderReport(PayParams payParams, boolean flag);

    /**
     * 玩家行为
     */
    public abstract void onEventReport(Objects eventObjects);

    /**
     * 玩家充值成功
     */
    public abstract void onPayReport(PayParams payParams, String eventReport, boolean isSuccess);

    /**
     * 玩家注册失败
     *
     * @param msg
     */
    public abstract void onRegisterErrorReport(int codeInt, String msg);

    /**
     * 玩家注册成功
     *
     * @param result
     */
    public abstract void onRegisterReport(FastRegResult result);

    /**
     * ------------------------------------游命周期----------------------------------------
     */

    public abstract void onPauseReport();

    /**
     * Paired with onPauseReport; LogReportSDK passes both to TeaAgent with the Context stored by
     * initReport, so initReport has to run before either.
     */
    public abstract void onResumeReport();

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    /**
     * The destroy, stop, restart and new-intent hooks are protected, so only subclasses or
     * same-package callers such as LogReportUtils can invoke them.
     */
    protected abstract void onDestroyReport();

    public abstract void onExitResult();

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    protected abstract void onStopReport();

    protected abstract void onRestartReport();

    protected abstract void onNewIntentReport(Intent intent);

}
