package com.obvivex.yokahwsdk.listener;

/**
 * Both outcomes pass the payment type and a string payload.
 */
public interface YokaHWPayCallback {

	/** pay success */
	void onPaySuccess(int payType, String data);

	/** pay fail */
	void onPayFail(int payType, String data);
	
}
