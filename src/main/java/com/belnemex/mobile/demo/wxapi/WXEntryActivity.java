/*
 * Receives the WeChat callback intent and has the WeChat SDK parse it, with this activity as the
 * handler, then closes at once. A successful authorization response passes its code on to
 * TencentLoginControl.
 */
package com.belnemex.mobile.demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.a.TencentLoginControl;

/**
 * 微信把授权结果交给本应用的 wxapi.WXEntryActivity, 这里转给 TencentLoginControl
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the intent that WeChat sent and hands any response it carries to onResp below.
        WXAPIFactory.createWXAPI(this, BaseInfo.gWXAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization response with errCode 0 goes on. Cancelled or failed logins and
        // other response types are dropped without notice.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            TencentLoginControl.getInstance().onWXCode(((SendAuth.Resp) resp).code);
        }
    }
}
