package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat app: a request is answered at once by starting
 * <package>.wxapi.WXEntryActivity (login) or .wxapi.WXPayEntryActivity (pay) with the answer in
 * the Intent extras (see BaseResp).
 */
class WXApiStandIn implements IWXAPI {
    private static final String TAG = "IWXAPI";
    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        Log.i(TAG, "createWXAPI appId = " + appId);
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        Log.i(TAG, "registerApp " + appId);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String screen;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            Log.i(TAG, "sendReq SendAuth appId = " + appId + " scope = " + auth.scope + " state = " + auth.state);
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.code = UUID.randomUUID().toString().replace("-", "");
            answer.state = auth.state;
            resp = answer;
            screen = ".wxapi.WXEntryActivity";
        } else {
            PayReq pay = (PayReq) req;
            Log.i(TAG, "sendReq PayReq appId = " + pay.appId + " partnerId = " + pay.partnerId
                    + " prepayId = " + pay.prepayId + " package = " + pay.packageValue);
            PayResp answer = new PayResp();
            answer.prepayId = pay.prepayId;
            if (WXAPIFactory.takeNextPaid()) {
                answer.errCode = 0;
            } else {
                answer.errCode = -2;
                answer.errStr = "user cancelled";
            }
            resp = answer;
            screen = ".wxapi.WXPayEntryActivity";
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + screen);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("wx_type")) {
            return false;
        }
        BaseResp resp = extras.getInt("wx_type") == 5 ? new PayResp() : new SendAuth.Resp();
        resp.fromBundle(extras);
        Log.i(TAG, "handleIntent type = " + resp.getType() + " errCode = " + resp.errCode);
        handler.onResp(resp);
        return true;
    }
}
