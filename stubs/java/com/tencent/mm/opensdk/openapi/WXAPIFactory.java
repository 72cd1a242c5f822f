package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's factory (outside code). There is no WeChat app here: a request is
 * written to the log under the tag "wechat" and answered by nothing, so a payment stays unpaid.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("wechat", "app " + registered + " sends " + req.kind() + ": no WeChat app, unpaid");
                return true;
            }
        };
    }
}
