/*
 * Receives WeChat login responses and routes each one by its state string. "yoka_sdk_wechat_login"
 * goes to YokaSdk and "yoka_hw_sdk_wechat_login" goes to YokaHWSdk. An error code notifies that
 * SDK's Wechat helper; a success logs in with the returned code only while that SDK's response
 * count is zero, then sets the count to one. The screen finishes after every response, and at once
 * when the intent carries nothing the API handles.
 */
package com.priralio.zhijianshanhai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvivex.yokahwsdk.YokaHWConfig;
import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.YokaHWSdkEvent;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's login answer. The state set by the request tells which SDK asked.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API for both routes is built with YokaHWConfig's app id.
        api = WXAPIFactory.createWXAPI(this, YokaHWConfig.getInstance().getWechatAppId(), false);
        // handleIntent returns false when the intent holds no WeChat response; onResp will then
        // never run, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        Log.d(TAG, "onResp errCode = " + auth.errCode + " state = " + auth.state);
        if ("yoka_sdk_wechat_login".equals(auth.state)) {
            if (auth.errCode != 0) {
                Wechat.getInstance(this).onEvent();
            } else if (YokaSdk.getInstance().getWechatEntryRespCount() == 0) {
                // 同一个回答只登录一次
                YokaSdk.getInstance().setWechatEntryRespCount(1);
                // The code goes into the shared action params so a retry can send it again; the
                // other route stores nothing there.
                Map<String, String> params = new HashMap<String, String>();
                params.put("code", auth.code);
                Variable.getInstance().setActionParams(params);
                YokaSdkEvent.loginByWechat(auth.code);
            }
        } else if ("yoka_hw_sdk_wechat_login".equals(auth.state)) {
            if (auth.errCode != 0) {
                com.obvivex.yokahwsdk.third.wechat.Wechat.getInstance(this).onEvent();
            } else if (YokaHWSdk.getInstance().getWechatEntryRespCount() == 0) {
                YokaHWSdk.getInstance().setWechatEntryRespCount(1);
                YokaHWSdkEvent.loginByWechat(auth.code);
            }
        }
        // This runs for every state, including one that matches neither SDK, so the screen never
        // stays open.
        finish();
    }
}
