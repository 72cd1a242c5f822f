/*
 * Builds a quick-registration panel that asks the server for a generated account name and
 * password, shows them in two fields, and sends them back to register. Each constructor inflates
 * the layout, binds the widgets in initView, then calls initData, whose callback writes into the
 * fields that initView found, so that order must hold. The refresh image runs the fetch again, and
 * the register button runs initRegister, which on success stores the two checkbox choices and
 * passes the credentials to ControlCenter. A text watcher removes characters in one Unicode range
 * from the password field, and a checkbox switches the password between plain and masked display.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.regex.Pattern;

/**
 * 这个类用于显示立即注册的界面
 */
public class RegisterQuickView extends FrameLayout {
    /**
     * Root returned by inflate; because this view is passed as the parent, it is this same object,
     * so each findViewById call searches the inflated children.
     */
    private View mView;
    /**
     * Context for the loading dialog, toasts, preferences and the ControlCenter hand-off; initData
     * needs it, so it must be set before that call.
     */
    private Activity mActivity;

    public RegisterQuickView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // The layout is named by a string through Utils.addRInfo rather than an R constant;
        // mActivity is assigned after this, which still works because only the later initData call
        // uses it.
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick"), this);
        mActivity = activity;
        initView();
        initData();
    }

    public RegisterQuickView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick"), this);

        initView();
        initData();
    }

    /**
     * Shows a cancelable loading dialog, then posts a get_reg_user request with the app id from
     * BaseInfo and server_id and reg_type fixed at "1". Both callbacks close the dialog first. On
     * success the generated name and password replace whatever the fields held; on error the
     * server message is toasted and reported with its code. The refresh image calls this again,
     * which repeats the whole request.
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
                        LogReportUtils.getDefault().onRegisterErrorReport(code, message);
                    }

                    @Override
                    protected void onNext(FastRegResult result) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.i("yx", result.toString());
                        mEtaccount_login_account.setText(result.getUname());
                        // Setting the password here passes it through the watcher added in
                        // initListern, so any character in its range is removed before the user
                        // sees it.
                        mEtAccountLoginPassword.setText(result.getPwd());

                    }
                });

    }

    /**
     * Called at the end of initView, after the password field is bound, so the watcher also sees
     * text written later by initData.
     */
    private void initListern() {
        mEtAccountLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: if the text becomes "ab中c", the scan matches at index 2, the field is
                // set to "abc" and the cursor is moved to position 3; break ends the loop because
                // charArray no longer matches the field's text.
                char[] charArray = s.toString().toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    String ch = String.valueOf(charArray[i]);
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");//中文字符所在的unicode范围
                    if (pattern.matcher(ch).matches()) {
                        // setText fires this watcher again, so the check repeats on the shorter
                        // text. Each pass drops the character found until no character in the
                        // range is left.
                        mEtAccountLoginPassword.setText(new StringBuilder(s).deleteCharAt(i));
                        mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.getText().toString().length());
                        break;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    /**
     * Register button; a click runs initRegister.
     */
    private Button mBtnAccountLoginRe;

    /**
     * Binds every widget by string id and wires the click and checked listeners. It must run
     * before initData and initListern, since both use the EditText fields assigned here.
     */
    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(Utils.addRInfo("id", "yx_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(Utils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Starts with the password in plain text; the listener above runs on this call only if the
        // box was not already checked in the layout.
        yx_cb_account_login_hide_show.setChecked(true);
        initListern();
    }

    private ImageView iv_login_refurbish;
    private CheckBox yx_cb_register_remember_psd;
    private CheckBox yx_cb_register_auto_login;

    /**
     * Stops with a toast when either field is empty, otherwise registers the shown credentials.
     * The checks read the raw text while the request sends trimmed text, so a field holding only
     * spaces passes the check and is sent as an empty value.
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

        // Sends cplaceid as an empty string here, unlike the fetch request. The progress display
        // is asked for through the builder, so this method opens and closes no LoadingDialog
        // itself.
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
                        ToastUtils.toastShow(getContext(), message);
                        LogReportUtils.getDefault().onRegisterErrorReport(code, message);
                    }

                    @Override
                    protected void onNext(FastRegResult result) {
                        // Saves both checkbox states under "isautologin" and "savepsd" before the
                        // hand-off; the field text passed on is read again now, at callback time,
                        // not when the request was built.
                        SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
                        SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());

                        // Reports the success result before ControlCenter receives the trimmed
                        // credentials, true and "1".
                        LogReportUtils.getDefault().onRegisterSuccReport(result);
                        //注册成功 跳转登录
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, "1");

                    }
                });

    }

    /**
     * Adds nothing to the superclass; all setup runs from the constructors.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    private CheckBox yx_cb_account_login_hide_show;

}
