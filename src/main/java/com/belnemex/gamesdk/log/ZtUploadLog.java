package com.belnemex.gamesdk.log;

import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.yx.gamesdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传本进程 belnemex 标签的日志, 须在子线程调用
 */
public class ZtUploadLog {

    public static void uploadLogFile() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-s", "belnemex"});
            InputStream in = process.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            if (buf.size() > 0) {
                ZtHttpUtils.getInstance().post().url(BaseService.BASE_URL).addDo("sdk_log")
                        .addParams("log", buf.toString("UTF-8")).build().executeSync();
            }
        } catch (IOException e) {
            Log.e("belnemex", "upload log fail: " + e);
        }
    }
}
