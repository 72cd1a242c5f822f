/*
 * Shows one login panel at a time inside the yx_linearlayout_logincontrol container and swaps it
 * when a tab text is clicked. The one-key text is different: it opens OneKeyEnterDialog and
 * dismisses this dialog. The dialog registers with the default EventBus in initView and
 * unregisters in onDestroy. Between those two calls, onEventMainThread watches the LoginEvent
 * posted by the child panels.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView;
import com.yx.gamesdk.login.LoginByPhoneNunView_qudao;
import com.yx.gamesdk.login.RegisterQuickView;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 官网登录框: 有保存的账号时显示账号登录, 否则显示快速注册; 可切到手机登录, 或打开一键登录框.
 * 收到 code 为 1 的 LoginEvent 时关闭.
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Holds only the current panel. onClick empties it before adding the next panel, so panels
     * never stack.
     */
    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin, mAccountLogin, mQuickRegister, mOneKeyEnter;

    /**
     * Each panel fills the container's width and wraps its own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() already exists by onStart, so the outside-touch setting is applied to the
        // dialog actually shown.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_qudao";
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister in onDestroy. Without this registration, onEventMainThread
        // never receives the LoginEvent that the child views post.
        EventBus.getDefault().register(this);
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"))).setText("v1.0.1");
        mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mAccountLogin = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));
        mOneKeyEnter = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_onekeyenter"));
        // Forced visible whatever the layout's default visibility is.
        mOneKeyEnter.setVisibility(View.VISIBLE);
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        mOneKeyEnter.setOnClickListener(this);
        // Picks the first panel from the saved-account list. A list of size 2 gives
        // LoginByAccountView, and an empty list gives RegisterQuickView.
        if (LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
            mBaseChildView.addView(new LoginByAccountView(mContext), getChildViewParams());
        } else {
            mBaseChildView.addView(new RegisterQuickView(mContext), getChildViewParams());
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before removeAllViews, so the container is left untouched while this dialog is
        // dismissed.
        if (v == mOneKeyEnter) {
            // 一键登录框关闭时会重新打开登录
            new OneKeyEnterDialog().show(getFragmentManager(), "OneKeyEnterDialog");
            dismissAllowingStateLoss();
            return;
        }
        // Clearing first keeps the one-panel rule for each of the three tab texts handled below.
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            mBaseChildView.addView(new LoginByPhoneNunView_qudao(mContext), getChildViewParams());
        } else if (v == mAccountLogin) {
            mBaseChildView.addView(new LoginByAccountView(mContext), getChildViewParams());
        } else if (v == mQuickRegister) {
            mBaseChildView.addView(new RegisterQuickView(mContext), getChildViewParams());
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name. Code 1 is what the phone
     * and one-key views post after a successful login, and every other code is ignored here.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent.getCode() == 1) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus's reference to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
