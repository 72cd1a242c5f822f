/*
 * Hosts a login dialog whose body is one LinearLayout container that holds an account view, one of
 * two phone login views or a quick register view. initView finds the controls, registers with
 * EventBus and adds the account view. Each click on one of the three buttons clears the container
 * and adds one new child view. The phone button's label acts as state and decides which phone view
 * the next click opens. LoginEvents close the dialog or fall back to the phone number view.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_qudao;
import com.yx.gamesdk.login.LoginByPhoneNunView_qudao;
import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_qudao;
import com.yx.gamesdk.login.RegisterQuickView_qudao;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class LoginDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_title;
    private TextView yx_tv_versioncode;
    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin,mAccountLogin;
   private TextView mQuickRegister;
   /**
    * The phone button's text is compared with these two constants, so its label has to stay
    * exactly one of them for setPhoneLoginType to pick a view.
    */
   private final String MSGLOGIN = "短信登录";
   private final String CDEOLOGIN = "手机登录";

    private LinearLayout.LayoutParams getChildViewParams(){
      return   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: at
     * density 1.5, 3dp gives 4.5 + 0.5 = 5 pixels.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only explicit actions close the dialog; a tap outside it does not.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_qudao";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        yx_tv_versioncode = view.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"));
        yx_tv_versioncode.setText("v1.0.1");
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = (TextView)view.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mAccountLogin = (TextView)view.findViewById(Utils.addRInfo("id", "yx_tv_alreadyaccount"));
        mQuickRegister=(TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        showAccountLoginView();
    }

    @Override
    public void onClick(View v) {
        // Clearing first leaves exactly one child view in the container after a click on any of
        // the three buttons.
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            setPhoneLoginType();
        }else if (v == mAccountLogin) {
            showAccountLoginView();
        }else if (v == mQuickRegister) {
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView(){
        // Resetting the label means the next phone click always opens the one-key view first.
        mPhoneLogin.setText(MSGLOGIN);
        LoginByAccountView_qudao loginByAccountView = new LoginByAccountView_qudao(mContext);
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    private void setPhoneLoginType(){
        FrameLayout phoneLayout = null;
        // When the label reads MSGLOGIN, this opens the one-key view and switches the label to
        // CDEOLOGIN. When it reads CDEOLOGIN, this opens the phone number view and switches it
        // back, so repeated clicks alternate.
        if(mPhoneLogin.getText().toString().equals(MSGLOGIN)){
            mPhoneLogin.setText(CDEOLOGIN);
            phoneLayout = new LoginByPhoneOneKeyEnterView_qudao(mContext);

        }else if(mPhoneLogin.getText().toString().equals(CDEOLOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            phoneLayout = new LoginByPhoneNunView_qudao(mContext);
        }
        mBaseChildView.addView(phoneLayout, getChildViewParams());
    }

    private void showPhoneLoginView(){
        mPhoneLogin.setText(CDEOLOGIN);
        LoginByPhoneNunView_qudao loginByPhoneNumView = new LoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(loginByPhoneNumView, getChildViewParams());

    }

    private void showRegisterQuickView(){
       RegisterQuickView_qudao registerQuickView = new RegisterQuickView_qudao(mContext);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }



    /**
     * EventBus delivers events on the main thread to methods with this name. Code 1 closes the
     * dialog. Code 2 shows a toast about the SIM card and SMS permission and replaces the content
     * with the phone number view.
     */
    public void onEventMainThread(LoginEvent loginEvent){
        if(loginEvent.getCode() == 1){
            dismiss();
        }else if(loginEvent.getCode() ==2){
            ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView_qudao(mContext), getChildViewParams());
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
