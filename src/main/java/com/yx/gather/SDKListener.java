/*
 * Receives a checked login user, or an operation's result code with a message.
 */
package com.yx.gather;

public interface SDKListener {

    /** 登录验证的结果 */
    void onAuthResult(SDKUser user);

    /** SDK 各操作的结果码 */
    void onResult(int code, String msg);
}
