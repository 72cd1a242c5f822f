/*
 * Bridges the game and the SDK. initSDK must run first: it stores the game's callback, reads the
 * game id and platform from meta-data, and installs the main-thread login handler that later turns
 * login and logout messages into onLoginResult and onLogoutResult. login, logout, pay and
 * submitExtendData then work against the session held in ZtBaseInfo.gSessionObj and the token in
 * ZTSDK, and pay hands the order to ZtPlatform and ZtSDKUIActivity. The lifecycle methods forward
 * to TeaAgent only when the platform is 1.
 */
package com.belnemex.game.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.dialog.ZtCommomDialog;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.net.service.BaseService;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.statistics.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 连接游戏和 SDK: 初始化, 登录, 注销, 支付, 角色上报, 退出, 生命周期
 */
public class ZtConnectSDK {
    private static ZtConnectSDK mInstance;
    /**
     * Set only by initSDK; the login handler and exit dereference it, so they need initSDK to have
     * run.
     */
    private ZtSDKCallBack mCallBack;

    /** 游戏接收 SDK 结果: onInitResult 0 为成功, onLogoutResult -82 为已注销 */
    public interface ZtSDKCallBack {
        void onLoginResult(ZTToken tokenInfo);

        void onLogoutResult(int code);

        void onInitResult(int result);

        void onExit();
    }

