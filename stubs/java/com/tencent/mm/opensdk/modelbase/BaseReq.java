package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (outside code; the served SDK fails the JVM's verifier).
 */
public abstract class BaseReq {
    public String transaction;

    /** the request's kind, for the log */
    public abstract String kind();
}
