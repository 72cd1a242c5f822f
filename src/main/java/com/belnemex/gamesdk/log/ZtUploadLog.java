/*
 * Dumps the logcat buffer filtered to the belnemex tag (-d makes logcat exit after dumping, so the
 * read ends) and posts it synchronously as do=sdk_log to BaseService.BASE_URL; an empty dump sends
 * nothing.
 */
package com.belnemex.gamesdk.log;

import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.net.HttpUtility;

import java.io.IOException;

/**
 * 上传本进程 belnemex 标签的日志, 须在子线程调用
 */
public class ZtUploadLog {

    public static void uploadLogFile() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-s", "belnemex"});
            String log = HttpUtility.readText(process.getInputStream());
            if (log.length() > 0) {
                ZtHttpUtils.getInstance().post().url(BaseService.BASE_URL).addDo("sdk_log")
                        .addParams("log", log).build().executeSync();
            }
        } catch (IOException e) {
            // Network failures never reach here, because executeSync catches them and returns "".
            Log.e("belnemex", "upload log fail: " + e);
        }
    }
}
