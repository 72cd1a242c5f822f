/*
 * Shows a short login-in-progress dialog that offers a switch-account button and times out on its
 * own. initView reads an optional name argument for the greeting and starts a one-second Timer.
 * Each tick is passed through mHandler, which lowers duration and, once it drops below zero, stops
 * the timer, dismisses and reports timeOutLogin. Pressing the button instead stops the timer,
 * turns off auto-login and reports swiAccount. Both outcomes go to the SwiAccountCallBack set
 * through setSwiAccountCallBack.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_loading_text;
    private Button yx_btn_swi_account;
    private String name;
    /**
     * Remaining time in milliseconds. Ticks fire at 0, 1000 and 2000 ms, taking it to 1000, 0 and
     * -1000, so the timeout happens on the third tick, about two seconds after start.
     */
    private long duration = 2000;
    private Timer mTimer;
    private TimerTask mTask;

    private SwiAccountCallBack callBack;

    @Override
    public String getLayoutId() {
        return "yx_dialog_swiaccountloading";
    }

    @Override
    public void initView(View v) {
        // The greeting falls back to plain 登陆中 when there are no arguments or the name is empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            name = arguments.getString("name");
        }
        yx_btn_swi_account = (Button) v.findViewById(Utils.addRInfo("id", "yx_btn_swi_account"));
        yx_btn_swi_account.setVisibility(View.VISIBLE);
        yx_btn_swi_account.setOnClickListener(this);
        yx_tv_loading_text = (TextView) v.findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));

        if (!TextUtils.isEmpty(name)) {
            yx_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        } else {
            yx_tv_loading_text.setText("登陆中");
        }

        startTimer();
    }

    // Counts down once per timer tick and times out the login when the duration runs out
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler hands each Timer tick from the timer's background thread to the thread
            // it was created on, and the dialog is dismissed from there.
            duration = duration - 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                setDialogdismiss();
            }
        }
    };

    private void setDialogdismiss() {
        try {
            // The timer is stopped first so no further ticks reach this method. The callback is
            // told even if the dialog was no longer showing, and any exception is only printed.
            stopTimer();
            if (getDialog().isShowing()) {
                dismiss();
            }
            if (callBack != null) {
                callBack.timeOutLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        try {
            if (getDialog().getWindow() != null) {
                if (dm.widthPixels > dm.heightPixels) {
                    // Landscape uses half the screen width and portrait 80 percent, both at full
                    // height; on a 1920x1080 landscape screen the window is 960 by 1080.
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), dm.heightPixels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the switch-account button is registered, so every click means switching. The timer
        // is stopped first so the timeout cannot also fire. callBack is used without a check, so
        // setSwiAccountCallBack must be called before the dialog is shown.
        stopTimer();
        SPUtils.put(getActivity(), "isautologin", false);
        callBack.swiAccount();
        dismiss();
    }

    public void setSwiAccountCallBack(SwiAccountCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // Zero initial delay and a 1000 ms period; each call replaces mTimer and mTask.
        mTimer.schedule(mTask, 0, 1000);
    }
}
