/*
 * Turns a raw response string into a typed result and routes it to subclass hooks. onAfter parses
 * the JSON into the type given at construction, closes the loading dialog, then calls onNext when
 * ret is 1 or onError and onErrorData otherwise. An error value of -7 also starts a background
 * re-login with the account and password read through SPUtils. Any exception during parsing or in
 * the hooks is reported as code -10086.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.json.JsonUtility;
import com.yx.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {
    /**
     * Passed to ReflectionUtils.discoverType to pick the class the JSON is mapped into.
     */
    private java.lang.reflect.Type mType;

    public Callback(Type type) {
        this.mType = type;
    }

    public java.lang.reflect.Type getmType() {
        return mType;
    }

    public void onAfter(String result, String url, String parameters) {
        try {
            //对返回数据进行统一处理
            BaseData data = (BaseData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), result);

            LoadingDialog.cancelDialogForLoading();
            // 1 is the only success value; 0, negatives and any other number go to the error
            // hooks.
            if (data.getRet() == 1) {
                onNext((T) data);
            } else {
                // The check uses getError, not getRet; the re-login runs asynchronously and
                // onError still fires with the original failure.
                if (data.getError() == -7) {
                    loginBack();
                }
                onError(data.getRet(), data.getMsg());
                onErrorData(data.getRet(), data.getMsg(), url, parameters);
            }
        } catch (Exception e) {
            // The try also covers onNext and onError, so an exception thrown by a subclass handler
            // ends up reported here as -10086 as well.
            e.printStackTrace();
            onError(-10086, "请求数据失败");
            onErrorData(-10086, "请求数据失败", url, parameters);
        }
    }

    //重新登录
    private void loginBack() {
        String uname = (String) SPUtils.get(BaseInfo.gContext, "yx_account", "");
        String pwd = (String) SPUtils.get(BaseInfo.gContext, "yx_password", "");
        int type = 1;
        // A stored password of exactly 32 characters is sent with type 2, any other length with
        // type 1; for example a 6-character password gives type=1.
        if (pwd.length() == 32) {
            type = 2;
        }
        SDKHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("type", "" + type)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    // Failures of the re-login are ignored.
                    @Override
                    protected void onError(int errorCode, String msg) {

                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {

                        ToastUtils.toastShow(BaseInfo.gContext,"已重新登录链接");
                        // Stores the new login result as the global session object.
                        BaseInfo.gSessionObj = loginReturn;
                    }
                });
    }

    protected abstract void onError(int errorCode, String msg);

    /**
     * Optional hook that also receives the request url and parameters; the default does nothing.
     */
    public void onErrorData(int errorCode, String msg, String url, String parameters) {

    }

    protected abstract void onNext(T obj);

    public void inProgress(float progress) {
    }

}
