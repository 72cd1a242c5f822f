/*
 * Hosts the SDK's platform panel. If no app id is set yet, it starts SDK initialization and closes
 * itself; otherwise it builds the panel frame through ZtPlatformPanelHelper and routes to the
 * category and view given in the intent extras through the static ZtChangeCenterView. That static
 * view is pointed at this activity's ZtManageInnerView on create and resume, and cleared on
 * destroy. Payment results arrive in onActivityResult. The shared ZtBaseInfo.gIsPayCallback flag
 * ensures the pay-process listener receives the failure code -152 when the activity closes only if
 * no result was reported before.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ss.android.common.applog.TeaAgent;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.dialog.ZtCommomDialog;
import com.yx.gamesdk.log.Log;
import com.belnemex.gamesdk.log.ZtUploadLog;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.WebViewKeyBoard;
import com.belnemex.gamesdk.widget.ZtChangeCenterView;
import com.belnemex.gamesdk.widget.ZtFrameInnerView;
import com.belnemex.gamesdk.widget.ZtManageInnerView;
import com.belnemex.gamesdk.widget.ZtPlatformPanelHelper;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.net.service.PayService;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenterActivity extends Activity {
    private static final String TAG = "ControlCenterActivity";
    protected ZtPlatformPanelHelper mHelper;
    protected ZtManageInnerView mHandleChange = null;
    private ZtCommomDialog ztCommomDialog;

    /**
     * Public static flag that other code can read: set true at the start of onDestroy and reset to
     * false in onResume.
     */
    public static boolean isActivityDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty gAppId means the SDK has not been initialized, so this builds a ZtAppInfo
        // around this context, calls inital and finishes without building any view; mHelper and
        // mHandleChange then stay null, which is why onKeyDown and onDestroy check them.
        if (TextUtils.isEmpty(ZtBaseInfo.gAppId)) {
            ZtAppInfo appInfo = new ZtAppInfo();
            appInfo.setCtx(this);
            ZtControlCenter.getInstance().inital(appInfo);
            finish();
        } else {
            mHelper = new ZtPlatformPanelHelper();
            mHelper.init(this);
            setContentView(mHelper.getFrameView());
            mHandleChange = new ZtManageInnerView(this, mHelper);
            ZtChangeCenterView.init(mHandleChange);
            // Both extras default to -1 when the launching intent does not carry them.
            int category = getIntent().getIntExtra("intent_category", -1);
            int view = getIntent().getIntExtra("intent_view", -1);
            ZtChangeCenterView.initCenterView(category, view);
            // view 500 hosts a web page that needs keyboard assistance
            if (view == 500) {
                WebViewKeyBoard.assistActivity(this);
            }
            ZtChangeCenterView.initCenterView(category, view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Null only when onCreate took the uninitialized branch, in which case keys get default
        // handling.
        if (mHandleChange != null) {
            ZtFrameInnerView currentView = mHandleChange.getCurrentContentView();
            if (currentView != null && currentView.onKeyDown(keyCode, event)) {
                return true;
            }
            // Any back press the current inner view did not consume is swallowed, so back never
            // closes the panel by itself; other unhandled keys fall through to the default.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        isActivityDestory = true;
        super.onDestroy();

        // Drops the static reference to this activity's handle so the center view stops routing
        // into a destroyed activity.
        ZtChangeCenterView.init(null);
        // onPause may already have destroyed and nulled the helper when finishing, so the null
        // check keeps destory from running twice.
        if (mHelper != null) {
            mHelper.destory();
            mHelper = null;
        }

        // With a pending order, a worker thread queries its charge result; an empty reply, a "ret"
        // other than "1", or unparsable JSON (including a missing "ret", which getString rejects)
        // is only logged, and no listener is called here.
        if (ZtPlatform.getInstance().mPayParams != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PayService payService = new PayService();
                    String resultStr = payService.getChargeResult(ZtPlatform.getInstance().mPayParams.getOrderID());
                    if (TextUtils.isEmpty(resultStr)) {
                        Log.e("belnemex", "支付失败");
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultStr);
                            if (!jsonObject.getString("ret").equals("1")) {
                                Log.e("belnemex", "支付失败");
                            }
                        } catch (JSONException e) {
                            Log.e("belnemex", "支付失败");
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        callbackListener();
    }


    /**
     * Sends -152 to the pay-process listener at most once per payment: the flag is set even when
     * no listener is registered, so later calls do nothing until other code clears it.
     */
    private void callbackListener() {
        if (!ZtBaseInfo.gIsPayCallback) {
            if (ZtCallBackListener.mOnPayProcessListener != null) {
                ZtCallBackListener.mOnPayProcessListener.finishPayProcess(-152);

            }
            ZtBaseInfo.gIsPayCallback = true;
        }
    }

    @Override
    protected void onResume() {
        isActivityDestory = false;
        super.onResume();
        // Re-registers this activity's handle, because onDestroy sets the static center view's
        // handle to null.
        ZtChangeCenterView.init(mHandleChange);

        // Runs the log upload on its own thread so onResume is not held up by it.
        new Thread(new Runnable() {//立即上传一次日志
            @Override
            public void run() {
                ZtUploadLog.uploadLogFile();
            }
        }).start();

        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        // isFinishing separates a real close from moving to the background. Only on close: release
        // the helper, exit the platform, deliver any pending pay failure, and then notify the exit
        // listener, so the game sees the pay outcome before the exit.
        if (isFinishing()) {
            if (mHelper != null) {
                mHelper.destory();
                mHelper = null;
            }

            ZtChangeCenterView.exitPlatform();
            callbackListener();

            if (ZtCallBackListener.mExitPlatformListener != null) {
                ZtCallBackListener.mExitPlatformListener.onExitPlatform();
            }
        }

        super.onPause();

        if (ZtApp.SDK_PLATFORM == 1) {
            TeaAgent.onPause(this);
        }
    }

    private void setScreenOrientation() {
        setRequestedOrientation(ZtBaseInfo.screenOrientation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored entirely and leaves gIsPayCallback untouched.
        if (data != null) {
            // The "resultCode" extra is read first and "pay_result" is used only when it is empty.
            String resultCodeStr = data.getStringExtra("resultCode");
            if (TextUtils.isEmpty(resultCodeStr)) {
                resultCodeStr = data.getStringExtra("pay_result");
            }
            Log.e("belnemex", "支付结果:" + resultCodeStr);
            String title;
            // The match is case-insensitive, so "SUCCESS" reports 10 to the pay result listener
            // and 1 to the process listener; "fail" or a missing value reports 33 and -152.
            if (!TextUtils.isEmpty(resultCodeStr) && resultCodeStr.equalsIgnoreCase("success")) {
                title = "支付成功";
                ZtAPI.getInstance().getPayResultListener().onPayResult(10);
                if (ZtCallBackListener.mOnPayProcessListener != null) {
                    ZtCallBackListener.mOnPayProcessListener.finishPayProcess(1);
                }
            } else {
                if (ZtCallBackListener.mOnPayProcessListener != null) {
                    ZtCallBackListener.mOnPayProcessListener.finishPayProcess(-152);
                }
                title = "未完成支付";
                ZtAPI.getInstance().getPayResultListener().onPayResult(33);
            }
            // Marks the payment as reported, so callbackListener will not send a second -152 when
            // the activity pauses or is destroyed.
            ZtBaseInfo.gIsPayCallback = true;
            ztCommomDialog = new ZtCommomDialog("支付结果", title, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ztCommomDialog.dismiss();
                    finish();

                }
            });
            // The dialog cannot be dismissed by back or an outside tap; its button is the only way
            // to close both it and the activity.
            ztCommomDialog.setCancelable(false);
            ztCommomDialog.show(getFragmentManager(), "ztCommomDialog");
        }

    }

}
