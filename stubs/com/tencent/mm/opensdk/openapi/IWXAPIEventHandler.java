package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's answer handler (the app's wxapi screens).
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
