package com.yx.gather;

/**
 * 游戏实现的回调
 */
public interface SDKCallBack {

    /** 初始化结果, 1 成功 */
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    /** 注销结果, 8 注销成功, 37 账号升级后注销 */
    void onLogoutResult(int code);

    void onExitResult(boolean exit);

    /** 支付结果: 10 成功, 11 失败, 33 取消 */
    void onPayResult(int code);
}
