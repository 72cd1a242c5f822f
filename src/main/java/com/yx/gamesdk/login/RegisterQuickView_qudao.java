/*
 * Builds a quick-registration panel on the yx_register_quick_qudao layout: it fetches a
 * server-generated account name and password, shows them, and sends them back to register. Each
 * constructor binds widgets in initView before calling initData, because the fetch callback writes
 * into the fields that initView finds. The refresh image repeats the fetch and the register button
 * runs initRegister, which on success saves the two checkbox choices and passes the credentials to
 * ControlCenter with BaseInfo.gChannelId as the last argument. No text watcher is attached to the
 * password field here, so its text is sent as the server or the user left it.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

/**
 * 这个类用于显示立即注册的界面
 */
public class RegisterQuickView_qudao extends FrameLayout {
    /**
     * Root returned by inflate; since this view is the parent, it is this same object, and
     * findViewById searches its inflated children.
     */
    private View mView;
    /**
     * Context for dialogs, toasts, preferences and the ControlCenter hand-off; it must be set
     * before initData runs.
     */
    private Activity mActivity;

    public RegisterQuickView_qudao(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // mActivity is set after inflating, which works because only the later initData call needs
        // it.
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);
        mActivity = activity;
        initView();
        initData();
    }

    public RegisterQuickView_qudao(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);

        initView();
        initData();
    }

    /**
     * Shows a cancelable loading dialog and posts a get_reg_user request with the app id from
     * BaseInfo and server_id and reg_type of "1". Both callbacks close the dialog first. An error
     * only toasts the server message and sends no error report, and success overwrites both fields
     * with the generated name and password.
     */
    private void initData() {
        LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onError(int code, String message) {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, message);
                    }

                    @Override
                    protected void onNext(FastRegResult result) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.i("yx", result.toString());
                        mEtaccount_login_account.setText(result.getUname());
                        mEtAccountLoginPassword.setText(result.getPwd());

                    }
                });

    }


    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;

    /**
     * Binds every widget by string id and wires the listeners; it must run before initData, whose
     * callback writes into the two EditText fields assigned here.
     */
    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(Utils.addRInfo("id", "yx_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register button click; initRegister checks the fields before sending anything.
                initRegister();
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(Utils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the fetch again, showing a new loading dialog and replacing both fields on
                // success.
                initData();
            }
        });

        yx_cb_register_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_register_remember_psd"));
        yx_cb_register_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_register_auto_login"));
        yx_cb_account_login_hide_show = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_account_login_hide_show"));
        yx_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //密码显示与隐藏的监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //这是密码显示与隐藏的业务逻辑
                if (isChecked) {//显示
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {//隐藏
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Moves the cursor to the end of the text after the display mode changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        // Starts with the password in plain text; the listener runs on this call only if the
        // layout had the box unchecked.
        yx_cb_account_login_hide_show.setChecked(true);

    }

    private ImageView iv_login_refurbish;
    private CheckBox yx_cb_register_remember_psd;
    private CheckBox yx_cb_register_auto_login;

    /**
     * Stops with a toast when either field is empty, otherwise registers the shown credentials.
     * The checks read the raw text while the request sends trimmed text, so a field of only spaces
     * passes the check and is sent empty.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {

            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }

        // Posts reg with an empty cplaceid and server_id and reg_type of "1"; the builder is asked
        // for the progress display, so no LoadingDialog is managed here.
        SDKHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // Failure toasts the server message and reports the code and message.
                        ToastUtils.toastShow(getContext(), message);
                        LogReportUtils.getDefault().onRegisterErrorReport(code, message);
                    }

                    @Override
                    protected void onNext(FastRegResult result) {
                        // Saves both checkbox states under "isautologin" and "savepsd" before the
                        // hand-off; the credentials passed on are read from the fields again at
                        // callback time.
                        SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
                        SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
                        //注册成功 跳转登录
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId);

                    }
                });

    }

    /**
     * Adds nothing to the superclass; setup runs from the constructors.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    private CheckBox yx_cb_account_login_hide_show;


}
