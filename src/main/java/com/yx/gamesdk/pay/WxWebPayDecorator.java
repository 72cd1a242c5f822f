/*
 * Same flow as the Alipay web decorator but for a channel tagged wei. pay posts op w_htm with the
 * game id, agent and site ids, price, user id and name and order id, without the addDo step the
 * Alipay variant adds. On success, payCallback receives an Intent for WebReActivity holding the
 * returned page URL. On failure it receives only the error message.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;

public class WxWebPayDecorator extends PayPlun {
    /**
     * Must be set before pay runs, since both result branches dereference it.
     */
    PayCallback payCallback;
    public WxWebPayDecorator(PayCallback payCallback){
        this.payCallback=payCallback;
    }
    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        Log.i("xinxin","WxWebPayDecorator");
        // Both user fields come from SDK.getInstance().getSDKUser(), so a user must already be
        // present. The numeric price and user id are turned into strings by concatenation onto an
        // empty string.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    // Only errorMsg is forwarded; the numeric code is discarded.
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        payCallback.payGetOrderInfoFailCallback(errorMsg);
                    }

                    @Override
                    protected void onNext(WebPayUrlBean bean) {
                        // bg is set to wei and pay_url to the bean's data field. The Intent is
                        // handed back unstarted.
                        Intent intent = new Intent(activity, WebReActivity.class);
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", bean.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }
                });
    }
}
