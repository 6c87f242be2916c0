/*
 * Registration outcomes. Unlike the other callbacks there is no close notification, only success,
 * failure or error.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.RegisterInfo;

/**
 * 注册回调
 */
public interface YokaRegisterCallback {
    public void onRegisterSuccess(RegisterInfo registerInfo);
    public void onRegisterFail(String message);
    public void onRegisterError(String message);
}
