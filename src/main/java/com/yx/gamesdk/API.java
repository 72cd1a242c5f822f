/*
 * Singleton facade the game calls for init, login, logout, pay, exit, role-data reporting and
 * activity lifecycle events. Most methods pass straight through to the ConnectSDK singleton. A few
 * act first: login returns without a network, pay overwrites the buy and coin counts, and
 * submitExtendData also posts role data to a report URL. onPause and onResume hide or restore the
 * floating view. User identity is read from SDK's current user, which can be null.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.UserExtraData;
import com.yx.gather.a.TencentLoginControl;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.UserPlugin;

public class API {

    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static API mInstance = null;
    /**
     * Values callers can pass to setScreenOrientation, which hands the int to ControlCenter
     * unchanged.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    private boolean mIsMoreAct = false;
    private API() {}

    /**
     * 获取 API 实例
     *
     * @return API实例
     */
    public static API getInstance() {
        if (mInstance == null) {
            mInstance = new API();
        }
        return mInstance;
    }

    /**
     * 初始化SDK。
     *
     * @param sdkCallBack 回调
     */
    public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
        ConnectSDK.getInstance().initSDK(activity,sdkCallBack);
    }

    /**
     * 网络可用时登录。
     *
     * @param gameActivity 调用所在的Activity
     */
    public void login(Activity gameActivity) {
        // With no network the method returns at once, with no login attempt and no signal to the
        // caller.
        if (!CommonFunctionUtils.isNetWorkAvailable(gameActivity)) {
            return;
        }
        ConnectSDK.getInstance().sdkLogin(gameActivity);
    }



    /**
     * 向SDK提供玩家在游戏中的相关信息并上报。
     *
     * @param activity      调用所在的Activity
     * @param userExtraData 用户信息集
     */
    public void submitExtendData(Activity activity,UserExtraData userExtraData) {
        // UserPlugin gets the data only when isOfficeWeb is false; the HTTP report below does not
        // depend on it.
        if (!(ConnectSDK.getInstance().isOfficeWeb())) {
            UserPlugin.getInstance().submitExtraData(userExtraData);
        }
        // Only data types 0 to 5 inclusive are posted. For example, 6 or -1 shows a toast with the
        // bad value and posts nothing.
        if (userExtraData.getDataType()>=0&&userExtraData.getDataType()<=5) {
            // No callback is passed to execute, so the response is not handled here. userid and
            // uname fall back to "nologin" when SDK has no current user.
            SDKHttpUtils.getInstance().post().
                    url("http://report.example/sdk/userinfo.php").
                    addParams("dataType", "" + userExtraData.getDataType()).
                    addParams("serverID", userExtraData.getServerID()).
                    addParams("serverName", userExtraData.getServerName()).
                    addParams("roleID", userExtraData.getRoleID()).
                    addParams("roleName", userExtraData.getRoleName()).
                    addParams("roleLevel", userExtraData.getRoleLevel()).
                    addParams("moneyNum", userExtraData.getMoneyNum()).
                    addParams("userid",SDK.getInstance().getSDKUser()==null?"nologin":SDK.getInstance().getSDKUser().getUserID()+"").
                    addParams("uname",SDK.getInstance().getSDKUser()==null?"nologin":SDK.getInstance().getSDKUser().getUsername()+"").
                    build().execute();
        }else{
            // The toast text includes the rejected dataType value.
            ToastUtils.toastShow(activity,"error datatype:"+userExtraData.getDataType()+"!上报数据datatype不能大于5也不能小于0");
        }

    }

    /**
     * 当游戏退出时调用此方法。
     *
     * @param activity 调用所在的activity
     */
    public void exit(Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 当游戏退出时调用此方法，弹出退出确认框。
     *
     * @param activity 调用所在的activity
     */
    public void exit(Activity activity, final ExitDiglogFragment.ExitListener gameExit) {
        // Only the confirmation dialog is shown here; unlike exit(Activity), this overload makes
        // no ConnectSDK call itself.
        new ExitDiglogFragment(gameExit).show(activity.getFragmentManager(), "退出确认");

    }

    /**
     * 支付。
     *
     * @param activity   调用所在的activity
     * @param payParams 支付参数
     */
    public void pay(Activity activity, final PayParams payParams) {
        // Any buy and coin counts the caller set are replaced with 1 and 100. payParams is changed
        // in place before ConnectSDK receives it.
        payParams.setBuyNum(1);
        payParams.setCoinNum(100);
        Log.i("yx", "sdk now to do yxpay");
        ConnectSDK.getInstance().sdkPay(activity, payParams);
    }

    /**
     * 获取玩家uid
     */
    public String getUid(){
        // Returns "" when there is no user or the user ID turns into the string "0"; otherwise the
        // ID as text, e.g. ID 123 gives "123".
        return (SDK.getInstance().getSDKUser()!=null&&!(SDK.getInstance().getSDKUser().getUserID()+"").equals("0")&&SDK.getInstance().getSDKUser().getUserID()+""!=null)?SDK.getInstance().getSDKUser().getUserID()+"":"";
    }

    /**
     * 获取玩家tokenID
     */
    public String getTokenId(){
        // Returns "" when there is no user or its token is null or empty, otherwise the token.
        return (SDK.getInstance().getSDKUser()!=null&&SDK.getInstance().getSDKUser().getToken()!=null&&!TextUtils.isEmpty(SDK.getInstance().getSDKUser().getToken()))?SDK.getInstance().getSDKUser().getToken():"";
    }

    /**
     * 退出登录.
     */
    public void logout(Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 通知SDK -- onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration config) {
        ConnectSDK.getInstance().onConfigurationChanged(config);
    }

    /**
     * 通知SDK -- onActivityResult
     */
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // TencentLoginControl gets the result only when both BaseInfo.gQQAppId and
        // BaseInfo.gWXAppId are non-empty; ConnectSDK always gets it.
        if(!TextUtils.isEmpty(BaseInfo.gQQAppId)&&!TextUtils.isEmpty(BaseInfo.gWXAppId)){
            TencentLoginControl.getInstance().onQQActivityResult(requestCode,resultCode,data);
        }
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void onPause(Activity activity) {
        // The floating view is hidden on every pause, but onResume restores it only when an SDK
        // user exists, so it stays hidden before login.
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }


    public void onResume(Activity activity) {
        if (SDK.getInstance().getSDKUser() != null) {
            FloatView.getInstance().resumePop();
        }
        ConnectSDK.getInstance().onResume(activity);
    }

    public void setScreenOrientation(int orientation) {
        // There is no range check against the orientation constants above.
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);

    }

    public void onStart() {
        ConnectSDK.getInstance().onStart();
    }

    public void onSaveInstanceState(Bundle bundle) {
        ConnectSDK.getInstance().onSaveInstanceState(bundle);
    }


    public void onStop() {
        ConnectSDK.getInstance().onStop();
    }

    public void onRestart() {
        ConnectSDK.getInstance().onRestart();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
