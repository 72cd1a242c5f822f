/*
 * Dialog that lets a user who forgot the in-game password set a new one, using a user name and
 * session id supplied by the caller. initView binds the two password fields, the confirm button
 * and the close icon. A confirm click validates the inputs and only then calls toChangePsd, which
 * posts the reset request. On success the caller's ChangePsdCallBack is notified, automatic login
 * is switched off and the dialog closes; on failure the server message is toasted and the dialog
 * stays open.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;

/**
 * 这个弹窗是游戏中忘记密码之后获取验证码重设密码
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_top_title;
    private CustomEditText yx_input_newpsd;
    private CustomEditText yx_input_newpsd_again;
    private Button yx_btn_set_psd;
    private ImageView yx_iv_close_dia;
    /**
     * uname and sessionid are fixed at construction and are sent unchanged with the reset request
     * as uname and phpsessid.
     */
    private String uname;
    private String sessionid;
    /**
     * Optional listener; a null value is allowed and only skips the success notification.
     */
    private ChangePsdCallBack psdCallBack;

    @SuppressLint("ValidFragment")
    public SetPsdDialog(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        // The id passed to each findViewById comes from Utils.addRInfo, looked up by resource type
        // and name rather than by generated R constants.
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_input_newpsd = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd"));
        yx_input_newpsd_again = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd_again"));
        yx_btn_set_psd = view.findViewById(Utils.addRInfo("id", "yx_btn_set_psd"));
        yx_btn_set_psd.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_set_psd) {
            // Checks run in order and stop at the first failure; an empty field toasts that
            // field's own hint, so the message text comes from the layout.
            if (TextUtils.isEmpty(yx_input_newpsd.getText())) {
                Toast.makeText(getActivity(), yx_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_newpsd_again.getText())) {
                Toast.makeText(getActivity(), yx_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Both entries are trimmed before comparing, so "abc " and " abc" count as equal, and
            // the trimmed value is the one that gets sent.
            if (!yx_input_newpsd.getText().toString().trim().equals(yx_input_newpsd_again.getText().toString().trim())) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();
        }
        // The close icon only dismisses; no request is sent.
        if (v == yx_iv_close_dia) {
            dismiss();
        }
    }

    private void toChangePsd() {
        // Posts action getpwd_mobile_reset to the base URL and shows a progress dialog over the
        // activity while it runs; the new password is read again from the first field at this
        // point.
        SDKHttpUtils
                .getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", yx_input_newpsd.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData response) {
                        // Order seen by callers: the toast and callback come first, then the
                        // isautologin preference is set to false, and only then does the dialog
                        // close.
                        Toast.makeText(getActivity(), "密码重置成功", Toast.LENGTH_SHORT).show();
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });
    }
}
