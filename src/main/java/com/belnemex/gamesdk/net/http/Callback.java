/*
 * Turns raw response text into either onNext or onError. RequestCall.execute feeds the text to
 * onAfter on the main thread.
 */
package com.belnemex.gamesdk.net.http;

import com.yx.gamesdk.net.utilss.json.JsonUtility;
import com.yx.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 把返回解析成 T: ret 为 1 时 onNext, 否则 onError(ret, msg); 在主线程回调
 */
public abstract class Callback<T> {
    private final Type mType;

    public Callback(Type type) {
        this.mType = type;
    }

    @SuppressWarnings("unchecked")
    void onAfter(String result) {
        int ret;
        String msg;
        T data = null;
        try {
            JSONObject obj = new JSONObject(result);
            ret = obj.optInt("ret");
            msg = obj.optString("msg");
            if (ret == 1) {
                // Mapped into the type from mType only when ret is 1. If mapping yields null, the
                // reply still goes to onError with the server's ret and msg.
                data = (T) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), result);
            }
        } catch (Exception e) {
            // Any parse failure, including the "" of a failed request, becomes ret -1 with a
            // generic network-error message.
            ret = -1;
            msg = "网络错误，请稍后重试";
        }
        if (data != null) {
            onNext(data);
        } else {
            onError(ret, msg);
        }
    }

    protected abstract void onError(int ret, String msg);

    protected abstract void onNext(T data);
}
