/*
 * One no-argument method: the caller passes no result to implementers.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 注销完成
 */
public interface LogOutListern {
    void logOut();
}
