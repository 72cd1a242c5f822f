/*
 * Adds a register link and a fixed channel to the parent's account login. The constructor makes
 * yx_tv_registeraccount visible and has it call showRegisterQuickView on the given dialog.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.view.View;

import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.utils.Utils;

/**
 * 腾讯渠道的账号登录, 多一个切到快速注册的链接
 */
public class LoginByAccountView_tencent extends LoginByAccountView {

    public LoginByAccountView_tencent(Activity activity, final LoginDialog_tencent dialog) {
        super(activity);
        // The link lives in the layout the superclass inflated, so it can be looked up right after
        // super(activity).
        View register = findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));
        register.setVisibility(View.VISIBLE);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showRegisterQuickView();
            }
        });
    }

    @Override
    protected String getChannel() {
        // A fixed "3", instead of the BaseInfo.gChannelId used by the _qudao variants.
        return "3";
    }
}
