/*
 * Connects a game's activity to the SDK singleton and its plugins. initSDK reads manifest metadata
 * into AppInfo, registers mSDKListener with SDK and asks the server which login platform to use.
 * Login, logout, exit and pay then branch on BaseInfo.gChannelId and on the platform flag the
 * server returned. Results come back through SDK.onResult into mSDKListener, which forwards them
 * to the game's SDKCallBack by numeric code. For channels other than "1", "2" and "3", paying
 * first fetches an order on an AsyncTask, then asks the server which pay path to use before
 * handing off to PayPlugin or ControlCenter.
 */
package com.yx.gather.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.AppInfo;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.floatView.FloatViewOntouch;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.ChackAccountUpgradeBean;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.model.WxPlatform;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.YXManage;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKListener;
import com.yx.gather.SDKUser;
import com.yx.gather.order.Order;
import com.yx.gather.order.OrderUtils;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.gather.utils.HttpUtils;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class ConnectSDK {

    /**
     * Resolves to the class's toString text, such as "class com.yx.gather.connect.ConnectSDK", and
     * is used as the tag when a failed auth is reported to the server.
     */
    private final String TAG = "" + getClass().toString();
    /**
     * Created lazily by getInstance, so every caller shares one set of flags and one current
     * PayParams.
     */
    private static ConnectSDK mInstance;
    /**
     * Holds the PayParams of the latest purchase. sdkPay sets it directly for channels "1", "2"
     * and "3"; OrderTask and onGetOrder set it for other channels. Code 10 reads it for the pay
     * report.
     */
    private PayParams mPayParams;
    /**
     * doPay compares the price against this bound after the server replies; a price of 20000 shows
     * a toast and starts no payment.
     */
    private final int mMaxPrice = 10000;
    private final String THIRDPLATFORM = "0";
    private final String YXPLATFORM = "1";
    /**
     * Starts as "0" and is replaced by whatever platform string the login-type response carries;
     * sdkLogin, sdkLogout and sdkExit all branch on it.
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;//第三方平台
    /**
     * Only initSDK assigns this, and the listener calls it without a null check, so initSDK must
     * run before SDK raises any result.
     */
    private static SDKCallBack mSDKCallBack;



    /**
     * Set when an OrderTask starts and cleared in its onPostExecute, so a second sdkPay during the
     * request only shows a toast.
     */
    private boolean isGettingOrder = false;

    /**
     * Becomes true only after the login-type request succeeds, and is reset on failure; sdkLogin
     * will not route a login until it is true.
     */
    private boolean isGetLoginType = false;
    /**
     * Records that sdkLogin was called before the login type was known, so a successful
     * getLoginType can replay that login once.
     */
    private boolean isLoginAfter = false;

    /**
     * SDK calls this listener, registered in initSDK, for both auth results and coded results;
     * each case turns a code into one SDKCallBack method.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onAuthResult(SDKUser su) {
            // A successful user goes to the game first. For channels "1" to "3", the
            // account-upgrade query then reads the token and user id from SDK's current user. A
            // failure is only reported to the server; the game gets no login callback.
            if (su.isSuc()) {
                mSDKCallBack.onLoginResult(su);
                if(isOfficeWeb()) {
                    chackAccountUpgrade();
                }
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG,
                        "onAuthResult(final  UToken authResult) get Token fail !");
            }
        }

        @Override
        public void onResult(int code, String msg) {
            Log.i("yx", "code : " + code + ",message : " + msg);

            // For channels "1" to "3", once Constants.ISPAYCALLBACK is true, codes 10, 11 and 33
            // are dropped here. This class sets the flag when it forwards a pay result and never
            // clears it.
            if(isTanwanPayCallBack(code)){
                Log.e("yx","pay not callback,return");
                return;
            }

            switch (code) {
                // Code 1 is raised by getLoginType with "init success".
                case 1:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Code 8 clears the auto-login preference, removes the float view and blanks the
                // user before the game is told, so the callback sees a logged-out user.
                case 8:
                    if (BaseInfo.gContext != null) {
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 34:
                    try {
                        // When the YX_ISGAMEEXIT metadata flag is true, the game handles the exit
                        // itself; otherwise a confirm dialog is shown. An exception in either path
                        // skips the exit report below.
                        if (HttpUtils.getBooleanFromMateData(SDK.getInstance().getContext(), "YX_ISGAMEEXIT")) {
                            mSDKCallBack.onExitResult(true);
                        } else {
                            exitGame();
                        }
                        LogReportUtils.getDefault().onExitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("yx", "退出异常");
                    }
                    break;
                case 10:
                case 11:
                // Codes 10, 11 and 33 are pay results. Only code 10 reports the paid order, and
                // all three set ISPAYCALLBACK, which the channel filter above checks.
                case 33:
                    if (code == 10) {
                        Log.e("yx", "jrtt pay suc");
                        LogReportUtils.getDefault().onPayReport(mPayParams, null, true);
                    }
                    Constants.ISPAYCALLBACK = true;

                    mSDKCallBack.onPayResult(code);

                    break;
                case 37:
                    // Code 37 reaches the game as a logout result, but unlike code 8 it leaves the
                    // user, the preference and the float view as they are.
                    mSDKCallBack.onLogoutResult(code);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set to true when a pre-login notice is shown, and makes sdkLogin hold back. It is public so
     * other code can read or reset it; this class never sets it back to false.
     */
    public boolean isNewsResultOn = false;

    /**
     * Set by sdkLogin when a login arrives while the notice is open, so it can be done after the
     * notice closes; this class never reads it.
     */
    public boolean isToLogin = false;

    public static ConnectSDK getInstance() {
        // The first call creates the instance and later calls return the same object.
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    public PayParams getPayParams() {
        return mPayParams;
    }

    public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
        // setAppInfo runs first so ControlCenter gets the manifest ids before anything else
        // starts.
        setAppInfo(activity);

        Log.e("yx","BaseInfo.gChannelId ： " + BaseInfo.gChannelId);

        this.mSDKCallBack = sdkCallBack;
        // The listener is registered before SDK.init so results raised during init reach
        // mSDKListener. getLoginType then starts an async request whose success may emit code 1.
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);
        BaseInfo.gSessionObj = new LoginReturn();
        getLoginType(activity);
    }

    public boolean isOfficeWeb() {
        // Example: channel "2" gives true and "5" gives false; many branches treat true as the
        // in-house login and pay path.
        return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("2") || BaseInfo.gChannelId.equals("3");
    }

    private boolean isTanwanPayCallBack(int code) {
        // True only for channels "1" to "3", for a pay code, and after a pay result has already
        // gone out.
        return isOfficeWeb() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;

    }

    /**
     * 设置sdk上传所用的基本信息
     * @param activity
     */

    private void setAppInfo(Activity activity) {
        // Reads ids from manifest metadata and hands them to ControlCenter and YXManage before the
        // ids are checked, so both get set up even when the error dialog follows.
        AppInfo appInfo = new AppInfo();
        appInfo.setCtx(activity);
        String appid = HttpUtils.getIntFromMateData(activity, "YX_GAME_ID") + "";
        appInfo.setAppId(appid);
        String appkey = HttpUtils.getStringFromMateData(activity, "YX_APP_KEY");
        appInfo.setAppKey(appkey);
        // A channel metadata value of 0 becomes "1", and 5 becomes "5"; the metadata is read
        // twice, once for the test and once for the value.
        String channelId = HttpUtils.getIntFromMateData(activity, "YX_CHANNELID") == 0 ? "1" : HttpUtils.getIntFromMateData(activity, "YX_CHANNELID") + "";
        appInfo.setChannelId(channelId);
        String qqAppId = HttpUtils.getStringFromMateData(activity, "YX_QQAPPID");
        appInfo.setQqAppId(qqAppId);
        String wxAppId = HttpUtils.getStringFromMateData(activity, "YX_WXAPPID");
        appInfo.setWxAppId(wxAppId);
        ControlCenter.getInstance().inital(appInfo);
        YXManage.getInstance().activateGame(activity);
        // The int game id becomes a string, so a zero id arrives as "0" and is caught here.
        // Missing ids show a dialog that cannot be dismissed; its only button finishes the
        // activity and ends the process.
        if (appid == null || appid.equals("") || appid.equals("0") || appkey == null || appkey.equals("")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            builder1.setTitle("ERROR : 参数不全");
            builder1.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
            builder1.setCancelable(false);
            builder1.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    System.exit(0);
                }
            });
            builder1.show();
        } else {
            // app key is not written to the log
            Log.i("yx", "appid : " + appid);
        }
    }

    private void exitGame() {
        // The dialog is built on SDK's current activity. The button labelled cancel does nothing,
        // and the neutral exit button finishes that activity and calls System.exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(SDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确认退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        builder.show();
    }


    private boolean isSupportExit() {
        // Always false for channels "1" to "3"; otherwise UserPlugin decides whether it supports
        // "exit".
        if (!isOfficeWeb()) {
            return UserPlugin.getInstance().isSupport("exit");
        } else {
            return false;
        }
    }


    /**
     * Guards run in order: unknown login type (start the request and defer), a click within 500
     * ms, then an open notice. Channel "2" is tested before the isOfficeWeb branch because it also
     * passes isOfficeWeb. Channels "1" and "3" use login type "3" when YX_ISTENCENT is set and "1"
     * otherwise. A channel outside "1" to "3" with flag "1" uses qudaoLogin, and any other goes to
     * UserPlugin.
     */
    public void sdkLogin(final Activity activity) {
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        if (isNewsResultOn) {
            // 登录前公告关闭后再登录
            isToLogin = true;
            return;
        }
        if (BaseInfo.gChannelId.equals("2")) {
            qudaoLogin(activity);
        } else if(!isOfficeWeb() && mLoginPlatformFlag.equals(YXPLATFORM)) {
            qudaoLogin(activity);
        }else if (isOfficeWeb()) {
            Log.i("yx", "is tencent : " + HttpUtils.getBooleanFromMateData(activity, "YX_ISTENCENT"));
            if (HttpUtils.getBooleanFromMateData(activity, "YX_ISTENCENT")) {//是腾讯应用
                tencentLogin(activity, 3 + "");

            } else {
                officeWebLogin(activity, 1 + "");
            }
        } else {
            UserPlugin.getInstance().login();
        }
    }


    public void sdkLogout(Activity activity) {
        Log.i("yx", "logout");
        // Channels "1" to "3", and any flag other than "0", log out through the server. The
        // loading dialog is shown only when the network is up.
        if(isOfficeWeb() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "logout game inner");
            if (CommonFunctionUtils.isNetWorkAvailable(activity)) {
                LoadingDialog.showDialogForLoading(activity, "正在注销", true);
            }
            // On success, code 8 goes through SDK.onResult, and the listener's case 8 already
            // blanks the user before setUserInfoNull runs again. On error, only the dialog is
            // closed and the user stays logged in.
            SDKHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int i, String s) {
                    LoadingDialog.cancelDialogForLoading();
                }

                @Override
                protected void onNext(LoginReturn loginReturn) {
                    SDK.getInstance().onResult(8, "logout success");
                    setUserInfoNull();
                }
            });
        }else {
            UserPlugin.getInstance().logout();
        }
    }

    public void sdkExit(Activity activity){
        Log.i("yx", "exit");
        // && binds first, giving (isOfficeWeb && !isSupportExit) || flag not "0". Because
        // isSupportExit is false for channels "1" to "3", that becomes isOfficeWeb || flag not
        // "0". Example: channel "5" with flag "0" calls UserPlugin.exit, while channel "5" with
        // flag "1" emits code 34.
        if (isOfficeWeb() && !isSupportExit() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
            return;
        }
        Log.i("yx", "isSupportExit");
        UserPlugin.getInstance().exit();
    }


    /*************************************************
     * The following for ActivityLifeCycle
     ************************************************/
    public void onStart() {
        // Each lifecycle hook below forwards to SDK, and most also send a matching report to
        // LogReportUtils.
        SDK.getInstance().onStart();
    }

    public void onRestart() {
        SDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onStop() {
        SDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        if (isOfficeWeb()) {
            // For channels "1" to "3", the float view is repositioned after a configuration change
            // such as a rotation.
            FloatViewOntouch.getInstance().floatViewToGo();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onNewIntent(Intent intent) {
        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        SDK.getInstance().onWindowFocusChanged(hasWindowFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay result is parsed first, then ControlCenter gets the request code alone, then SDK
        // gets the full result.
        payActivityResult(requestCode, resultCode, data);
        ControlCenter.getInstance().onActivityResult(requestCode);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*************************************************
     * The above for ActivityLifeCycle
     ************************************************/

    /*************************************************
     * The following for pay
     ************************************************/

    public void sdkPay(final Activity activity, PayParams payParams) {
        // Clicks within 500 ms are ignored. Channels "1", "2" and "3" store the params and open
        // ControlCenter's pay. Other channels fetch an order first, one at a time.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        Log.e("yx","金额 ： " + payParams.getPrice());
        if (BaseInfo.gChannelId.equals("2")) {
            mPayParams = payParams;
            ControlCenter.getInstance().pay(activity);
        } else if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("3")) {
            if (!isGettingOrder) {
                isGettingOrder = true;
                new OrderTask(activity, payParams).execute(payParams);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }
        } else {
            mPayParams = payParams;
            ControlCenter.getInstance().pay(activity);
        }
    }


    public void onGetOrder(final Activity activity, final PayParams payParams, Order order) {
        // A null order is ignored here, since onPostExecute already toasted the failure. Otherwise
        // the order id and extension are copied into the params before doPay is posted to the UI
        // thread.
        if (order != null) {
            payParams.setOrderID(order.getOrder());
            payParams.setExtension(order.getExtension());
            mPayParams = payParams;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, payParams);
                }
            });
        }
    }


    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("yx", "requestCode : " + requestCode);
        Log.e("yx", "resultCode : " + resultCode);
        // Runs only while the pay dialog is showing on channel "1". A null Intent returns before
        // any result or event goes out.
        if (Constants.PAYDIALOGSHOWING && BaseInfo.gChannelId.equals("1")) {//支付界面
            String msg = "";// 支付结果描述
            int payCode = 10033;
            if (data == null) {
                Log.i("yx", "data == null");
                return;
            }
            String respCode = data.getStringExtra("resultCode");
            Log.i("yx", "requestCode : " + requestCode);
            Log.i("yx", "resultCode : " + resultCode);
            Log.i("yx", "respCode : " + respCode);
            if (TextUtils.isEmpty(respCode)) {
                // The result is read from "resultCode", or from "pay_result" when the first is
                // empty.
                respCode = data.getStringExtra("pay_result");
            }
            // Mapping: "success" in any case gives 10; "cancel" in any case, an empty value or
            // exactly "NOTPAY" gives 33; "fail" gives 11. Any other value, such as "pending",
            // sends nothing to SDK, yet the event below still posts code 10033 with an empty
            // message.
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                msg = "支付成功";
                payCode = 10;
                SDK.getInstance().onResult(10, "pay success");
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                SDK.getInstance().onResult(33, "pay cancel");
                msg = "支付取消";
                payCode = 33;
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                SDK.getInstance().onResult(11, "pay fail");
                msg = "支付失败";
                payCode = 11;
            }
            EventBus.getDefault().post(new PayResultEvent(payCode, msg));
        }
    }


    private void doPay(final Activity activity, final PayParams payParams) {
        // Asks the server, with the username and channel, which pay path to use. The price is
        // checked only after the reply, so an oversized amount still makes the request.
        LoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", false);
        SDKHttpUtils.getInstance().post().url("https://app.gamesdk.example/sdk/state.php").addDo("pay").addParams("json", "1").addParams("uname", SDK.getInstance().getSDKUser().getUsername()).addParams("platform", BaseInfo.gChannelId).build().execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform result) {
                Log.i("yx", "result: " + result.getPlatform());
                if (payParams.getPrice() > mMaxPrice) {
                    ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                } else {
                    // Channel "2" uses PayPlugin. Channels "1" and "3", or a server platform of
                    // "1", use yxPay. Every other case ends in PayPlugin.pay.
                    if (BaseInfo.gChannelId.equals("2")) {
                        PayPlugin.getInstance().pay(payParams);
                    } else if (isOfficeWeb() || result.getPlatform().equals(YXPLATFORM)) {
                        yxPay(activity, result);
                    } else if(!isOfficeWeb()){
                        PayPlugin.getInstance().pay(payParams);
                    }else {
                        PayPlugin.getInstance().pay(payParams);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // A failed platform query shows the server message, and no payment starts.
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            public void onErrorData(int code, String msg, String orderId, String merchants) {
            }
        });
    }

    private void yxPay(Activity activity, WxPlatform platform) {
        // Platform "1" opens ControlCenter's new pay flow; any other value opens its standard pay.
        if (platform.getPlatform().equals(YXPLATFORM)) {
            ControlCenter.getInstance().newPay(activity);
        } else {
            ControlCenter.getInstance().pay(activity);
        }
    }

    /*************************************************
     * The above for pay
     ************************************************/


    /*************************************************
     * The following for inter
     ************************************************/
    private void getLoginType(final Activity activity) {
        // On error, the flag is cleared so the next sdkLogin retries, and the message is shown. On
        // success, the server platform is stored. For flag "1" or channels "1" to "3", code 1 is
        // emitted and the pre-login notice is requested. A deferred login then replays; because
        // isGetLoginType is already true, that sdkLogin cannot start another request.
        SDKHttpUtils.getInstance().post().url("https://app.gamesdk.example/sdk/state.php").addDo("login").addParams("json", "1").addParams("platform", BaseInfo.gChannelId).build().execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onError(int code, String msg) {
                isGetLoginType = false;
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            protected void onNext(WxPlatform result) {
                isGetLoginType = true;
                mLoginPlatformFlag = result.getPlatform();
                Log.i("yx","mLoginPlatformFlag is " + mLoginPlatformFlag);
                if ( mLoginPlatformFlag.equals(YXPLATFORM) || isOfficeWeb()) {
                    SDK.getInstance().onResult(1, "init success");
                    Log.i("yx","mLoginPlatformFlag is  YX_PLATFORM");
                    showNoticeBeforeLogin(activity);
                }
                if (isLoginAfter) {
                    sdkLogin(activity);
                    isLoginAfter = false;
                }
            }
        });
    }


    /**
     * 有登录前公告时显示, 公告关闭后才登录
     */
    private void showNoticeBeforeLogin(final Activity activity) {
        // Only the first notice's URL is shown. An empty or missing list shows nothing, and
        // isNewsResultOn stays as it was.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("login_notice").build().execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean result) {
                if (result.getData() != null && !result.getData().isEmpty()) {
                    isNewsResultOn = true;
                    new NoticeBeforeLoginDialog().show(activity.getFragmentManager(), result.getData().get(0).getURL());
                }
            }
        });
    }

    private void qudaoLogin(Activity context) {
        // Passes the current channel id so LoginControl can pick the channel login.
        LoginControl.getInstance().qudao_login(context, BaseInfo.gChannelId);
    }


    private void officeWebLogin(Activity activity, String type) {
        LoginControl.getInstance().login(activity, type);
    }


    private void tencentLogin(Activity activity, String type) {
        LoginControl.getInstance().tencentLogin(activity, type);
    }

    /**
     * 设置用户信息为null
     */
    private void setUserInfoNull() {
        // Blanks the existing user object in place rather than replacing it, so other holders of
        // the same SDKUser see cleared fields; when there is no user, nothing happens.
        if (SDK.getInstance().getSDKUser() != null) {
            SDK.getInstance().getSDKUser().setExtension("");
            SDK.getInstance().getSDKUser().setSdkUserID("");
            SDK.getInstance().getSDKUser().setSdkUsername("");
            SDK.getInstance().getSDKUser().setSuc(false);
            SDK.getInstance().getSDKUser().setToken("");
            SDK.getInstance().getSDKUser().setUserID(0);
            SDK.getInstance().getSDKUser().setUsername("");
        }
    }

    // 账号升级
    protected void chackAccountUpgrade() {

        // Sends the current token as phpsessid along with the user id, and stores the returned
        // state in BaseInfo.isHaveAccountUpgrade. Errors are ignored, so the flag keeps its
        // previous value.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", SDK.getInstance().getSDKUser().getUserID() + "")
                .build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
            @Override
            protected void onError(int i, String s) {

            }

            @Override
            protected void onNext(ChackAccountUpgradeBean chackAccountUpgradeBean) {
                BaseInfo.isHaveAccountUpgrade = chackAccountUpgradeBean.getState();
            }

        });
    }


    /**
     * Fetches an order off the UI thread for channels outside "1" to "3"; the constructor stores
     * the params in mPayParams.
     */
    class OrderTask extends AsyncTask<PayParams, Void, Order> {

        private Activity activity;

        public OrderTask(Activity activity, PayParams payParams) {
            this.activity = activity;
            mPayParams = payParams;

        }

        @Override
        protected Order doInBackground(PayParams... params) {
            // Reads mPayParams, the field set in the constructor, rather than the varargs; a null
            // result means the order failed.
            return OrderUtils.getOrder(activity, mPayParams);
        }

        @Override
        protected void onPostExecute(Order result) {
            // Runs on the UI thread. It closes the dialog from onPreExecute and clears
            // isGettingOrder before branching, so a failed order can be retried at once.
            LoadingDialog.cancelDialogForLoading();
            isGettingOrder = false;
            if (result == null) {
                ToastUtils.toastShow(activity, "下单失败，请重试");
            } else {
                onGetOrder(activity, mPayParams, result);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; this dialog cannot be cancelled and
            // stays until onPostExecute closes it.
            LoadingDialog.showDialogForLoading(activity, "正在下单，请稍后", false);
        }
    }

}
