/*
 * Two-step password recovery. The code button needs an account and a phone number; it requests an
 * SMS code, keeps the returned session ID and starts a countdown on the button. The next button
 * needs that session ID and a typed code, sends them with the account for checking, and on success
 * opens SetPsdDialog with the session ID returned by the check. A successful change there
 * dismisses this dialog.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.login.LoginByPhoneNunView_qudao;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

/**
 * 忘记密码: 账号和绑定的手机号 -> 短信验证码 -> 校验 -> SetPsdDialog 重设密码
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText yx_et_account, yx_et_phone, yx_et_code;
    private TextView yx_tv_getcode, yx_btn_next;
    /**
     * Empty until a code request succeeds; each later code request replaces it.
     */
    private String sessionid;

    @Override
    public String getLayoutId() {
        return "yx_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        yx_et_account = (EditText) view.findViewById(Utils.addRInfo("id", "yx_et_account"));
        yx_et_phone = (EditText) view.findViewById(Utils.addRInfo("id", "yx_et_phone"));
        yx_et_code = (EditText) view.findViewById(Utils.addRInfo("id", "yx_et_code"));
        yx_tv_getcode = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_getcode"));
        yx_btn_next = (TextView) view.findViewById(Utils.addRInfo("id", "yx_btn_next"));
        yx_tv_getcode.setOnClickListener(this);
        yx_btn_next.setOnClickListener(this);
        view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read again on every click, so the check step uses the account as typed at that moment.
        // It may differ from the account the code was sent for.
        final String uname = yx_et_account.getText().toString().trim();
        if (v == yx_tv_getcode) {
            // Both fields must be non-empty before any request is sent.
            if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(yx_et_phone.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号和绑定的手机号");
                return;
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                    .addParams("uname", uname)
                    .addParams("phone", yx_et_phone.getText().toString().trim())
                    .isShowprogressDia(true, mContext)
                    .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    ToastUtils.toastShow(mContext, msg);
                }

                @Override
                protected void onNext(CommenHttpResult result) {
                    sessionid = result.getSessionid();
                    ToastUtils.toastShow(mContext, "验证码已发送");
                    // The countdown starts only on success, so after a failed request the button
                    // can be pressed again.
                    LoginByPhoneNunView_qudao.startCountDown(yx_tv_getcode);
                }
            });
        } else if (v == yx_btn_next) {
            // Blocks the check until a code request has succeeded and a code has been typed.
            if (TextUtils.isEmpty(sessionid) || TextUtils.isEmpty(yx_et_code.getText())) {
                ToastUtils.toastShow(mContext, "请先获取并输入验证码");
                return;
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check")
                    .addParams("uname", uname)
                    .addParams("code", yx_et_code.getText().toString().trim())
                    .addParams("phpsessid", sessionid)
                    .isShowprogressDia(true, mContext)
                    .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    ToastUtils.toastShow(mContext, msg);
                }

                @Override
                protected void onNext(CommenHttpResult result) {
                    // SetPsdDialog gets the session ID from the check response, not the one saved
                    // from the code request.
                    new SetPsdDialog(uname, result.getSessionid(), new ChangePsdCallBack() {
                        @Override
                        public void changePsdSucceed() {
                            // dismissAllowingStateLoss lets this dialog close even after the
                            // activity state has been saved.
                            dismissAllowingStateLoss();
                        }
                    }).show(getFragmentManager(), "SetPsdDialog");
                }
            });
        } else {
            // The only other view with this listener is the close icon, so this branch closes the
            // dialog.
            dismiss();
        }
    }
}
