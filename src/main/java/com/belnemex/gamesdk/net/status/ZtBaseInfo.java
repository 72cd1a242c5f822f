package com.belnemex.gamesdk.net.status;

import android.content.Context;

import com.belnemex.gamesdk.net.model.LoginReturn;

/**
 * SDK 的全局状态
 */
public class ZtBaseInfo {
    /** meta-data BELNEMEX_GAME_ID */
    public static String gAppId;
    /** 游戏的 Activity */
    public static Context gContext;
    /** 登录结果, 未登录为 null */
    public static LoginReturn gSessionObj;
    /** 本次支付是否已经回调过 */
    public static boolean gIsPayCallback;
    /** 0 横屏, 1 竖屏 */
    public static int screenOrientation;
}
