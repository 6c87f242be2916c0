package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory. Pay answers are unpaid (errCode -2, user cancelled);
 * only a test's own setNextPaid() makes the next one paid (errCode 0).
 */
public class WXAPIFactory {
    static boolean nextPaid;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }

    /** test only: the next pay answer is paid */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }
}
