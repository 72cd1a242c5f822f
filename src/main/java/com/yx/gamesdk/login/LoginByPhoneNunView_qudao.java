/*
 * Logs in by SMS code in two requests that share the sessionid field. "get_login_phone_code" sends
 * the phone number, stores the returned sessionid and starts the resend countdown.
 * "check_login_phone_code" sends that sessionid as phpsessid together with the typed code. On
 * success it stores the LoginReturn in BaseInfo.gSessionObj, starts the float view service with
 * getChannel(), and posts a LoginEvent with code 1. Subclasses change only getChannel.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 手机号 + 短信验证码登录
 */
public class LoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {
    protected final Activity mActivity;
    private final EditText yx_et_phone, yx_et_code;
    private final TextView yx_tv_getcode, yx_btn_login;
    /**
     * Null until a code request succeeds. Each later success replaces it, and login is refused
     * while it is empty.
     */
    private String sessionid;

    public LoginByPhoneNunView_qudao(Activity activity) {
        super(activity);
        mActivity = activity;
        // Inflating with this as the root attaches the layout to this FrameLayout, so the lookups
        // below search this view.
        View view = inflate(activity, Utils.addRInfo("layout", "yx_login_phone"), this);
        yx_et_phone = (EditText) view.findViewById(Utils.addRInfo("id", "yx_et_phone"));
        yx_et_code = (EditText) view.findViewById(Utils.addRInfo("id", "yx_et_code"));
        yx_tv_getcode = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_getcode"));
        yx_btn_login = (TextView) view.findViewById(Utils.addRInfo("id", "yx_btn_login"));
        yx_tv_getcode.setOnClickListener(this);
        yx_btn_login.setOnClickListener(this);
    }

    /** 登录验证用的渠道号 */
    protected String getChannel() {
        return BaseInfo.gChannelId;
    }

    /** 验证码发出后 60 秒内不能再发 */
    public static void startCountDown(final TextView getCode) {
        // The text disables at once and re-enables only in onFinish, 60 s later. Ticks show whole
        // seconds left: 59500 ms → "59秒后重发".
        getCode.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v == yx_tv_getcode) {
            // Only the trimmed length is checked. Any 11 characters pass, digits or not.
            if (yx_et_phone.getText().toString().trim().length() != 11) {
                ToastUtils.toastShow(mActivity, "请输入正确的手机号");
                return;
            }
            // The countdown starts only in onNext, so after a failed request the button stays
            // usable for a retry.
            SDKHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                    .addParams("phone", yx_et_phone.getText().toString().trim())
                    .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }

                @Override
                protected void onNext(CommenHttpResult result) {
                    sessionid = result.getSessionid();
                    ToastUtils.toastShow(mActivity, "验证码已发送");
                    startCountDown(yx_tv_getcode);
                }
            });
        } else if (v == yx_btn_login) {
            // Both a session from a successful code request and a typed code are required.
            // Otherwise no request is sent.
            if (TextUtils.isEmpty(sessionid) || TextUtils.isEmpty(yx_et_code.getText())) {
                ToastUtils.toastShow(mActivity, "请先获取并输入验证码");
                return;
            }
            // The phone number is not sent again; this request carries only the stored session id
            // and the code.
            SDKHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", sessionid)
                    .addParams("code", yx_et_code.getText().toString().trim())
                    .isShowprogressDia(true, mActivity)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }

                @Override
                protected void onNext(LoginReturn result) {
                    // Set before the event is posted, so any handler of the code-1 LoginEvent
                    // finds the session already stored.
                    BaseInfo.gSessionObj = result;
                    LoginControl.getInstance().startFloatViewService(mActivity, result.getUname(), result.getP(), true, getChannel());
                    // Code 1 is the value LoginDialog closes on.
                    EventBus.getDefault().post(new LoginEvent("", 1));
                }
            });
        }
    }
}
