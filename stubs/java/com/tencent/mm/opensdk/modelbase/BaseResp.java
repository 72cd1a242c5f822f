package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base (outside code).
 */
public abstract class BaseResp {
    public int errCode;
}
