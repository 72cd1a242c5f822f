/*
 * Asks the SDK pay server for a web payment page URL and prepares to show it, with the channel
 * tagged alipay. pay posts the game id, agent and site ids, price, current user id and name and
 * the order id under op w_ym. On success it builds an Intent for WebReActivity carrying the
 * returned URL and hands it to payCallback instead of starting it here. On failure only the error
 * message is passed on.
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

public class AliWebPayDecorator extends PayPlun{
    /**
     * Must be set before pay runs, since both result branches dereference it.
     */
    PayCallback payCallback;
    public AliWebPayDecorator(PayCallback payCallback){
        this.payCallback=payCallback;
    }
   @Override
   public void pay(final Activity activity, final PayParams payParams) {
       Log.i("xinxin","AliWebPayDecorator");
       // SDK.getInstance().getSDKUser() is dereferenced twice, so a user must already be present.
       // Price and user id are concatenated onto an empty string so they are sent as text.
       SDKHttpUtils.getInstance().postBASE_PAY_URL()
               .addDo("w_ym")
               .addParams("op", "w_ym")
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
                   // errorCode is dropped; payCallback sees only the message.
                   @Override
                   protected void onError(int errorCode, String errorMsg) {
                       payCallback.payGetOrderInfoFailCallback(errorMsg);
                   }

                   @Override
                   protected void onNext(WebPayUrlBean bean) {
                       // The bg extra is alipay and pay_url is the bean's data field. activity is
                       // used only as the Intent's context.
                       Intent intent = new Intent(activity, WebReActivity.class);
                       intent.putExtra("bg", "alipay");
                       intent.putExtra("pay_url", bean.getData());
                       payCallback.payWebGetDataCallback(intent);
                   }
               });
    }
}
