/*
 * Listener that reports whether initialization succeeded or failed, with no further detail.
 */
package com.obvivex.yokahwsdk.listener;

public interface GooglePayInitCallback {
	public void onInitSuccess();
	public void onInitFail();
}
