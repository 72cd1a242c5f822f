/*
 * Lazily created singleton that stores the game context and meta-data game id into ZtBaseInfo
 * during ZtConnectSDK.initSDK.
 */
package com.belnemex.gamesdk;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

/**
 * 控制中心: 记下游戏界面和 meta-data 里的游戏 id
 */
public class ZtControlCenter {
    private static ZtControlCenter mInstance;

    public static ZtControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new ZtControlCenter();
        }
        return mInstance;
    }

    public void inital(ZtAppInfo appInfo) {
        ZtBaseInfo.gContext = appInfo.getCtx();
        // Kept as text of the int, so a game id read as 0 becomes "0", the value initSDK treats as
        // missing.
        ZtBaseInfo.gAppId = String.valueOf(ZTHttpUtils.getIntFromMateData(appInfo.getCtx(), "BELNEMEX_GAME_ID"));
    }
}
