/*
 * Listener for the results of a payment notification; each result carries a type code, with 0 for
 * Google.
 */
package com.obvivex.yokahwsdk.listener;

public interface PayNotifyCallback {

	/** pay notify type google*/
	public static final int PAYNOTIFY_TYPE_GOOGLE = 0;
	
	public void onPayNotifySuccess(int type);
	public void onPayNotifyFail(int type);

}
