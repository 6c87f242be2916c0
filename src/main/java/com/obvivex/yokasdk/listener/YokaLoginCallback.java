/*
 * Login outcomes, each tagged with the login type. Fail and error are separate paths, and
 * onLoginViewClose reports that the screen closed.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.data.LoginInfo;

/**
 * 登录回调。type：0-自动登录，1-游客，2-yoka账号，3-手机，4-微信，5-QQ
 */
public interface YokaLoginCallback {
    public void onLoginSuccess(int type, LoginInfo loginInfo);
    public void onLoginFail(int type, String message);
    public void onLoginError(int type, String message);
    public void onLoginViewClose();
}
