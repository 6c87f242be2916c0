/*
 * Receives WeChat pay responses, passes each error code and error text to the SDK's Wechat helper,
 * and closes. Unlike the login screen it reads no state string, and it builds its API with
 * YokaConfig's app id.
 */
package com.priralio.zhijianshanhai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay answer, for the domestic SDK's WeChat pay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, YokaConfig.getInstance().getWechatAppId(), false);
        // A false result means nothing will reach onResp, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp errCode = " + resp.errCode);
        // Every response, success or failure, is passed on unchanged; the helper decides from the
        // error code.
        Wechat.getInstance(this).payCallback(resp.errCode, resp.errStr);
        finish();
    }
}
