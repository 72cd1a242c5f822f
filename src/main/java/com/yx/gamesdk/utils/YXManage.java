/*
 * Reports game activation once per install. activateGame returns early if the yx_activated flag in
 * the SDK preferences is set; otherwise it posts the app id, channel, device id and os to the
 * activate action. The flag is set only in onNext, so a failed request leaves it unset and the
 * next call posts again.
 */
package com.yx.gamesdk.utils;

import android.app.Activity;
import android.util.Log;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;

/**
 * 游戏激活: 安装后第一次启动时上报一次
 */
public class YXManage {
    private static final String KEY_ACTIVATED = "yx_activated";
    private static YXManage mInstance;

    public static YXManage getInstance() {
        if (mInstance == null) {
            mInstance = new YXManage();
        }
        return mInstance;
    }

    public void activateGame(final Activity activity) {
        // The Boolean default sends SPUtils.get down its getBoolean path, so a missing flag reads
        // as false.
        if ((Boolean) SPUtils.get(activity, KEY_ACTIVATED, false)) {
            return;
        }
        SDKHttpUtils.getInstance().postBASE_URL().addDo("activate")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("channel", BaseInfo.gChannelId)
                .addParams("device_id", Util.getDeviceParams(activity))
                .addParams("os", "android")
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                Log.i("yx", "activate success");
                // The flag is written with the activity's context into the same preferences file
                // that the check at the start reads.
                SPUtils.put(activity, KEY_ACTIVATED, true);
            }
        });
    }
}
