/*
 * Registers or logs in by having the phone send an SMS and then asking the server for the matching
 * account. Tapping yx_img_entermoment checks for a SIM card and then calls sendMsg. sendMsg builds
 * a random text, sends it, shows the loading dialog, resets mPolls and calls poll. Each poll
 * waits, posts "reg_msg" with the same mMsg, and either re-polls or ends with a LoginEvent of code
 * 1 on success or code 2 on failure.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.FrameLayout;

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

/**
 * 一键登录: 发一条随机短信到注册号码, 每 2 秒查询一次由这条短信注册的账号, 最多查 6 次
 */
public class LoginByPhoneOneKeyEnterView_qudao extends FrameLayout {
    /**
     * Caps the number of reg_msg requests per tap, not the number of retries after the first.
     */
    private static final int MAX_POLLS = 6;
    protected final Activity mActivity;
    private final Handler mHandler = new Handler();
    private final LoadingDialog mLoadingDialog = new LoadingDialog();
    private String mMsg;
    /**
     * Incremented just before each request and reset to 0 by sendMsg.
     */
    private int mPolls;

    public LoginByPhoneOneKeyEnterView_qudao(Activity activity) {
        super(activity);
        mActivity = activity;
        View view = inflate(activity, Utils.addRInfo("layout", "yx_login_onekeyenter"), this);
        // The row for going back to other login types is hidden in this view.
        view.findViewById(Utils.addRInfo("id", "yx_rl_backtologintype")).setVisibility(View.GONE);
        view.findViewById(Utils.addRInfo("id", "yx_img_entermoment")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctionUtils.readSIMCard(mActivity)) {
                    sendMsg();
                } else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });
    }

    /** 登录验证用的渠道号 */
    protected String getChannel() {
        return BaseInfo.gChannelId;
    }

    private void sendMsg() {
        // Masking with Long.MAX_VALUE clears the sign bit, so the decimal text never starts with
        // "-". It ranges from 0 to 9223372036854775807, which is up to 19 digits.
        mMsg = "" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
        // The sent and delivery intents are null, so polling starts without waiting for a send
        // confirmation.
        SmsManager.getDefault().sendTextMessage("106900000000", null, mMsg, null, null);
        mLoadingDialog.showCustomDialogForLoading(mActivity, "验证码发送中");
        // The reset gives a second tap a fresh budget of MAX_POLLS requests.
        mPolls = 0;
        poll();
    }

    private void poll() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace: the first request runs with mPolls 1. Error -1 at counts 1 to 5 schedules
                // another poll. At count 6, 6 < 6 fails, so the sixth error gives up after about
                // 12 s.
                mPolls++;
                SDKHttpUtils.getInstance().postBASE_URL().addDo("reg_msg").addParams("msg", mMsg).build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onError(int errorCode, String msg) {
                                // Only error -1 leads to another poll. Any other error code ends
                                // the attempt at once.
                                if (errorCode == -1 && mPolls < MAX_POLLS) {
                                    poll();
                                } else {
                                    mLoadingDialog.cancelCustomDialogForLoading();
                                    // Code 2 reports failure. LoginDialog's handler reacts only to
                                    // code 1.
                                    EventBus.getDefault().post(new LoginEvent("", 2));
                                }
                            }

                            @Override
                            protected void onNext(LoginReturn response) {
                                // The loading dialog is closed on success as well as in the
                                // give-up branch.
                                mLoadingDialog.cancelCustomDialogForLoading();
                                BaseInfo.gSessionObj = response;
                                LoginControl.getInstance().startFloatViewService(mActivity, response.getUname(), response.getP(), true, getChannel());
                                EventBus.getDefault().post(new LoginEvent("", 1));
                            }
                        });
            }
        }, 2000);
    }
}
