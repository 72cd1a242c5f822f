/*
 * Subclasses still have to implement onNext. onError is optional, and by default it writes the
 * code and message to the info log under tag "yx".
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.model.BaseData;

import java.lang.reflect.Type;

/**
 * 只关心成功结果时使用, 失败默认只记日志
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    protected void onError(int errorCode, String msg) {
        android.util.Log.i("yx", "request fail: " + errorCode + " " + msg);
    }
}
