/*
 * Sends simple HTTP requests over HttpURLConnection. A RequestCall is set up by chaining url,
 * addDo/addParams and optionally emptyParams. build() then freezes the parameters into a
 * URL-encoded query, and it must run before any execute, since executeSync reads mQuery. The async
 * executes run executeSync on a new thread and post the text to the main looper. GET appends the
 * query to the URL and POST sends it as the body.
 */
package com.belnemex.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.sdk.net.service.BaseService;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.net.HttpUtility;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * belnemex 的 HTTP 请求: get()/post() 得到请求, 默认带 appid; 结果在主线程回调
 */
public class ZtHttpUtils {
    private static ZtHttpUtils mInstance;
    /**
     * Bound to the main looper; every async result is posted through it, so callbacks may touch
     * UI.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ZtHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ZtHttpUtils();
        }
        return mInstance;
    }

    public RequestCall get() {
        return new RequestCall(false);
    }

    public RequestCall post() {
        return new RequestCall(true);
    }

    public RequestCall postBASE_URL() {
        return post().url(BaseService.BASE_URL);
    }

    public static class RequestCall {
        private final boolean mPost;
        /**
         * Insertion order is kept, so appid leads the query; putting an existing key replaces its
         * value in place.
         */
        private final Map<String, String> mParams = new LinkedHashMap<String, String>();
        private String mUrl;
        private String mQuery;

        RequestCall(boolean post) {
            mPost = post;
            mParams.put("appid", ZtBaseInfo.gAppId);
        }

        public RequestCall url(String url) {
            mUrl = url;
            return this;
        }

        public RequestCall addDo(String value) {
            return addParams("do", value);
        }

        public RequestCall addParams(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        /** 去掉默认参数 */
        public RequestCall emptyParams() {
            // Removes appid too; later addParams calls start from an empty map.
            mParams.clear();
            return this;
        }

        public RequestCall build() {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    // Keys and values are UTF-8 URL-encoded and a null value becomes empty; e.g.
                    // appid=7 and do "game notice" give appid=7&do=game+notice.
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            mQuery = sb.toString();
            return this;
        }

        public void execute(final Callback<?> callback) {
            executeUnionId(new StringCallback() {
                @Override
                public void onResult(String result) {
                    callback.onAfter(result);
                }
            });
        }

        public void executeUnionId(final StringCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = executeSync();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }).start();
        }

        /** 同步请求, 须在子线程调用; 失败时返回 "" */
        public String executeSync() {
            // For GET the query is joined with ?, or with & when the URL already has a ?. An empty
            // query leaves the URL unchanged, and POST always keeps the URL as given.
            String url = mPost || mQuery.isEmpty() ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + mQuery;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // 15-second connect and read limits; a timeout is an IOException and so returns
                // "".
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (mPost) {
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(mQuery.getBytes("UTF-8"));
                    out.close();
                }
                // Reading the input stream sends the request; an HTTP error status throws
                // IOException here.
                return HttpUtility.readText(conn.getInputStream());
            } catch (IOException e) {
                Log.e("belnemex", "request fail: " + url + " " + e);
                return "";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
