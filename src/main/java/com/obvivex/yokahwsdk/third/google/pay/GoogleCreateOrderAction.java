/*
 * Sends an order-creation request and handles the reply. On code 0 it stores the returned order id
 * in the Variable singleton and tells the optional create-order callback. Any other code shows the
 * server message and reports a network failure. Parse and transport errors also report failure,
 * and no path calls the create-order callback except success.
 */
package com.obvivex.yokahwsdk.third.google.pay;

import android.content.Context;

import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.common.Variable;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCreateOrderAction extends BaseAction {
	private static final String TAG = GoogleCreateOrderAction.class.getSimpleName();

	public GoogleCreateOrderAction(Context context, int actionId) {
		super(context, actionId);
	}

	@Override
	public String getURL() {
		return Server.createOrder;
	}

	@Override
	public void onResponse(String response) {
		int code;
		JSONObject data;
		LogUtils.printDebug(TAG, "response = "+response);
		try {
			JSONObject jsonObj = new JSONObject(response);
			// "data" is read before "code", so a reply with no data object goes to the catch
			// branch whatever its code.
			data = jsonObj.getJSONObject("data");
			code = jsonObj.getInt("code");
			if(code==0){
				// The id comes from the lowercase key "orderid".
				Variable.getInstance().setOrderId(data.getString("orderid"));//保存订单号
				if(ListenerManager.getListenerManager().getCreateOrderCallback()!=null)
					ListenerManager.getListenerManager().getCreateOrderCallback().onCreateOrderSuccess(1);
			}else{
				// The failure text is read from inside data, not from the top level of the reply.
				message = data.getString("message");
				ToastUtils.showToast(message);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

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
