/*
 * Binds the upload endpoint to the shared action base: getURL returns Server.upload, both the
 * response and error callbacks only log the text they receive, and a timeout does nothing.
 */
package com.obvivex.yokasdk.action;

import android.content.Context;

import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.utils.LogUtils;

public class UploadAction extends BaseAction {

	private static final String TAG = UploadAction.class.getSimpleName();

	public UploadAction(Context context, int actionId) {
		super(context, actionId);
	}
	
	@Override
	public String getURL() {
		return Server.upload;
	}

	@Override
	public void onResponse(String message) {
		LogUtils.printDebug(TAG, "response = " + message);

	}

	@Override
	public void onError(String message, String errorMsg) {
		LogUtils.printDebug(TAG, "onError:message = " + message);
		
	}
	@Override
	public void onTimeOut() {
	}

}
