/*
 * Handles the server reply to a Google sign-in sent to the third-party login endpoint, through the
 * getURL, onResponse and onError hooks of BaseAction. A reply with code 0 saves the auto-login
 * session key and the sapsId in the SDK context and in Preferences, and marks the login type as 2.
 * It then notifies the network listener and the optional login callback. A nonzero code,
 * unparsable JSON or a transport error each clear the auto-login key in memory and on disk, set
 * the login type to -1, and report failure the same two ways.
 */
package com.obvivex.yokahwsdk.third.google.login;

import android.content.Context;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.data.LoginInfo;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.Preferences;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginAction extends BaseAction {
	private static final String TAG = GoogleLoginAction.class.getSimpleName();//打印调试

	public GoogleLoginAction(Context context, int actionId) {
		super(context, actionId);
	}

	@Override
	public String getURL() {
		return Server.thirdLoginAuth;
	}

	@Override
	public void onResponse(String response) {//返回响应数据
		int code;
		JSONObject data;
		LogUtils.printDebug(TAG, "response received");//响应中含有sessionKey,不打印内容
		try {
			JSONObject jsonObj = new JSONObject(response);//创建JSON对象
			// getInt throws JSONException when "code" is missing or not numeric, so such a reply
			// lands in the catch branch.
			code = jsonObj.getInt("code");
			if(code==0){//成功,否则当失败
				// Read only on success, so a failure reply without "data" still shows its message.
				data = jsonObj.getJSONObject("data");//获得JSON对象
				LogUtils.printDebug(TAG, "google login success");//打印调试
				// isNull is true for an absent key and for JSON null, so a reply without the key
				// keeps whatever key was stored before.
				if(!data.isNull("autoSessionKey")){
					String autoSessionKey = data.getString("autoSessionKey");
					YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoSessionKey);//保存自动登录sessionKey
					Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", autoSessionKey);
				}
				// getString throws if sapsId is absent; by then a new autoSessionKey may already
				// be saved, and the catch branch clears it again.
				YokaHWSdk.getInstance().getYokaContext().setSapsId(data.getString("sapsId"));//保存SAPSID
				Preferences.setString(YokaHWSdk.getInstance().getActivity(),"sapsId",data.getString("sapsId"));
				// Only success writes "login_type" to Preferences; the failure paths reset just
				// the in-memory value.
				YokaHWSdk.getInstance().setLoginType(2);//设置登录类型
				Preferences.setInt(YokaHWSdk.getInstance().getActivity(), "login_type", 2);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();//网络响应成功
				if(!YokaHWSdk.getInstance().isLoginCallbackNull())
					YokaHWSdk.getInstance().getLoginCallback().onLoginSuccess(2, new LoginInfo(data));
				
			}else{
				// Keeps the server code and text in the fields inherited from BaseAction.
				errorCode = code;
				message = jsonObj.getString("message");//获得错误描述
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " +message);
				ToastUtils.showToast(message);
				YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");//清除自动登录sessionKey
				Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
				YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//回调
				if(!YokaHWSdk.getInstance().isLoginCallbackNull())
					YokaHWSdk.getInstance().getLoginCallback().onLoginFail(2, message);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToastErrorParseJson();//Json解析错误
			YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");//清除自动登录sessionKey
			Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
			YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//解析错误,回调
			if(!YokaHWSdk.getInstance().isLoginCallbackNull())
				YokaHWSdk.getInstance().getLoginCallback().onLoginFail(2, e.getMessage());
		}

	}

	@Override
	public void onError(String message, String toastText) {//返回错误
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(toastText);//网络超时
		YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");//清除自动登录sessionKey
		Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
		YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//网络超时,回调
		// Transport errors go to onLoginError, while server rejections and parse errors go to
		// onLoginFail.
		if(!YokaHWSdk.getInstance().isLoginCallbackNull())
			YokaHWSdk.getInstance().getLoginCallback().onLoginError(2, message);
	}

	/**
	 * Does nothing and resets no state.
	 */
	@Override
	public void onTimeOut() {

	}

}
