/*
 * Sends a payment notification to the pay-notify endpoint and relays the verdict. Code 0 only
 * calls the optional pay-notify callback's success method. A nonzero code shows the message from
 * data, reports a network failure and calls onPayNotifyFail. Parse and transport errors report a
 * network failure without calling the pay-notify callback.
 */
package com.obvivex.yokahwsdk.third.google.pay;

import android.content.Context;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayNotifyAction extends BaseAction {
	private static final String TAG = GooglePayNotifyAction.class.getSimpleName();

	public GooglePayNotifyAction(Context context, int actionId) {
		super(context, actionId);
	}

	@Override
	public String getURL() {
		// Joins the base URL, a fixed path segment and the app id from the SDK context, so the app
		// id must be set before this request is built.
		return Server.payNotify + "/1013/" + YokaHWSdk.getInstance().getYokaContext().getAppId();
	}

	@Override
	public void onResponse(String response) {
		int code;
		JSONObject data;
		LogUtils.printDebug(TAG, "response = "+response);
		try {
			JSONObject jsonObj = new JSONObject(response);
			// As in order creation, a reply without a data object fails parsing even when code is
			// nonzero.
			data = jsonObj.getJSONObject("data");
			code = jsonObj.getInt("code");
			// Success does not call onNetworkResponseSuccess on the network listener.
			if(code==0){
				if(ListenerManager.getListenerManager().getPayNotifyCallback()!=null)
					ListenerManager.getListenerManager().getPayNotifyCallback().onPayNotifySuccess(1);
			}else{
				message = data.getString("message");
				ToastUtils.showToast(message);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if(ListenerManager.getListenerManager().getPayNotifyCallback()!=null)
					ListenerManager.getListenerManager().getPayNotifyCallback().onPayNotifyFail(1);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.printDebug(TAG, "onError:parse json error");
			ToastUtils.showToastErrorParseJson();
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

		}

	}

	@Override
	public void onError(String message, String toastText) {
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(toastText);

		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
	}

	@Override
	public void onTimeOut() {

	}
}
