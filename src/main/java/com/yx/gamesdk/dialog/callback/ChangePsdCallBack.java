/*
 * One no-argument method: implementers get only the signal, with no data.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 密码重设成功
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
