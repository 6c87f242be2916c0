/*
 * Lazily creates one process-wide WeChat API handle, registered under the WeChat app id from
 * YokaHWConfig. It uses that handle to send an authorization request for user info. The first
 * Activity passed to getInstance builds the handle, and later calls return the same instance
 * whatever Activity they pass.
 */
package com.obvivex.yokahwsdk.third.wechat;

import android.app.Activity;

import com.obvivex.yokahwsdk.YokaHWConfig;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wechat {
    private static Wechat instance;
    /**
     * Static, so getIWXApi returns null until getInstance has run once.
     */
    private static IWXAPI api;

    private Wechat(Activity activity) {

        api = WXAPIFactory.createWXAPI(activity, YokaHWConfig.getInstance().getWechatAppId(), true);
        api.registerApp(YokaHWConfig.getInstance().getWechatAppId());
    }

    public static Wechat getInstance(Activity activity) {
        if (instance == null) {
            instance = new Wechat(activity);
        }
        return instance;
    }

    public static IWXAPI getIWXApi() {
        return api;
    }


    public void login() {
        //发起登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yoka_hw_sdk_wechat_login";
        api.sendReq(req);
    }

    public void onEvent(){

        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
    }

}
