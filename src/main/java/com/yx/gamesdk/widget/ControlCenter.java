/*
 * Singleton that the SDK routes through. inital copies AppInfo into the static BaseInfo fields,
 * pay shows PayDialog, and newPay offers WeChat or Alipay web payment. After newPay starts the pay
 * page with request code 123, onActivityResult queries the order id from ConnectSDK's pay params
 * and reports 10 through SDK.onResult if the query succeeds, or 11 if it fails; cancelling the
 * chooser reports 33. setScreenOrientation maps the API constants to ActivityInfo values, which
 * getScreenOrientation returns.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.yx.gamesdk.API;
import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.AppInfo;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.pay.AliWebPayDecorator;
import com.yx.gamesdk.pay.PayCallback;
import com.yx.gamesdk.pay.PayPlun;
import com.yx.gamesdk.pay.WxWebPayDecorator;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;

/**
 * SDK 的入口: 保存初始化参数, 打开支付, 注册后登录, 记录屏幕方向
 */
public class ControlCenter {
    /** WebReActivity 的请求码, 与 PayDialog 相同 */
    private static final int WEB_PAY_REQUEST = 123;
    private static ControlCenter mInstance;
    /**
     * Until setScreenOrientation is called, the orientation stays unspecified.
     */
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static ControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new ControlCenter();
        }
        return mInstance;
    }

    public void inital(AppInfo appInfo) {
        // This must run before anything that reads BaseInfo, such as Utils.addRInfo, which needs
        // gContext.
        BaseInfo.gContext = appInfo.getCtx();
        BaseInfo.gAppId = appInfo.getAppId();
        BaseInfo.gAppKey = appInfo.getAppKey();
        BaseInfo.gChannelId = appInfo.getChannelId();
        BaseInfo.gQQAppId = appInfo.getQqAppId();
        BaseInfo.gWXAppId = appInfo.getWxAppId();
        Log.i("yx", "inital appid : " + BaseInfo.gAppId + ", channel : " + BaseInfo.gChannelId);
    }

    /** 支付框 (官方渠道) */
    public void pay(Activity activity) {
        new PayDialog().show(activity.getFragmentManager(), "PayDialog");
    }

    /** 网页支付: 玩家选微信或支付宝, 下单后打开支付页 */
    public void newPay(final Activity activity) {
        // The callback captures the activity: a failed order shows a toast and reports code 11,
        // and a successful one starts the pay page for a result.
        final PayCallback callback = new PayCallback() {
            @Override
            public void payGetOrderInfoFailCallback(String msg) {
                ToastUtils.toastShow(activity, msg);
                SDK.getInstance().onResult(11, "pay fail");
            }

            @Override
            public void payWebGetDataCallback(Intent intent) {
                activity.startActivityForResult(intent, WEB_PAY_REQUEST);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("请选择支付方式")
                .setItems(new String[]{"微信支付", "支付宝支付"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, WeChat; any other index picks Alipay.
                        PayPlun payPlun = which == 0 ? new WxWebPayDecorator(callback) : new AliWebPayDecorator(callback);
                        // Pay params are read from ConnectSDK at click time, not when the chooser
                        // opens.
                        payPlun.pay(activity, ConnectSDK.getInstance().getPayParams());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the chooser without picking an item reports code 33.
                        SDK.getInstance().onResult(33, "pay cancel");
                    }
                })
                .show();
    }

    /** 网页支付页关闭后 (经 API.onActivityResult) 查询订单: 已支付 10, 未支付 11 */
    public void onActivityResult(int requestCode) {
        // Other request codes are ignored, so only a return from the page started with
        // WEB_PAY_REQUEST triggers a query.
        if (requestCode != WEB_PAY_REQUEST) {
            return;
        }
        // The outcome is judged by the order query alone, because the pay page's result code is
        // not passed in here.
        PayDialog.queryOrder(ConnectSDK.getInstance().getPayParams().getOrderID(), new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int code, String errorMsg) {
                SDK.getInstance().onResult(11, "pay fail");
            }

            @Override
            protected void onNext(CommenHttpResult result) {
                SDK.getInstance().onResult(10, "pay success");
            }
        });
    }

    public void registerSuccess(Activity activity, String uname, String pwd, boolean isInput, String channel) {
        // Registration hands straight to auto-login with the new credentials and channel.
        LoginControl.getInstance().startAutoLogin(activity, uname, pwd, isInput, channel);
    }

    /** API.SCREEN_ORIENTATION_*: SDK 自己的页面按此方向显示 */
    public void setScreenOrientation(int orientation) {
        if (orientation == API.SCREEN_ORIENTATION_PORTRAIT) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation == API.SCREEN_ORIENTATION_LANDSCAPE) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            // Any other value, e.g. an unknown int, gives SCREEN_ORIENTATION_SENSOR.
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }
}
