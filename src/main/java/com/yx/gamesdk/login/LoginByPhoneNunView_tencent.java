/*
 * Runs the parent's whole SMS-code flow, with the fixed channel "3" passed to
 * startFloatViewService.
 */
package com.yx.gamesdk.login;

import android.app.Activity;

import com.yx.gamesdk.dialog.LoginMobileBaseDialog;

/**
 * 腾讯渠道的手机验证码登录; 登录成功的 LoginEvent 关闭所在的弹框
 */
public class LoginByPhoneNunView_tencent extends LoginByPhoneNunView_qudao {

    public LoginByPhoneNunView_tencent(Activity activity, LoginMobileBaseDialog dialog) {
        super(activity);
    }

    @Override
    protected String getChannel() {
        return "3";
    }
}
