/*
 * Callbacks HttpUtils invokes on its worker thread when a request ends.
 */
package com.obvivex.yokasdk.action;

public interface HttpListener {

	void onResponse(String response);


	
	void onTimeOut();

	
	void onError(String responseText,String code);

}
