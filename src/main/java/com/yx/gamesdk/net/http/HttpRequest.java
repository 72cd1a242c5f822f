/*
 * Holds one request's state, filled by PostFormBuilder. params collects key/value pairs, and
 * encodeParams turns them into mParameters when the request is built. paramsBean carries the
 * loading-dialog choice set through showProgress.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的地址, 参数和加载框设置
 */
public class HttpRequest {
    public String url;
    /**
     * LinkedHashMap keeps insertion order, so the encoded string lists keys in addParams order.
     * Putting the same key again replaces its value in place.
     */
    public Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Null until encodeParams runs. build() calls it once.
     */
    public String mParameters;
    public ParamsBean paramsBean = new ParamsBean();

    public static class ParamsBean {
        private boolean showprogressDia;
        private Activity mActivity;
        /**
         * Stays the default text, since showProgress sets only the flag and the activity.
         */
        private String diaMsg = "加载中...";

        public boolean isShowprogressDia() {
            return showprogressDia;
        }

        public Activity getmActivity() {
            return mActivity;
        }

        public String getDiaMsg() {
            return diaMsg;
        }
    }

    /**
     * 编码参数, 用作 POST 的表单或 GET 的查询串
     */
    void encodeParams() {
        // Example: {do=get_login_phone_code, phone=123} → "do=get_login_phone_code&phone=123". A
        // null value gives "key=", and URLEncoder turns spaces into "+".
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // A failing key, for example a null one, is caught here. mParameters then keeps only
            // the entries encoded before it.
            e.printStackTrace();
        }
        mParameters = sb.toString();
    }

    void showProgress(boolean show, Activity activity) {
        paramsBean.showprogressDia = show;
        paramsBean.mActivity = activity;
    }
}
