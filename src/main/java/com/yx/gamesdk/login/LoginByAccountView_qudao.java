/*
 * The only override is getChannel, which returns BaseInfo.gChannelId as it stands at call time.
 */
package com.yx.gamesdk.login;

import android.app.Activity;

import com.yx.gamesdk.net.status.BaseInfo;

/**
 * 自有渠道的账号登录, 以本包的渠道号验证
 */
public class LoginByAccountView_qudao extends LoginByAccountView {

    public LoginByAccountView_qudao(Activity activity) {
        super(activity);
    }

    @Override
    protected String getChannel() {
        return BaseInfo.gChannelId;
    }
}
