/*
 * Handles the server's reply to a create-order request sent to Server.createOrder. On code 0 it
 * stores the returned order id, copies the payment fields from the reply's data object into a
 * WeChat PayReq, sends it through the shared IWXAPI and reports success to the network action
 * listener. A nonzero code, a JSON parse failure or a network error shows a toast and reports
 * failure to the same listener. A timeout instead records a pay event with status 2, built from
 * the stored pay info.
 */
package com.obvivex.yokasdk.third.wechat.pay;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatCreateOrderAction extends BaseAction {

    private static final String TAG = WechatCreateOrderAction.class
	    .getSimpleName();

    public WechatCreateOrderAction(Context context, int actionId) {
	super(context, actionId);
    }

    @Override
    public String getURL() {
	return Server.createOrder;
    }

    @Override
    public void onResponse(String response) {
	LogUtils.printDebug(TAG, "response = " + response);
	try {
	    JSONObject json = new JSONObject(response);
	    // data is read before code is checked, so a reply with no data object goes to the
	    // JSONException branch even when code is nonzero.
	    JSONObject data = json.getJSONObject("data");
	    int code = json.getInt("code");
	    if (code == 0) {
		// order created, send the pay request to WeChat
		if (Wechat.getIWXApi() == null) {
		    Wechat.getInstance(YokaSdk.getInstance().getActivity());
		}
		// The order id is stored before the payment fields are parsed. If a later getString
		// throws, the id stays set, no request is sent and failure is reported.
		Variable.getInstance().setOrderId(data.getString("orderID"));
		PayReq request = new PayReq();
		request.appId = data.getString("appid");
		request.partnerId = data.getString("partnerid");
		request.prepayId = data.getString("prepayid");
		request.nonceStr = data.getString("noncestr");
		// The timestamp is read as a number and turned into a decimal string because PayReq holds
		// it as a String; for example 12345 becomes "12345".
		request.timeStamp = data.getLong("timestamp") + "";
		request.packageValue = data.getString("package");
		request.sign = data.getString("sign");
		Wechat.getIWXApi().sendReq(request);

		ListenerManager.getListenerManager().getNetworkActionListener()
			.onNetworkResponseSuccess();

	    } else {
		// order creation failed
		message = data.getString("message");
		ToastUtils.showToast(message);
		ListenerManager.getListenerManager().getNetworkActionListener()
			.onNetworkResponseFail();
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    LogUtils.printDebug(TAG, "onError:parse json error");
	    ToastUtils.showToastErrorParseJson();
	    ListenerManager.getListenerManager().getNetworkActionListener()
		    .onNetworkResponseFail();
	}
    }

    @Override
    public void onError(String message, String errorStr) {
	LogUtils.printDebug(TAG, "onError:message = " + message);
	ToastUtils.showToastErrorNetworkTimeout(errorStr);
	ListenerManager.getListenerManager().getNetworkActionListener()
		.onNetworkResponseFail();
    }

    @Override
    public void onTimeOut() {
	// Status 2 is passed together with the price (made a string by the empty-string
	// concatenation), the app order id, and the anothersno and extension entries of the stored pay
	// info.
	YokaSdkEvent.pay(
		2,
		"" + Variable.getInstance().getPayInfo()
			.get("price"), Variable.getInstance()
			.getAppOrderId(),
		Variable.getInstance().getPayInfo().get("anothersno"),
		Variable.getInstance().getPayInfo().get("extension"));
    }

}
