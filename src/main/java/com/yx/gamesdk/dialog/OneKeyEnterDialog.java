/*
 * Performs one-tap login by SMS: after a SIM check it sends a random token to a service number,
 * then polls the server with that token until it returns an account or the retries run out. Polls
 * run on a fresh Timer every two seconds, and mPollRetries counts them across the recursive calls.
 * A successful poll stores the session globally, starts the float view service, sets mLoggedIn and
 * dismisses. Giving up posts a LoginEvent with code 2, and onDismiss reopens the login screen
 * unless login succeeded.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class OneKeyEnterDialog extends BaseDialogFragment {

    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mMsg;
    private String mNet_num;
    private LinearLayout yx_img_entermoment;
    private LinearLayout yx_rl_backtologintype;
    private TextView yx_tv_backtologintype;
    private LoadingDialog mLoadingDialog;

    @Override
    public String getLayoutId() {
        return "yx_login_onekeyenter";
    }

    @Override
    public void initView(View view) {
        Log.i("yx","yx_rl_backtologintype0");
        yx_img_entermoment = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_img_entermoment"));
        yx_rl_backtologintype = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_rl_backtologintype"));
        yx_tv_backtologintype = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_backtologintype"));

        yx_img_entermoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is attempted only when readSIMCard reports a usable card; otherwise the
                // user only sees a toast.
                if (CommonFunctionUtils.readSIMCard(getActivity())) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(getActivity(), "您的手机没有可用的SIM卡");
                }
            }
        });

        yx_rl_backtologintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yx","yx_rl_backtologintype1");
                // Dismissing here leads to onDismiss, which reopens login because mLoggedIn is
                // still false.
                dismissAllowingStateLoss();
            }
        });
    }

    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;

    private void sendMSG() {
        mNet_num = "106900000000";
        // A random non-negative 63-bit number in decimal. The same text is sent to the server as
        // "msg" when polling, and the server hands out the account for it.
        mMsg =   (new SecureRandom().nextLong() & Long.MAX_VALUE)+"";

        // Passed as the sent-status intent of the SMS; it carries an empty Intent and no delivery
        // intent is given.
        mIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        // Sending SMS requires the SEND_SMS permission; without it the platform throws
        // SecurityException.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        // The loading dialog stays up until a poll succeeds or the polling gives up.
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.showCustomDialogForLoading(getActivity(), "验证码发送中");

        checkMsgStute();  // 轮询短信注册结果
    }


    /**
     * Shared by all polls of one send: raised on each retry and reset to 0 when polling gives up.
     */
    private int mPollRetries = 0;
    /**
     * Read by onDismiss; true only after a poll returned an account.
     */
    private boolean mLoggedIn = false;
    private void checkMsgStute() {
        // Each poll creates its own Timer whose task runs once after 2000 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SDKHttpUtils.getInstance().postBASE_URL().addDo("reg_msg").addParams("msg", mMsg).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        // Only error code -1 retries. While the counter is 0 to 4 another poll is
                        // scheduled, so there are at most 6 polls, about 12 seconds. Other codes
                        // give up at once.
                        if (errorCode == -1 && mPollRetries <= 4) {
                            Log.i("yx", "mCheckMsgStute : " + mPollRetries);
                            // The counter rises before the next poll is scheduled, so the limit
                            // check at the following error sees the new value.
                            mPollRetries++;
                            checkMsgStute();
                        } else {
                            // 每两秒查询一次，重试5次仍失败则放弃
                            mLoadingDialog.cancelCustomDialogForLoading();
                            // Resetting lets a later tap start with a full set of retries.
                            mPollRetries = 0;
                            EventBus.getDefault().post(new LoginEvent("",2));
                        }
                    }

                    @Override
                    protected void onNext(LoginReturn response) {
                        // 用户信息保存全局
                        mLoadingDialog.cancelCustomDialogForLoading();
                        // Replaces the global session with the returned login data, which other
                        // SDK screens read.
                        BaseInfo.gSessionObj = response;
                        // 开启悬浮窗
                        LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, response.getUname(), response.getP(), true,"1");
                        // Must be set before dismissAllowingStateLoss, because onDismiss runs then
                        // and would otherwise reopen login.
                        mLoggedIn = true;
                        dismissAllowingStateLoss();

                    }
                });
                // Cancels this poll's Timer so its background thread ends; any retry runs on a new
                // Timer.
                timer.cancel();

            }
        }, 1000 * 2);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("yx","onDismiss");
        // Every dismissal but the one after a successful login, including the back-to-login
        // button, reopens login with "1". BaseInfo.gContext must be an Activity.
        if (!mLoggedIn) {
            LoginControl.getInstance().login((Activity) BaseInfo.gContext,"1");
        }
    }

}
