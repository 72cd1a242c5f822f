/*
 * Singleton that runs the login flow. Each entry point (login, qudao_login, tencentLogin) chooses
 * between auto-login with the credentials saved under "yx_account" and "yx_password" and showing a
 * login dialog. Server login responses handled here end in startFloatViewService. That method
 * saves credentials, starts the float view, shows a welcome toast and passes a JSON payload built
 * from BaseInfo.gSessionObj to SDK.onLoginResult. The three entry points share one loginDialog
 * field, so the first one to create it fixes its type. BaseInfo.gSessionObj must be set before
 * startFloatViewService runs.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.LoginDialog_qudao;
import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.statistics.util.Util;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;

import org.json.JSONObject;

public class LoginControl {

    /**
     * The constructor also assigns the static mSystemService, so it is set once the singleton
     * exists.
     */
    private static LoginControl mLoginControl = null;
    private String mAgentId;
    /**
     * Shared by all three entry points and reused once created. For example, after login creates a
     * LoginDialog, a later qudao_login shows that LoginDialog instead of a LoginDialog_qudao.
     * startFloatViewService dismisses it.
     */
    private DialogFragment loginDialog;
    private String mSiteId;
    private String mDeviceId;
    private static final String TAG = "LoginControl";
    private static SystemService mSystemService;

    private LoginControl() {
        mSystemService = new SystemService();
    }

    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }


    /**
     * 获取登录参数
     */
    private String getTanwanLoginParam(String uname, String password, String deviceParams, String agentId, String siteId) {
        // Builds the payload for SDK.onLoginResult: uname goes in as openid, password as
        // sessionid, and platflag is fixed to "1". If a put throws, later keys are left out but
        // the partial JSON is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("openid", uname);
            json.put("sessionid", password);
            json.put("imei", deviceParams);
            json.put("agent_id", agentId);
            json.put("site_id", siteId);
            json.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void initAutoLogin(final Activity gameActivity, final String channel) {
        // The dialog's swiAccount callback reopens a login entry point. Its timeOutLogin callback
        // logs in with the stored credentials.
        SwiAccountLoadingDialog switchAccountDialog = new SwiAccountLoadingDialog();
        switchAccountDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void swiAccount() {

                // When BaseInfo.gChannelId is not "2", channel "3" goes to tencentLogin and
                // otherwise isOfficeWeb chooses login or qudao_login. gChannelId "2" always goes
                // to qudao_login. Each target checks the auto-login conditions again before
                // showing a dialog.
                FloatView.getInstance().onDestroyFloatView();
                if (!BaseInfo.gChannelId.equals("2")) {
                    if ("3".equals(channel)) {
                        tencentLogin(gameActivity, channel);
                    } else if (ConnectSDK.getInstance().isOfficeWeb()) {
                        login(gameActivity, channel);
                    } else {
                        qudao_login(gameActivity, channel);
                    }
                } else {
                    qudao_login(gameActivity, channel);
                }
            }

            @Override
            public void timeOutLogin() {
                final String uname = Utils.getStringKeyForValue(gameActivity, "yx_account");
                final String pwd = Utils.getStringKeyForValue(gameActivity, "yx_password");
                // A stored password of exactly 32 characters is sent as type 2; any other length
                // is sent as type 1.
                int type = (pwd.length() == 32) ? 2 : 1;
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", pwd)
                        .addParams("type",type+"")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onError(int errorCode, String errorDes) {
                                LoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(gameActivity, errorDes);
                            }

                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                // The session is stored first because startFloatViewService reads
                                // uname and sessionid from it. Remember-password is passed as true
                                // here.
                                BaseInfo.gSessionObj = loginReturn;
                                //处理登录请求
                                LoginControl.getInstance().startFloatViewService(gameActivity, uname, pwd, true, channel);
                            }
                        });

            }
        });
        Bundle bundle = new Bundle();
        // The dialog gets the saved account name under the argument key "name".
        bundle.putString("name", Utils.getStringKeyForValue(gameActivity, "yx_account"));
        switchAccountDialog.setArguments(bundle);
        FragmentTransaction ft = gameActivity.getFragmentManager().beginTransaction();
        ft.add(switchAccountDialog, gameActivity.getClass().getSimpleName());
        // commitAllowingStateLoss allows the add even after the activity has saved its state; the
        // dialog is then lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void login(final Activity gameActivity, final String channel) {
        FloatView.getInstance().onDestroyFloatView();
        // Auto-login needs the isautologin flag, a non-empty stored account and password, and the
        // account found by LoginInfoUtils on the SD card. qudao_login and tencentLogin skip the
        // SD-card check.
        if ((Boolean) SPUtils.get(gameActivity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_password")) && LoginInfoUtils.isHaveAccountFormSDCard(Utils.getStringKeyForValue(gameActivity, "yx_account"))) {
            initAutoLogin(gameActivity, channel);
        } else {
            FragmentManager fm = gameActivity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
            }
            // A dialog that is not attached is added under the tag "logindialog"; one already
            // added, visible or being removed is shown instead.
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction()
                        .show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }

    }


    public void qudao_login(final Activity gameActivity, final String channel) {

        FloatView.getInstance().onDestroyFloatView();
        if ((Boolean) SPUtils.get(gameActivity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_account"))
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_password"))) {
            initAutoLogin(gameActivity, channel);
        } else {
            FragmentManager fm = gameActivity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog_qudao();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction()
                        .show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void startAutoLogin(final Context context, final String uname, final String pwd, final boolean isInput, final String channel) {
        try {
            // Same type rule as timeOutLogin: a 32-character password gives type 2, any other
            // length gives type 1.
            int type = (pwd.length() == 32) ? 2 : 1;
            SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", pwd)
                    .addParams("type",type+"")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int errorCode, String errorDes) {
                            LoadingDialog.cancelDialogForLoading();
                            // The callbacks use BaseInfo.gContext instead of the context argument.
                            // The Activity casts below need it to be an Activity.
                            ToastUtils.toastShow(BaseInfo.gContext, errorDes);
                        }

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            BaseInfo.gSessionObj = loginReturn;
                            // Only when isInput is true does a successful response go on to the
                            // quick-register dialog and startFloatViewService. With false, the
                            // session is stored and nothing else happens.
                            if (isInput) {
                                // RegisterQuickDialog is skipped when gChannelId is "2". The
                                // remember-password flag comes from the "savepsd" preference,
                                // which defaults to true.
                                if (!BaseInfo.gChannelId.equals("2")) {
                                    RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, uname, pwd);
                                }
                                startFloatViewService((Activity) BaseInfo.gContext, uname, pwd, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channel);
                            }

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or started, e.g. a null pwd
            // failing at pwd.length().
            e.printStackTrace();
        }
    }


    public void startFloatViewService(final Activity gameActivity, final String uname, final String pwd, final boolean isRememberPsd, final String channel) {
        // Agent, site and device values are kept in fields and used only in the login payload at
        // the end of this method.
        mAgentId = CommonFunctionUtils.getAgentId(gameActivity);
        mSiteId = CommonFunctionUtils.getSiteId(gameActivity);
        Log.i("yx", "mAgentId = " + mAgentId);
        Log.i("yx", "mSiteId = " + mSiteId);
        mDeviceId = Util.getDeviceParams(gameActivity);
        // The loading dialog and any login dialog are closed before the float view starts.
        LoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Credentials are saved only when both are non-empty. The SD-card copy is added only for
        // channels "1" and "3", so channel must be non-null on this path.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)) {
            SPUtils.put(gameActivity, "yx_account", uname);
            SPUtils.put(gameActivity, "yx_password", pwd);
            Log.e("yx", "no save ac");
            if (channel.equals("1") || channel.equals("3")) {
                // 添加到sd卡中
                LoginInfoUtils.addLoginInfoToSDCard(gameActivity, uname, pwd, isRememberPsd);
            }
        }
        FloatView.getInstance().startFloatView(gameActivity);
        // The welcome toast reuses the yx_dialog_swiaccountloading layout, putting
        // "亲爱的<uname>,欢迎回来" in yx_tv_loading_text and placing it at the top of the screen.
        String title = "亲爱的" + uname + ",欢迎回来";
        LayoutInflater inflater = LayoutInflater.from(gameActivity);
        View layout = null;
        TextView tv_content = null;
        layout = inflater.inflate(Utils.addRInfo("layout", "yx_dialog_swiaccountloading"), null);
        tv_content = (TextView) layout.findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));
        tv_content.setText(title);

        Toast toast = new Toast(gameActivity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();
        // The payload uses uname and sessionid from BaseInfo.gSessionObj, not the uname argument,
        // so the server's LoginReturn must already be stored there.
        String loginParam = getTanwanLoginParam(BaseInfo.gSessionObj.getUname(), BaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId);
        SDK.getInstance().onLoginResult(loginParam, channel);

    }

    public void tencentLogin(final Activity gameActivity, final String channel) {
        FloatView.getInstance().onDestroyFloatView();
        // Same auto-login test as qudao_login. If it fails, a LoginDialog_tencent is created only
        // when loginDialog is still null.
        if ((Boolean) SPUtils.get(gameActivity, "isautologin", false) && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_account"))
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(gameActivity, "yx_password"))) {
            initAutoLogin(gameActivity, channel);
        } else {
            FragmentManager fm = gameActivity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog_tencent();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction()
                        .show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }
    }
}
