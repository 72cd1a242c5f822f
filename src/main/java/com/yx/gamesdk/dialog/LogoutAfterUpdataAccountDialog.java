/*
 * Tells the user they are about to return to login and counts down from 3 with a Timer, then calls
 * the API logout and closes itself. The timer starts in initView, and onStart sizes the window.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
	private TextView yx_tv_back_login;
	private Timer timer = new Timer();
	/**
	 * Holds the seconds left; each tick shows the value it had before that tick's decrement.
	 */
	private int cnt = 3;

	public LogoutAfterUpdataAccountDialog() {
	}

	@SuppressLint("ValidFragment")
	public LogoutAfterUpdataAccountDialog(LogOutListern logOutListern) {
	}

	@Override
	public String getLayoutId() {
		return "yx_dialog_logout_afterupdataaccount";
	}

	@Override
	public void initView(View view) {
		yx_tv_back_login = view.findViewById(Utils.addRInfo("id", "yx_tv_back_login"));
		yx_tv_back_login.setText("即将回到登录界面" + "(" + cnt + "s)");
		// Counts down once per second, then logs out and closes the dialog
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on a background thread, so only the text update is posted to the
				// view's UI thread; the count is read and changed on the timer thread alone.
				final int left = cnt--;
				yx_tv_back_login.post(new Runnable() {
					@Override
					public void run() {
						yx_tv_back_login.setText("即将回到登录界面" + "(" + left + "s" + ")");
					}
				});
				// Trace: ticks at 0, 1, 2 and 3 seconds show 3s, 2s, 1s and 0s. After the fourth
				// tick cnt is -1, so it is reset to 3, the timer stops, and logout and dismiss run
				// on the UI thread.
				if (cnt < 0) {
					cnt = 3;
					timer.cancel();
					yx_tv_back_login.post(new Runnable() {
						@Override
						public void run() {
							API.getInstance().logout((Activity) BaseInfo.gContext);
							LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
						}
					});
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The window is sized from the longer screen side: 1920x1080 in landscape and
			// 1080x1920 in portrait both give 864x672.
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
			} else {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
			}
		}
	}
}
