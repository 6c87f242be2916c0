package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (the served SDK needs the WeChat app).
 */
public abstract class BaseReq {
    public abstract int getType();
}
