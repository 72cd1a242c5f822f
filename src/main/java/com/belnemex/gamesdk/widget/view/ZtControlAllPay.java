/*
 * Runs the pay flows against BaseService.BASE_PAY_URL. Both order methods share one GET built by
 * order and block in executeSync. alipay hands the PayTask result back through the handler. For
 * upmp, setAlipayId stores the transaction number, and upmpPay opens the control center for result
 * with it.
 */
package com.belnemex.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.belnemex.gamesdk.activity.ControlCenterActivity;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.AlipayOrderResult;
import com.belnemex.gamesdk.widget.ZtChangeCenterView;
import com.belnemex.sdk.net.service.BaseService;
import com.yx.gamesdk.net.utilss.json.JsonUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝和银联: 下单 (须在子线程调用), 拉起支付; 支付宝结果以 -74 发给 handler,
 * 网页支付时发 -81 关闭等待框
 */
public class ZtControlAllPay {
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Transaction number for upmpPay; null until setAlipayId is called.
     */
    private String mTn;

    public ZtControlAllPay(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private ZtHttpUtils.RequestCall order(String action, String serverId, String price, String userName,
                                          String agentId, String orderId) {
        return ZtHttpUtils.getInstance().get().url(BaseService.BASE_PAY_URL).addDo(action)
                .addParams("serverid", serverId).addParams("paymoney", price).addParams("username", userName)
                .addParams("agentid", agentId).addParams("ext", orderId).build();
    }

    /** 返回 ret, callback_type (alipay_sdk, alipay_wap, alipay_wap_original), orderString, msg */
    public JSONObject getAlipayId(String serverId, String price, String userName, String agentId, String orderId) {
        try {
            // A failed request gives "", which fails to parse and lands in the catch.
            JSONObject result = new JSONObject(order("alipay_android", serverId, price, userName, agentId, orderId).executeSync());
            // Any callback_type starting with alipay_wap, so both wap kinds, sends -81 before
            // returning; alipay_sdk does not.
            if (result.optString("callback_type").startsWith("alipay_wap")) {
                mHandler.sendEmptyMessage(-81);
            }
            return result;
        } catch (JSONException e) {
            // Fallback shaped like a server reply, but ret is the string "0", so read it with
            // optInt or optString.
            Map<String, String> failed = new HashMap<String, String>();
            failed.put("ret", "0");
            failed.put("msg", "网络错误，请稍后重试");
            return new JSONObject(failed);
        }
    }

    /** 银联下单, orderid 为交易流水号; 失败时为 null */
    public AlipayOrderResult getUpmpOrderInfo(String serverId, String price, String userName, String agentId, String orderId) {
        try {
            // Any failure, such as "" from a failed request or a mapping error, returns null.
            return (AlipayOrderResult) JsonUtility.createStrongObjectFromJSON(AlipayOrderResult.class,
                    order("upmp_android", serverId, price, userName, agentId, orderId).executeSync());
        } catch (Exception e) {
            return null;
        }
    }

    public void alipay(final int reqCode, final String orderString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment ends, so it runs on its own thread.
                String result = new PayTask((Activity) mContext).pay(orderString, true);
                // Message -74 carries reqCode in arg1 and the raw result string in obj.
                mHandler.sendMessage(mHandler.obtainMessage(-74, reqCode, 0, result));
            }
        }).start();
    }

    public void setAlipayId(String tn) {
        mTn = tn;
    }

    /** 由控制中心拉起银联控件并接收结果 */
    public void upmpPay(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, ControlCenterActivity.class);
        intent.putExtra("intent_category", ZtChangeCenterView.CATEGORY_PAY);
        intent.putExtra("intent_view", ZtChangeCenterView.VIEW_UPMP);
        // ZtManageInnerView.changeView reads tn back from this intent.
        intent.putExtra("tn", mTn);
        activity.startActivityForResult(intent, reqCode);
    }
}
