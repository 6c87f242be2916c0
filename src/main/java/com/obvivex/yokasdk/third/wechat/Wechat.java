/*
 * Holds the single WeChat API handle, starts WeChat authorization and handles payment outcomes.
 * The constructor creates and registers the IWXAPI with the configured app id, and login sends a
 * SendAuth request with user-info scope. payCallback turns a pay result code into network-listener
 * signals and pay callbacks of type 1.
 */
package com.obvivex.yokasdk.third.wechat;

import android.app.Activity;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信sdk
 * 
 */
public class Wechat {
	private static Wechat instance;
	private Activity activity;
	/**
	 * Static and set only in the constructor, so getIWXApi returns null until getInstance has run
	 * once; nothing resets the singleton, so the first activity stays bound.
	 */
	private static IWXAPI api;

	public static IWXAPI getIWXApi() {
		return api;
	}

	private Wechat(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, YokaConfig.getInstance().getWechatAppId(), true);
		api.registerApp(YokaConfig.getInstance().getWechatAppId());
		this.activity = activity;
	}

	public static Wechat getInstance(Activity activity) {
		if (instance == null) {
			instance = new Wechat(activity);
		}
		return instance;
	}

	public void login() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "yoka_sdk_wechat_login";
		// sendReq only hands the request to WeChat; nothing in this class reads the auth result.
		api.sendReq(req);
	}

	/**
	 * 微信支付回调
	 *
	 * @param errorCode
	 *            : 错误码，正常为0否则为错误
	 * @param errorMessage
	 *            : 错误消息
	 */
	public void payCallback(final int errorCode, final String errorMessage) {
		if (errorCode == 0) {
			// Network success is signalled before the order JSON is built, so it stands even if
			// building fails.
			ListenerManager.getListenerManager().getNetworkActionListener()
					.onNetworkResponseSuccess();
			try {
				// The ids are put as they are, so any character in them is kept.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("orderid", Variable.getInstance().getOrderId());
				jsonObject.put("app_order_id", Variable.getInstance().getAppOrderId());
				if (!YokaSdk.getInstance().isPayCallbackNull()) {
					YokaSdk.getInstance()
							.getPayCallback()
							.onPaySuccess(
									1,
									new PayInfo(jsonObject));
				}
			} catch (JSONException e) {
				// A failure only prints the trace, and no pay callback fires.
				e.printStackTrace();
			}
		} else {
			ListenerManager.getListenerManager().getNetworkActionListener()
					.onNetworkResponseFail();
			if (!YokaSdk.getInstance().isPayCallbackNull()) {
				YokaSdk.getInstance().getPayCallback()
						.onPayFail(1, errorCode + "," + errorMessage);
			}
		}
	}

	/**
	 * Only signals network failure; no pay callback fires.
	 */
	public void onEvent() {
		ListenerManager.getListenerManager().getNetworkActionListener()
				.onNetworkResponseFail();
	}

}
