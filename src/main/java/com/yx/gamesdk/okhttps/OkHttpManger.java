/*
 * Sends form-encoded HTTP requests asynchronously through a single shared OkHttp client.
 * getInstance creates one OkHttpManger on first use. Its constructor builds the client with
 * 10-second timeouts and a small connection pool, and prepares the header set every request
 * reuses. postAsynBackString picks POST or GET from a type code, attaches those headers and
 * enqueues the call. The caller gets the outcome only through the okhttp3 Callback it passes in.
 * On API 17 and up the constructor reads BaseInfo.gContext for the User-Agent, so that context
 * must be set before the first getInstance call.
 */
package com.yx.gamesdk.okhttps;

import android.os.Build;
import android.webkit.WebSettings;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.yx.gamesdk.net.status.BaseInfo;

import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * Static, so postAsynBackString on any instance uses whichever client the constructor built
     * most recently.
     */
    private static OkHttpClient okHttpClient;
    /*
     * 例如只有POST/GET .也可以自己定义或者不用
     * */
    public static int PostMethod=1;
    /**
     * postAsynBackString treats every type other than PostMethod as GET, not only this value.
     */
    public static int GetMethod=2;
    /**
     * Timeouts in milliseconds. They are read only while the constructor builds the client, so
     * changing them later does not affect that client.
     */
    private int readTimeout=10000;
    private int connectTimeout=10000;
    private int writeTimeout=10000;
    private RequestBody requestBody;
    private String url="";
    /**
     * Sent as the value of the Accept-Charset, Accept-Encoding, Accept and Content-Type headers.
     */
    private String encode="utf8";
    /**
     * Kept as a builder. postAsynBackString calls build() on it for each request, so every request
     * carries the same header set.
     */
    private Headers.Builder headers;
    /**
     * Set on each call from the type code. Only the POST value reaches the request builder; a GET
     * relies on the builder's default method.
     */
    private String method="POST";//默认 post

    //OkHttp 内部就有连接池..
    public OkHttpManger(){
        // ConnectionPool(10, 10s) keeps at most 10 idle connections and evicts each after 10
        // seconds of idleness.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS) //连接超时
                .readTimeout(readTimeout,TimeUnit.MILLISECONDS) //读取超时
                .writeTimeout(writeTimeout,TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10L, TimeUnit.SECONDS)) //连接池
                .followRedirects(true)  //支持做301 302重定向设置..
                .build();
        headers = new Headers.Builder()
                .add("Accept-Charset", encode)
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", encode)
                .add("Cache-Control","no-cache")
                .add("Pragma", "no-cache");
        // WebSettings.getDefaultUserAgent(Context) exists from API 17. Older devices fall back to
        // a fixed browser string. Both variants end with the JXTW suffix.
        if (Build.VERSION.SDK_INT >= 17) {
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
    }
    //在基类中申明一个本类的静态变量为自己.对外提供一个静态函数.  来做一个单例对象
    private static volatile OkHttpManger instance = null;
    public static OkHttpManger getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // lock, stops two threads that both saw null from each building one. The volatile field
        // lets other threads see the fully constructed object.
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    //POST请求(明文表单形式提交)
    public String postAsynBackString(String requestUrl,int type,String content, Callback callback) {
        if(PostMethod==type){
            method="POST";
        }else{
            method="GET";
        }
        // A GET carries the form in its query string: okhttp3 refuses a GET with a body.
        Request.Builder builder = new Request.Builder().url(PostMethod == type ? requestUrl : requestUrl + "?" + content);
        builder.headers(headers.build());
        //注意这里不能为null
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        // For a GET, the body built above is discarded.
        if (body != null && PostMethod == type)
            builder.method(method, body);
        Request request = builder.build();
        //异步call
        okHttpClient.newCall(request).enqueue(callback); //回调运行在子线程
        return null;
    }
}
