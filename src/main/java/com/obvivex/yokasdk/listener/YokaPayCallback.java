/*
 * Pay outcomes, tagged with the pay type, plus a notification when the pay view closes.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.PayInfo;

/**
 * 支付回调
 */
public interface YokaPayCallback {
    public void onPaySuccess(int payType, PayInfo payInfo);
    public void onPayFail(int payType, String message);
    public void onPayViewClose();
}
