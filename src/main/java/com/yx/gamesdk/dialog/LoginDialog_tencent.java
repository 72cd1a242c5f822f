/*
 * Shows a login dialog that starts with the account login view when saved login info exists,
 * otherwise with the quick register view. The one-key and verification code buttons hand off to a
 * LoginMobileBaseDialog of type 1 or 2 and close this dialog. The QQ and WX buttons go to
 * TencentLoginControl. A successful token result from SDK, or a LoginEvent with code 1, closes the
 * dialog. The EventBus registration made in initView is removed on dismiss or destroy.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_tencent;
import com.yx.gamesdk.login.RegisterQuickView_tencent;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.gather.a.TencentLoginControl;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_title;
    private TextView yx_tv_versioncode;
    private LinearLayout mBaseChildView;
    private ImageView mOneKeyEnter, mSendVerificationCode, mQuickRegister, mBtnQQLogin, mBtnWXLogin;
    private LoginMobileBaseDialog mLoginMobileBaseDialog;

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Picks the first view from the saved login info: a null or empty list means there is no prior
     * account, so the register view is shown instead.
     */
    private void showLoginView() {
        Log.i("yx", "login showview oncreat");
        if (LoginInfoUtils.getLoginInfoFormSDCard() != null
                && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }

    }

    /**
     * Uses the same rounding dp conversion as the other dialogs: at density 2, 10.3dp gives 20.6 +
     * 0.5 = 21.1, which truncates to 21.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_tencent";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        yx_tv_versioncode = view.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"));
        yx_tv_versioncode.setText("v1.0.1");
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mOneKeyEnter = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_img_onekeyenter"));
        mSendVerificationCode = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_img_verificationcode"));
        mBtnQQLogin = view.findViewById(Utils.addRInfo("id", "yx_img_qqlogin"));
        mBtnWXLogin = view.findViewById(Utils.addRInfo("id", "yx_img_wxlogin"));
        yx_iv_title = view.findViewById(Utils.addRInfo("id", "yx_iv_title"));
        // The title image is shown only for channel ids 1, 2 and 3; any other id hides it.
        if (BaseInfo.gChannelId.equals("1")
                || BaseInfo.gChannelId.equals("2")
                || BaseInfo.gChannelId.equals("3")) {
            yx_iv_title.setVisibility(View.VISIBLE);
        } else {
            yx_iv_title.setVisibility(View.GONE);
        }

        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);
        showLoginView();
        // The token callback is set after the first view is shown. On success it uses
        // dismissAllowingStateLoss so the dialog still closes if the state has already been saved.
        SDK.getInstance().setGetToketResultCallBack(new SDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean success) {
                if (success) {
                    LoginDialog_tencent.this.dismissAllowingStateLoss();
                } else {
                    Log.e("yx", "get token fail");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mOneKeyEnter) {
            mLoginMobileBaseDialog = new LoginMobileBaseDialog(1);
            // The new dialog is shown before this one is dismissed; its tag matches the login
            // type.
            mLoginMobileBaseDialog.show(getFragmentManager(), "1");
            LoginDialog_tencent.this.dismissAllowingStateLoss();
        } else if (v == mSendVerificationCode) {
            mLoginMobileBaseDialog = new LoginMobileBaseDialog(2);
            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            LoginDialog_tencent.this.dismissAllowingStateLoss();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        } else if (v == mBtnQQLogin) {
            Log.i("yx", "qq login");
            // Both social login calls cast BaseInfo.gContext to Activity, so that context must be
            // an Activity when the buttons are pressed.
            TencentLoginControl.getInstance().doQQLogin(((Activity)BaseInfo.gContext));
        } else if (v == mBtnWXLogin) {
            Log.i("yx", "wx login");
            TencentLoginControl.getInstance().doWXLogin(((Activity)BaseInfo.gContext));
        }
    }

    /**
     * Clears the container before adding, so it can be called at any time to replace the current
     * content. The new view receives this dialog.
     */
    public void showAccountLoginView() {
        mBaseChildView.removeAllViews();
        LoginByAccountView_tencent loginByAccountView = new LoginByAccountView_tencent(mContext, LoginDialog_tencent.this);
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        RegisterQuickView_tencent registerQuickView = new RegisterQuickView_tencent(mContext, LoginDialog_tencent.this);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Only code 1 is handled here; other codes leave the dialog open.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent.getCode() == 1) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
