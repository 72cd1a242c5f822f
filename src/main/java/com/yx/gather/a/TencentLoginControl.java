/*
 * Runs QQ and WeChat sign-in and turns either result into a server login. A QQ login goes through
 * the shared QQ listener, which needs the hosting activity to forward its activity result through
 * onQQActivityResult. A WeChat login sends an authorization request and later receives the code
 * through onWXCode. Both paths end in serverLogin, which stores the session and starts the float
 * view service. The activity from the last doQQLogin or doWXLogin call is kept for toasts and the
 * login request, so one of those must run before any callback arrives.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.PostFormBuilder;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;

import org.json.JSONObject;

/**
 * 腾讯渠道的 QQ / 微信登录: 拿到 QQ 的 openid 或微信的 code 后向服务器登录, 再走 SDK 的登录流程
 */
public class TencentLoginControl {
    private static TencentLoginControl mInstance;
    private Tencent mTencent;
    private Activity mActivity;

    /**
     * One listener instance serves both the login call and the forwarded activity result, so both
     * deliver to the same handlers.
     */
    private final IUiListener mQQListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response is cast to a JSON object; optString gives empty text for a missing
            // openid or access token, and that empty text is still sent.
            JSONObject json = (JSONObject) response;
            serverLogin(SDKHttpUtils.getInstance().postBASE_URL().addDo("qq_login")
                    .addParams("openid", json.optString("openid"))
                    .addParams("access_token", json.optString("access_token")));
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.toastShow(mActivity, "QQ登录失败：" + error.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.toastShow(mActivity, "QQ登录已取消");
        }
    };

    public static TencentLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new TencentLoginControl();
        }
        return mInstance;
    }

    public void doQQLogin(Activity activity) {
        mActivity = activity;
        // The QQ instance is created once with the app id read at that moment, and later logins
        // reuse it.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(BaseInfo.gQQAppId, activity.getApplicationContext());
        }
        mTencent.login(activity, "all", mQQListener);
    }

    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
    }

    public void doWXLogin(Activity activity) {
        mActivity = activity;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, BaseInfo.gWXAppId);
        api.registerApp(BaseInfo.gWXAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yx_login";
        api.sendReq(req);
    }

    /**
     * 微信授权结果, 由 WXEntryActivity 转来
     */
    public void onWXCode(String code) {
        serverLogin(SDKHttpUtils.getInstance().postBASE_URL().addDo("wx_login").addParams("code", code));
    }

    private void serverLogin(PostFormBuilder request) {
        request.isShowprogressDia(true, mActivity).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }

            @Override
            protected void onNext(LoginReturn result) {
                Log.i("yx", "tencent login " + result.getUname());
                // The session is stored before the float view service starts, so it is already in
                // place when that service runs.
                BaseInfo.gSessionObj = result;
                LoginControl.getInstance().startFloatViewService(mActivity, result.getUname(), result.getP(), true, "3");
            }
        });
    }
}
