/*
 * Three outcomes of the real-name screen: success with the card info, failure with a message, or
 * the view closing.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.IDCardInfo;

/**
 * 实名认证回调
 */
public interface YokaIDCardCallback {
    public void onBindIDCardSuccess(IDCardInfo idCardInfo);
    public void onBindIDCardFail(String message);
    public void onBindIDCardViewClose();
}
