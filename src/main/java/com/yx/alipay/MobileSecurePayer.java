/*
 * Starts an Alipay payment on a worker thread and maps the returned status to an SDK result code
 * and message. It then shows a toast and reports to SDK.onResult on the UI thread.
 */
package com.yx.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gather.SDK;

import java.util.Map;

/**
 * 支付宝支付: 在子线程调起支付宝, 结果 (9000 成功, 6001 取消, 其余失败) 交给 SDK.onResult
 */
public class MobileSecurePayer {

    public void pay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in Alipay, which is why it runs off the
                // main thread. The true argument asks it to show a loading indicator.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                Log.i("yx", "alipay resultStatus : " + status);
                final int code;
                final String msg;
                // "9000" maps to 10 and "6001" maps to 33. Any other status, including a missing
                // one (null), maps to 11.
                if ("9000".equals(status)) {
                    code = 10;
                    msg = "支付成功";
                } else if ("6001".equals(status)) {
                    code = 33;
                    msg = "支付取消";
                } else {
                    code = 11;
                    msg = "支付失败";
                }
                // The toast and the callback touch UI and SDK code, so they run on the activity's
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toastShow(activity, msg);
                        SDK.getInstance().onResult(code, msg);
                    }
                });
            }
        }).start();
    }
}
