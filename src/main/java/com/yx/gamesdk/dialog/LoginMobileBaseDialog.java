/*
 * Shows a second-step login dialog with one phone login view, picked by the type given to the
 * constructor: 1 for the one-key view, 2 for the verification code view. It registers with
 * EventBus in initView so LoginEvents can close it or swap in the phone number view. onStart sizes
 * it as a square.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.yx.gamesdk.login.LoginByPhoneNunView_tencent;
import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_tencent;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

@SuppressLint("ValidFragment")
public class LoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener {
	private LinearLayout mBaseChildView;
	/**
	 * mOneKeyEnter and mByPhoneNum are the type values that LoginDialog_tencent passes in; any
	 * other type leaves the container empty.
	 */
	private int mLoginType, mOneKeyEnter = 1, mByPhoneNum = 2;

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The type is set only here, which is why the lint check for a fragment without a no-argument
	 * constructor is suppressed.
	 */
	public LoginMobileBaseDialog(int loginType) {
		this.mLoginType = loginType;
	}

	@Override
	public String getLayoutId() {
		return "yx_login_mobile";
	}

	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
		if (mLoginType == mOneKeyEnter) {
			showOneKeyEnter();
		} else if (mLoginType == mByPhoneNum) {
			showSendVerificationCode();
		}
	}

	@Override
	public void onClick(View v) {
	}

	private void showOneKeyEnter() {
		LoginByPhoneOneKeyEnterView_tencent loginByPhoneOneKeyEnterView = new LoginByPhoneOneKeyEnterView_tencent(mContext, LoginMobileBaseDialog.this);
		mBaseChildView.addView(loginByPhoneOneKeyEnterView, getChildViewParams());
	}

	private void showSendVerificationCode() {
		LoginByPhoneNunView_tencent loginByPhoneNumView = new LoginByPhoneNunView_tencent(mContext, LoginMobileBaseDialog.this);
		mBaseChildView.addView(loginByPhoneNumView, getChildViewParams());
	}

	/**
	 * Code 1 closes the dialog. Code 2 shows a toast about the SIM card and SMS permission and
	 * falls back to the phone number view.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		if (loginEvent.getCode() == 1) {
			dismiss();
		} else if (loginEvent.getCode() == 2) {
			ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new LoginByPhoneNunView_tencent(mContext, LoginMobileBaseDialog.this), getChildViewParams());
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

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The window is a square 0.8 times the shorter screen side: 1920x1080 in landscape
			// gives 864x864, and 1080x1920 in portrait gives the same.
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.8));
			} else {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.8));
			}
		}
		getDialog().setCanceledOnTouchOutside(false);
	}
}
