/*
 * Listener for the results of order creation; each method gets a type code, such as 0 for Google.
 */
package com.obvivex.yokahwsdk.listener;

public interface CreateOrderCallback {
	/** create order type google*/
	public static final int CREATEORDER_TYPE_GOOGLE = 0;

	public void onCreateOrderSuccess(int type);
	public void onCreateOrderFail(int type, String fail);
	public void onCreateOrderError(int type, String error);

}
