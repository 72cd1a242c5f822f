/*
 * Sends diagnostic messages to a fixed log URL through a lazily created singleton. Both public
 * methods go through one private post, which prefixes the message with its tag and sends type "1"
 * for errors or "2" for info.
 */
package com.yx.gamesdk.net.service;

import com.yx.gamesdk.net.http.SDKHttpUtils;

/**
 * 诊断信息上报到日志服务器(在请求线程中发送)
 */
public class SystemService {
    private static final String LOG_URL = "http://stats.example/sdk/sdkErrorLog.php";
    private static SystemService mInstance;

    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    public void upErrorToServerThread(String tag, String msg) {
        upToServer("1", tag, msg);
    }

    public void upInfoToServer(String tag, String msg) {
        upToServer("2", tag, msg);
    }

    private void upToServer(String type, String tag, String msg) {
        // No callback is passed to execute, so the caller never sees the outcome of the post.
        SDKHttpUtils.getInstance().post().url(LOG_URL)
                .addParams("msg", tag + ": " + msg)
                .addParams("type", type)
                .build().execute();
    }
}
