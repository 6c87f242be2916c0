/*
 * Phone-binding outcomes: success with the bind info, failure with a message, or the binding view
 * closing.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.PhoneBindInfo;

/**
 * 绑定手机回调
 */
public interface YokaPhoneBoundCallback {
    public void onBindPhoneSuccess(PhoneBindInfo phoneBindInfo);
    public void onBindPhoneFail(String message);
    public void onBindPhoneViewClose();
}
