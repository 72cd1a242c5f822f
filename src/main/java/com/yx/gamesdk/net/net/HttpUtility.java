/*
 * Makes one blocking HTTP call. It appends params to the URL for GET or writes them as a form body
 * for POST. Any 5xx status becomes 555, and the body is read from the success or the error stream.
 * Any exception yields null. getErrMsgInner turns a null or failed result into a JSON text with
 * the same ret and msg keys as BaseData.
 */
package com.yx.gamesdk.net.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtility {

    public enum HttpMethod {
        POST, GET
    }

    /**
     * 同步请求, 须在子线程调用; 连接失败返回 null.
     */
    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpMethod method) {
        HttpURLConnection conn = null;
        try {
            // Example: "a.php" with "do=x" → "a.php?do=x". "a.php?v=1" with "do=x" →
            // "a.php?v=1&do=x".
            if (method == HttpMethod.GET && params != null && params.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The 15 s limit applies separately to connecting and to each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                // charset only labels the header. The body is always encoded as UTF-8.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                out.write((params == null ? "" : params).getBytes("UTF-8"));
                out.close();
            }
            HttpCallResult result = new HttpCallResult();
            result.state = conn.getResponseCode();
            // Example: 502 → 555, while 404 is kept as is.
            if (result.state >= 500) {
                result.state = 555;
            }
            // Statuses of 400 and up, including the remapped 555, read the error stream. That
            // stream can be null, which leaves result null.
            InputStream in = result.state < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                result.result = readText(in);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs after the body has been read in the try block, on both the success and the
                // exception path.
                conn.disconnect();
            }
        }
    }

    /**
     * 读完并关闭输入流, 按 UTF-8 转成文本
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1 at end of stream.
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    /**
     * 请求失败时交给回调的内容
     */
    public String getErrMsgInner(HttpCallResult httpCallResult) {
        // Null → "网络连接失败". Otherwise the status is shown, e.g. 555 → "服务器错误(555)".
        String msg = httpCallResult == null ? "网络连接失败" : "服务器错误(" + httpCallResult.state + ")";
        try {
            // ret 0 is not the success value 1, so callers that parse this into BaseData treat it
            // as a failure.
            return new JSONObject().put("ret", 0).put("msg", msg).toString();
        } catch (Exception e) {
            // The catch is needed because JSONObject.put declares the checked JSONException.
            return "";
        }
    }
}