    public static ZtConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ZtConnectSDK();
        }
        return mInstance;
    }

    public void initSDK(Activity activity, ZtSDKCallBack callBack) {
        mCallBack = callBack;
        ZtAppInfo appInfo = new ZtAppInfo();
        appInfo.setCtx(activity);
        // Must come before the id check, because inital is what fills ZtBaseInfo.gAppId.
        ZtControlCenter.getInstance().inital(appInfo);
        // inital stores String.valueOf of the meta-data int, so a game id read as 0 shows up as
        // "0"; init then stops with -1 and installs no login handler.
        if ("0".equals(ZtBaseInfo.gAppId)) {
            Log.e("belnemex", "meta-data BELNEMEX_GAME_ID missing");
            callBack.onInitResult(-1);
            return;
        }
        ZtApp.SDK_PLATFORM = ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_SDK_PLATFORM");
        if (ZtApp.SDK_PLATFORM == 1) {
            // Statistics are set up only for platform 1, matching the guards in onResume and
            // onPause.
            TeaAgent.init(TeaConfigBuilder.create(activity).setAppName(CommonFunctionUtils.getAppName(activity))
                    .setChannel(CommonFunctionUtils.getAgentId(activity))
                    .setAid(ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_TT_AID")).createTeaConfig());
        }
        // Bound to the main looper so the game's callbacks run on the UI thread, whichever thread
        // sends the message.
        ZtCallBackListener.mOnLoginProcessListener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Code 1 expects gSessionObj to be filled already; the token reads uid, uname
                    // and session id from it and is stored in ZTSDK before the game hears of it.
                    // Codes other than 1 and -82 are ignored.
                    LoginReturn info = ZtBaseInfo.gSessionObj;
                    ZTToken token = new ZTToken(true, info.getUid(), info.getUname(), info.getSessionid());
                    ZTSDK.getInstance().setUToken(token);
                    mCallBack.onLoginResult(token);
                } else if (msg.what == -82) {
                    mCallBack.onLogoutResult(-82);
                }
            }
        };
        // Reported only after the handler is in place, so a game that logs in right after success
        // has a listener ready.
        callBack.onInitResult(0);
    }

    /** 有公告时先显示公告, 关闭后打开登录界面 */
    public void login(Activity activity) {
        ZtShowGameNotice.getInstance().showNotice(activity);
    }

    public void logout(final Activity activity) {
        // ztLogout in the shown code always calls back with -82, whether or not a session existed.
        ZtPlatform.getInstance().ztLogout(activity, new ZtCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int code) {
                // Auto-login is switched off and the float view removed before the code is
                // forwarded, so the game sees the logout only after the SDK's own cleanup.
                ZtUtils.setSharePreferences(activity, "belnemex_auto_login", false);
                ZtFloatView.getInstance().onDestroyFloatView();
                // Goes through the handler from initSDK, which maps -82 to onLogoutResult(-82).
                ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
            }
        });
    }

    public void exit(Activity activity) {
        // singleButton false adds a cancel button that only closes the dialog; just the OK button
        // reaches onExit.
        new ZtCommomDialog("退出游戏", "确定要退出游戏吗？", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onExit();
            }
        }).show(activity.getFragmentManager(), "exit");
    }

    /**
     * 向服务器下单, 拿到订单号后打开支付界面
     */
    public void pay(final Activity activity, final ZTPayParams params) {
        // Checks the ZTSDK token, not gSessionObj, so the token cleared by ztLogout blocks paying.
        if (ZTSDK.getInstance().getUToken() == null) {
            ToastUtils.toastShow(activity, "请先登录");
            return;
        }
        // Not cancelable; the callback cancels it first on every result, success or failure.
        ZtLoadingDialog.showDialogForLoading(activity, "正在下单...", false);
        // Sends username plus every non-null field of params, for example price 6 and productId
        // "p1" give price=6, buyNum=0, coinNum=0, roleLevel=0 and productId=p1.
        addFields(ZtHttpUtils.getInstance().post().url(BaseService.BASE_PAY_URL).addDo("get_order")
                .addParams("username", ZTSDK.getInstance().getUToken().getUsername()), params)
                .build().executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        ZtLoadingDialog.cancelDialogForLoading();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only ret 1 opens the pay screen: the order id is stored on params,
                            // params become ZtPlatform's current order, and a fresh pay-process
                            // listener is installed before the activity starts on the pay page.
                            if (obj.getInt("ret") == 1) {
                                params.setOrderID(obj.getString("orderid"));
                                ZtPlatform.getInstance().mPayParams = params;
                                ZtBaseInfo.gIsPayCallback = false;
                                ZtCallBackListener.mOnPayProcessListener = new ZtCallBackListener.OnPayProcessListener();
                                Intent intent = new Intent(activity, ZtSDKUIActivity.class);
                                intent.putExtra("init_fragment", HomeContentLayout.FRAGMENT_ID_PAY);
                                activity.startActivity(intent);
                                return;
                            }
                            // Any other ret shows the server's msg text.
                            ToastUtils.toastShow(activity, obj.getString("msg"));
                        } catch (JSONException e) {
                            ToastUtils.toastShow(activity, "下单失败，请稍后重试");
                        }
                        // Both failure paths, a non-1 ret and unparsable JSON, report 11 to the
                        // game's pay result listener; success returned earlier and reports nothing
                        // here.
                        ZtAPI.getInstance().getPayResultListener().onPayResult(11);
                    }
                });
    }

    /** 角色信息按字段名上报 */
    public void submitExtendData(ZTUserExtraData data) {
        // Reports need a live session; without one nothing is sent and the game is not told.
        if (ZtBaseInfo.gSessionObj == null) {
            Log.e("belnemex", "not logged in, role data not sent");
            return;
        }
        // The session name and id go first, then the bean's fields are added by addFields.
        addFields(ZtHttpUtils.getInstance().post().url(BaseService.BASE_URL).addDo("role_data")
                .addParams("uname", ZtBaseInfo.gSessionObj.getUname())
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid()), data)
                .build().executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // The server reply is only logged; success or failure is never passed back
                        // to the game.
                        Log.i("belnemex", "role data: " + result);
                    }
                });
    }

    /**
     * Copies each field declared directly on the bean's class into the request as
     * name=String.valueOf(value), skipping null values. Inherited fields are not included, and
     * reflection gives no fixed field order. A field that cannot be read is logged and skipped,
     * and the same call is returned for chaining.
     */
    private static ZtHttpUtils.RequestCall addFields(ZtHttpUtils.RequestCall call, Object bean) {
        for (Field field : bean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if (field.get(bean) != null) {
                    call.addParams(field.getName(), String.valueOf(field.get(bean)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return call;
    }

    /**
     * TeaAgent only runs when platform 1 was set in initSDK.
     */
    public void onResume() {
        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onResume(ZTSDK.getInstance().getContext());
        }
    }

    public void onPause() {
        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onPause(ZTSDK.getInstance().getContext());
        }
    }

    /**
     * Removes the floating icon so its popup does not outlive the game activity.
     */
    public void onDestroy() {
        ZtFloatView.getInstance().onDestroyFloatView();
    }

    /** SDK 无需处理的其他生命周期, 记日志 */
    public void onActivityEvent(String event) {
        Log.i("belnemex", "activity " + event);
    }
}
