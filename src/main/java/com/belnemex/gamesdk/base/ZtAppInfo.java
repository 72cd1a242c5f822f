/*
 * Carries the context that ZtControlCenter.inital stores globally and uses to read the game id.
 */
package com.belnemex.gamesdk.base;

import android.content.Context;

/**
 * 初始化控制中心所需的信息
 */
public class ZtAppInfo {
    private Context ctx;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
