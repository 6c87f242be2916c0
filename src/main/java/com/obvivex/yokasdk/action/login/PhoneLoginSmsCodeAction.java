/*
 * Requests the SMS code for a phone login and handles the reply. On return_code 0 it reports
 * success to the network listener and keeps the returned checkCodeSessionKey in Variable. A server
 * failure, a parse error or a network error shows a toast, reports failure and resets the SMS code
 * type to 0. A timeout sends the phone number from the action params back to YokaSdkEvent.
 */
package com.obvivex.yokasdk.action.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录发送短信接口
 */
public class PhoneLoginSmsCodeAction extends BaseAction {

	private static final String TAG = PhoneLoginSmsCodeAction.class.getSimpleName();

	public PhoneLoginSmsCodeAction(Context context, int actionId) {
		super(context, actionId);
	}

	@Override
	public String getURL() {
		return Server.phoneLoginSendSms;
	}

	@Override
	public void onResponse(String message) {
		LogUtils.printDebug(TAG, "response = " + message);

		try {
			JSONObject jsonObject = new JSONObject(message);
			int code = jsonObject.getInt("return_code");
			
			JSONObject jsonData = jsonObject.getJSONObject("data");
			if (code == 0) {
				LogUtils.printDebug(TAG, "onLoginSuccess:message = get sms code success");

				// 网络响应回调
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();

				// Success is reported before checkCodeSessionKey is read, so a reply lacking it
				// calls onNetworkResponseSuccess and then onNetworkResponseFail from the catch
				// block.
				Variable.getInstance().setCheckCodeSessionKey(jsonData.getString("checkCodeSessionKey"));
				
			} else {
				// 1 get error info
				this.errorCode = code;
				// The failure text is read from the top-level message field, not from
				// data.failReason as in the other actions here; if that field is missing, the
				// catch block handles the reply as a parse error.
				this.message = jsonObject.getString("message");
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);

				// 2 show Toast
				ToastUtils.showToast(this.message);

				// 失败回调
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

				Variable.getInstance().setSmsCodeType(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			LogUtils.printDebug(TAG, "onError");
			ToastUtils.showToastErrorParseJson();
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

			Variable.getInstance().setSmsCodeType(0);
		}
	}

	@Override
	public void onError(String message, String errorMsg) {

		this.message = message;
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(errorMsg);

		// 网络请求失败回调
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

		Variable.getInstance().setSmsCodeType(0);
	}

	@Override
	public void onTimeOut() {

		String phoneNum = Variable.getInstance().getActionParams().get("phoneNum");
		YokaSdkEvent.sendSmsCodeOfPhoneLogin(phoneNum);
	}

}
