/*
 * Handles the reply to a payment status query. The order counts as paid only when data.paystatus
 * is above zero; in that case it reports onPaySuccess with a PayInfo built from data. Otherwise,
 * and on a parse or transport error, the pay callback gets onPayFail. Both callbacks take the pay
 * type from Variable.
 */
package com.obvivex.yokasdk.action.pay;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付核對Action
 */
public class PayQueryAction extends BaseAction {

	private final static String TAG = PayQueryAction.class.getSimpleName();

	public PayQueryAction(Context mContext, int actId) {
		super(mContext, actId);
	}

	public String getURL() {
		return Server.payQuery;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.printDebug("PayQueryAction","response ="+response);
		// message first holds the raw body, which is parsed from it. On the unpaid path it is
		// replaced by a fixed text.
		message = response;
		try {
			JSONObject jsonObject = new JSONObject(message);
			// code is used only for errorCode and logging and does not decide the outcome. For
			// example, code 0 with paystatus 0 still ends in onPayFail with "order not pay".
			int payCode = jsonObject.getInt("code");
			JSONObject jData = jsonObject.getJSONObject("data");
			// A missing data object or paystatus field throws, which sends control to the catch
			// block and onPayFail with the exception text.
			if(jData.getInt("paystatus")>0){
				//支付成功
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
				if (!YokaSdk.getInstance().isPayCallbackNull()) {
					YokaSdk.getInstance().getPayCallback().onPaySuccess(Variable.getInstance().getPayType(),new PayInfo(jData));
				}
			}
			else {
				errorCode = payCode;
				message =  "order not pay";
				LogUtils.printDebug(TAG, "onFailure:code = " + payCode + " message = " + message);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if (!YokaSdk.getInstance().isPayCallbackNull()) {
					YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(),message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.printDebug(TAG, "onError");
			ToastUtils.showToastErrorParseJson();
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			if (!YokaSdk.getInstance().isPayCallbackNull()) {
				YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(), e.getMessage());
			}
		}
	}

	@Override
	public void onError(String message, String code) {
		this.message = message;
		LogUtils.printDebug(TAG, "onError:message = " + message);
		// The callback receives the error text stored in this.message, and the code argument only
		// selects the toast.
		ToastUtils.showToastErrorNetworkTimeout(code);
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		if (!YokaSdk.getInstance().isPayCallbackNull()) {
			YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(), this.message);
		}
	}

	@Override
	public void onTimeOut() {
		// a pay query is not retried on timeout
	}
}
