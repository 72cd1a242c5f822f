/*
 * Two separate methods, one for each way the auto-login dialog can end.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 自动登录框: 切换账号或倒计时结束
 */
public interface SwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
