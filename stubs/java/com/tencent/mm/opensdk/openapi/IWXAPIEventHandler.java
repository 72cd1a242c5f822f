package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's result handler (outside code).
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
