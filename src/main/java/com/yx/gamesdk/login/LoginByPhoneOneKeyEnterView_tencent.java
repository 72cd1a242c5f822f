/*
 * Runs the parent's SMS-and-poll flow, with the fixed channel "3" passed to startFloatViewService
 * after success.
 */
package com.yx.gamesdk.login;

import android.app.Activity;

import com.yx.gamesdk.dialog.LoginMobileBaseDialog;

/**
 * 腾讯渠道的一键登录; 结果的 LoginEvent 关闭或切换所在的弹框
 */
public class LoginByPhoneOneKeyEnterView_tencent extends LoginByPhoneOneKeyEnterView_qudao {

    public LoginByPhoneOneKeyEnterView_tencent(Activity activity, LoginMobileBaseDialog dialog) {
        super(activity);
    }

    @Override
    protected String getChannel() {
        return "3";
    }
}
