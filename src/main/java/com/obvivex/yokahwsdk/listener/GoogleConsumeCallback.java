/*
 * Single-method listener told when consuming starts; it receives no arguments.
 */
package com.obvivex.yokahwsdk.listener;

public interface GoogleConsumeCallback {
	
	public void onStartConsume();
}
