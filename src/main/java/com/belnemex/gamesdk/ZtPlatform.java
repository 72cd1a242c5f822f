/*
 * Holds the current order and handles logout. ztLogout asks the server to end the session and
 * then, whether the server agrees or errors, clears the session in ZtBaseInfo and the token in
 * ZTSDK before calling back -82.
 */
package com.belnemex.gamesdk;

import android.app.Activity;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;

/**
 * 当前用户和支付
 */
public class ZtPlatform {
    private static ZtPlatform mInstance;
    /** 正在支付的订单 */
    public ZTPayParams mPayParams;

    public static ZtPlatform getInstance() {
        if (mInstance == null) {
            mInstance = new ZtPlatform();
        }
        return mInstance;
    }

    public String ztGetUid() {
        // Returns "" rather than null when no one is logged in.
        return ZtBaseInfo.gSessionObj == null ? "" : ZtBaseInfo.gSessionObj.getUid();
    }

    /**
     * 服务器注销成功后清掉登录用户, 回调 -82; 未登录时直接回调 -82
     */
    public void ztLogout(final Activity activity, final ZtCallBackListener.OnCallbackListener listener) {
        // With no session there is nothing to end on the server, so -82 is reported at once and no
        // request is sent.
        if (ZtBaseInfo.gSessionObj == null) {
            listener.callback(-82);
            return;
        }
        ZtHttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid()).build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                        // The error text is shown, then onNext(null) runs the same clearing as a
                        // success.
                        onNext(null); // 会话已失效也一样退出
                    }

                    @Override
                    protected void onNext(CommenHttpResult data) {
                        // Clearing both makes pay and submitExtendData refuse until the next
                        // login.
                        ZtBaseInfo.gSessionObj = null;
                        ZTSDK.getInstance().setUToken(null);
                        listener.callback(-82);
                    }
                });
    }
}
