/*
 * Handles the reply to a Facebook login, sent to the endpoint that getURL names. In onResponse, a
 * code of 0 saves the session keys to the SDK context and preferences, sets login type 1 and
 * reports success. Any other code, a reply that cannot be parsed, or a call to onError clears the
 * auto-login key, sets login type -1 and reports a failure or error. Each of these paths first
 * tells the network listener and then tells the login callback, if one is set.
 */
package com.obvivex.yokahwsdk.third.facebook.login;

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

public class FacebookLoginAction extends BaseAction {

	private final static String TAG = FacebookLoginAction.class.getSimpleName();

	public FacebookLoginAction(Context _context, int _actionID) {
		super(_context, _actionID);
	}

	@Override
	public String getURL() {
		return Server.thirdLoginAuth;
	}

	@Override
	public void onResponse(String _info) {
		LogUtils.printDebug(TAG, "response = " + _info);
		
		try {
			JSONObject informationObject = new JSONObject(_info);
			// A missing or non-integer code throws JSONException and takes the parse-failure path
			// below.
			int code = informationObject.getInt("code");
			
			if(code == 0){
				// Read only on success, so a failure reply without data still shows its message.
				JSONObject data = informationObject.getJSONObject("data");
				LogUtils.printDebug(TAG, "facebook login success");
				
				// A missing or JSON-null autoSessionKey leaves both stored copies untouched, so an
				// older key may remain.
				if(!data.isNull("autoSessionKey")){
					String autoSessionKey = data.getString("autoSessionKey");
					YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoSessionKey);
					Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", autoSessionKey);
				}
				
				// A missing sapsId throws here, possibly after the auto-login key was saved;
				// control then goes to the catch, which clears that key.
				YokaHWSdk.getInstance().getYokaContext().setSapsId(data.getString("sapsId"));
				
				Preferences.setString(YokaHWSdk.getInstance().getActivity(), "sapsId", data.getString("sapsId"));
				
				// 1 = facebook login
				YokaHWSdk.getInstance().setLoginType(1);
				// Persisted to preferences; the failure paths reset only the in-memory type and
				// leave this preference as it was.
				Preferences.setInt(YokaHWSdk.getInstance().getActivity(), "login_type", 1);
				
				// The network listener is told before the login callback, so with the default
				// listener the loading view closes first.
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
				
				if(!YokaHWSdk.getInstance().isLoginCallbackNull())
					YokaHWSdk.getInstance().getLoginCallback().onLoginSuccess(1, new LoginInfo(data));
				
			}else{
				errorCode = code;
				// A reply with no message string throws here and goes to the parse-failure path
				// instead.
				message = informationObject.getString("message");
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
				ToastUtils.showToast(message);
				
				// Cleared both in memory and in preferences, so neither copy keeps the old session
				// key.
				YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
				Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
				YokaHWSdk.getInstance().setLoginType(-1);
				
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				
				if(!YokaHWSdk.getInstance().isLoginCallbackNull())
					YokaHWSdk.getInstance().getLoginCallback().onLoginFail(1, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToastErrorParseJson();
			
			YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
			Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
			YokaHWSdk.getInstance().setLoginType(-1);
			
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			
			if(!YokaHWSdk.getInstance().isLoginCallbackNull())
				YokaHWSdk.getInstance().getLoginCallback().onLoginFail(1, e.getMessage());
		}
		
	}

	@Override
	public void onError(String _errorInfo, String _toastInfo) {
		LogUtils.printDebug(TAG, "onError:message = " + _errorInfo);
		ToastUtils.showToastErrorNetworkTimeout(_toastInfo);
		
		YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
		Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
		YokaHWSdk.getInstance().setLoginType(-1);
		
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		
		// Reports through onLoginError, while the two reply-failure paths use onLoginFail.
		if(!YokaHWSdk.getInstance().isLoginCallbackNull())
			YokaHWSdk.getInstance().getLoginCallback().onLoginError(1, _errorInfo);
	}

	/**
	 * Empty, so a timeout does nothing in this class.
	 */
	@Override
	public void onTimeOut() {
		
	}

}
