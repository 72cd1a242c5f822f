/*
 * Callback base whose onError only logs ret and msg at error level, so subclasses need implement
 * just onNext.
 */
package com.belnemex.gamesdk.net.http;

import com.yx.gamesdk.log.Log;

import java.lang.reflect.Type;

/**
 * 只关心成功结果时使用, 失败默认只记日志
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Type type) {
        super(type);
    }

    @Override
    protected void onError(int ret, String msg) {
        Log.e("belnemex", "request fail: " + ret + " " + msg);
    }
}
