/*
 * Moves OkHttp's background-thread results onto the main thread. onFailure and onResponse each
 * pack the outcome into a Message, with a status in arg1 and either the body text or an error text
 * in obj, and send it to a Handler bound to the main looper. handleMessage then calls the abstract
 * onResponse(String) or the onFail overloads, so subclass code in those methods runs on the UI
 * thread.
 */
package com.yx.gamesdk.okhttps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class YXCallBack implements Callback {
    public abstract void onResponse(String backJson);
    // 把结果切回主线程: arg1 为 1 表示成功, 否则为错误码
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any value other than 1 is a failure. Both onFail overloads run, in this order, so a
            // subclass that implements both is notified twice for one failure.
            if(msg.arg1==1){
                onResponse((String) msg.obj);
            }else{
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj),msg.arg1);
            }
        }
    };
    public abstract void onFail(Exception e);
    public abstract void onFail(Exception e,int code);

    /**
     * Transport-level failures such as timeouts or unreachable hosts get code 0. getMessage() may
     * be null, and that null is passed on into the Exception.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message msg=Message.obtain();
        msg.obj=e.getMessage();
        msg.arg1=0;
        handler.sendMessage(msg);
    }
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message msg=Message.obtain();
        try {
            // Codes used: 301 when a 200 arrives without a usable body, 303 when reading the body
            // throws, otherwise the HTTP status itself. For example, a 404 yields arg1=404, with
            // the server's error body as the message.
            if(response.code() == 200) {
                if( response.body()!=null&& response.isSuccessful()){
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    msg.obj= response.body().string();
                    msg.arg1=1;
                }else{
                    msg.arg1=301;
                    msg.obj="response.body 异常";
                }
            }else{
                if(response!=null&& response.body()!=null){
                    msg.obj= response.body().string();
                }else{
                    msg.obj="网络异常";
                }

                msg.arg1=response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("yx",e.getMessage()+"");
            msg.obj=e.getMessage();
            msg.arg1=303;
        }
        handler.sendMessage(msg);
    }
}
