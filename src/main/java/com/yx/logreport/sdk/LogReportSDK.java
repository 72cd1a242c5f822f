/*
 * Implements the backend with the TeaAgent/EventUtils analytics library. initReport configures
 * TeaAgent with the app name, channel "1" and the aid read from the manifest metadata. The event
 * methods translate PayParams and registration outcomes into EventUtils calls. Pause and resume
 * pass the stored Context to TeaAgent, while login and the lifecycle hooks inherited from
 * LogReportAdapter report nothing.
 */
package com.yx.logreport.sdk;

import android.content.Context;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.LogReportAdapter;

/**
 * CP发布统计
 */

public class LogReportSDK extends LogReportAdapter {
    private String TAG = "yx";
    /**
     * Set by initReport and later used by onPauseReport and onResumeReport; until init runs it is
     * null, and those calls would hand null to TeaAgent.
     */
    private Context mContext;

    /**
     * 初始化
     */
    @Override
    public void initReport(Context context) {
        this.mContext = context;
        Log.e(TAG, "LogReportSDK : initLogReport");
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(CommonFunctionUtils.getAppName(context))
                .setChannel("1")
                .setAid(HttpUtils.getIntFromMateData(context, "YX_JRTT_APPIID"))
                .createTeaConfig());
        Log.i(TAG, "jrtt init succ");
        // Debug output is switched off after configuration, so TeaAgent runs with debug disabled
        // once init completes.
        TeaAgent.setDebug(false);
    }

    /**
     * 玩家登陆统计
     *
     * @param loginReturn
     */
    @Override
    public void onLoginReport(LoginReturn loginReturn) {
    }

    /**
     * 统计订单
     *
     * @param flag
     */
    @Override
    public void onOrderReport(PayParams payParams, boolean flag) {
        // Every order is reported as a successful checkout in RMB virtual currency, using the
        // description, name, id and quantity taken from payParams.
        EventUtils.setCheckout(
                payParams.getProductDesc(),//descripton
                payParams.getProductName(),//products_names
                payParams.getProductId(),//products_ids
                payParams.getBuyNum(),//nums
                true, //isSuccess
                payParams.getProductName(),//failure_reason
                "RMB", //currency
                true);//is_virtual_currency
    }

    /**
     * 玩家充值成功
     */
    @Override
    public void onPayReport(PayParams payParams, String eventReport, boolean isSuccess) {
        Log.e(TAG, "LogReportSDK : onPayReport suc");
        // The price goes through Double.valueOf and intValue, which truncates toward zero, so 6.99
        // is reported as 6. eventReport fills the channel slot and isSuccess is passed through
        // unchanged.
        EventUtils.setPurchase(payParams.getProductName(),//products_names
                payParams.getProductName(),//description
                payParams.getProductId(),//products_ids
                payParams.getBuyNum(),//nums
                eventReport,//channel
                "RMB",//currency
                isSuccess,//is_success
                Double.valueOf(payParams.getPrice()).intValue());//payamount
    }

    /**
     * 玩家注册失败
     *
     * @param codeInt
     * @param msg
     */
    @Override
    public void onRegisterErrorReport(int codeInt, String msg) {
        Log.e(TAG, "LogReportSDK : onRegisterErrorReport");
        // Records a failed registration under the method "yx"; the error code and message are not
        // forwarded.
        EventUtils.setRegister("yx", false);
    }

    /**
     * 玩家注册成功
     *
     * @param result
     */
    @Override
    public void onRegisterReport(FastRegResult result) {
        Log.e(TAG, "LogReportSDK : onRegisterReport");
        EventUtils.setRegister("yx", true);
    }

    /**
     * ------------------------------------游命周期----------------------------------------
     */

    @Override
    public void onPauseReport() {
        Log.e(TAG, "LogReportSDK : onPauseReport");
        // Uses the Context captured at init time rather than a Context passed in with the
        // lifecycle event.
        TeaAgent.onPause(mContext);
    }

    @Override
    public void onResumeReport() {
        Log.e(TAG, "LogReportSDK : onResumeReport");
        TeaAgent.onResume(mContext);
    }
}
