/*
 * Handles the server reply to a registration request. A status of 0 logs in with the returned
 * vKey, sets it as the shared action params and hands a RegisterInfo to the registration callback.
 * Other statuses, unparsable bodies and network errors notify the current network action listener
 * and report failure. The URL comes from Server.register, and a timeout sends the registration
 * again using the account and password read back from the shared action params.
 */
package com.obvivex.yokasdk.action.register;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.RegisterInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YokaRegisterAction extends BaseAction {

	private static final String TAG = YokaRegisterAction.class.getSimpleName();

	public YokaRegisterAction(Context context, int actionId) {
		super(context, actionId);
	}

	@Override
	public String getURL() {
		return Server.register;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.printDebug("YokaRegisterAction", "response =" + response);
		// The raw body goes into the inherited message field first, so it is set even when parsing
		// fails below.
		message = response;
		try {
			JSONObject jsonObject = new JSONObject(message);
			int res = jsonObject.getInt("status");
			// A status of 0 that lacks a vKey makes getString throw, so that reply ends in the
			// parse-error branch instead of success.
			if (res == 0) {
				YokaSdkEvent.yokaVKeyLogin(jsonObject.getString("vKey"));
				Map<String, String> map = new HashMap<String, String>();
				map.put("vKey", jsonObject.getString("vKey"));
				// The shared action params are set to a map holding only the vKey.
				Variable.getInstance().setActionParams(map);

				if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
					YokaSdk.getInstance().getRegisterCallback()
							.onRegisterSuccess(new RegisterInfo(jsonObject));
				}
			} else {
				// The server status becomes the inherited error code, and the server's message
				// replaces the raw body stored above.
				errorCode = res;
				message = jsonObject.getString("message");
				LogUtils.printDebug(TAG, "onFailure:code = " + res
						+ " message = " + message);
				ToastUtils.showToast(message);

				ListenerManager.getListenerManager()
						.getNetworkActionListener().onNetworkResponseFail();

				if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
					YokaSdk.getInstance().getRegisterCallback()
							.onRegisterFail(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.printDebug(TAG, "onError");
			ToastUtils.showToastErrorParseJson();

			ListenerManager.getListenerManager().getNetworkActionListener()
					.onNetworkResponseFail();

			// Parse failures reach onRegisterFail with the exception text, while transport
			// failures in onError reach onRegisterError instead.
			if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
				YokaSdk.getInstance().getRegisterCallback()
						.onRegisterFail(e.getMessage());
			}
		}

	}

	@Override
	public void onError(String msg, String status) {
		this.message = msg;
		LogUtils.printDebug(TAG, "onError:message = " + msg);
		ToastUtils.showToastErrorNetworkTimeout(status);

		ListenerManager.getListenerManager().getNetworkActionListener()
				.onNetworkResponseFail();

		if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
			YokaSdk.getInstance().getRegisterCallback().onRegisterError(msg);
		}
	}

	@Override
	public void onTimeOut() {
		// Retry the registration with the stored parameters
		Map<String, String> params = Variable.getInstance().getActionParams();
		YokaSdkEvent.yokaRegister(params.get("account"),
				params.get("password"));

	}

}
