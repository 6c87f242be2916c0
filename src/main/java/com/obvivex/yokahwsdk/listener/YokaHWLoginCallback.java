package com.obvivex.yokahwsdk.listener;

import com.obvivex.yokahwsdk.data.LoginInfo;

public interface YokaHWLoginCallback {

	/** login or match success */
	void onLoginSuccess(int logintype, LoginInfo loginData);

	/** login failed */
	void onLoginFail(int loginType, String errorInfo);

	/** login error */
	void onLoginError(int loginType, String errorInfo);

	/** login cancel */
	void onLoginCancel(int loginType);
	
	/**
	 * Called when the login view closes, with no login type or result.
	 */
	void onLoginViewClose();

}
