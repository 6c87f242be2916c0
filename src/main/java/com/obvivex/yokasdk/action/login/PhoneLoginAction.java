/*
 * Handles the reply to a login with phone number and SMS code. On return_code 0 it stores the
 * session key, user id, phone-bind flag and tgt, and sets login status 3 with the ticket. It then
 * shows a welcome toast and reports success to the network listener and, if registered, to the
 * login callback with a LoginInfo from the data object. A server failure or JSON parse error sets
 * status -1 and calls onLoginFail, while a network error calls onLoginError; each callback gets 3
 * first. A timeout resubmits the phone number, SMS code and check-code session key from the action
 * params.
 */
package com.obvivex.yokasdk.action.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录接口
 */
public class PhoneLoginAction extends BaseAction
{
	private static final String TAG = PhoneLoginAction.class.getSimpleName();
	
	public PhoneLoginAction(Context context, int actionId)
	{
		super(context, actionId);
	}
	
	@Override
	public String getURL()
	{
		return Server.phoneLogin;
	}

	@Override
	public void onResponse(String message)
	{
		LogUtils.printDebug(TAG, "response =" + message);
        // The raw response is kept in the inherited message field at first; only a server failure
        // replaces it with failReason, so after success it still holds the whole JSON text.
        this.message = message;
        
        try
        {
        	JSONObject allJsonObject = new JSONObject(message);
        	// data is read before the code check, so a failing reply without it goes to the catch
        	// block.
        	JSONObject jsonObject = allJsonObject.getJSONObject("data");
        	
        	int code = allJsonObject.getInt("return_code");//code:0 成功；其他：失败
        	if (code == 0)
        	{
        		LogUtils.printDebug(TAG, "onLoginSuccess:message = login success");
        		
				// The key is replaced only when present and non-null, in memory and in preferences
				// alike.
				if (! jsonObject.isNull("autoLoginSessionKey"))
        		{
        			String autoLoginSessionKey = jsonObject.getString("autoLoginSessionKey");
        			YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
        			Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
        		}
        			
        		// A missing sndaId, mobileBindFlag or tgt throws after the session key is saved,
        		// and the catch block then sets status -1.
        		Account.getInstance().setUserId(jsonObject.getString("sndaId"));
        		Account.getInstance().setMobileBind(jsonObject.getInt("mobileBindFlag"));
        		
        		Variable.getInstance().setTgt(jsonObject.getString("tgt"));
        		
        		YokaSdk.getInstance().setLoginStatus(3);
        		YokaSdk.getInstance().setTicket(jsonObject.optString("ticket"));
				
        		// A missing or null displayName yields a welcome toast with an empty name.
        		if(jsonObject.isNull("displayName")){
        			ToastUtils.showWelcomeToast("");
        		}else{
        			ToastUtils.showWelcomeToast(jsonObject.getString("displayName"));
        		}
				
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(3, new LoginInfo(jsonObject));
				}
          	}
        	else
        	{
        		// 1 get error info
        		this.errorCode = code;
        		this.message = jsonObject.getString("failReason");
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + this.message);
				
        		// 2 show Toast
				ToastUtils.showToast(this.message);
				
				YokaSdk.getInstance().setLoginStatus(-1);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginFail(3, this.message);
				}
        	}
        }
        catch (JSONException e)
        {
			e.printStackTrace();
			LogUtils.printDebug(TAG, "onError");
			ToastUtils.showToastErrorParseJson();
			
			YokaSdk.getInstance().setLoginStatus(-1);
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			if(!YokaSdk.getInstance().isLoginCallbackNull()){
				YokaSdk.getInstance().getLoginCallback().onLoginFail(3, e.getMessage());
			}
		}
	}

	@Override
	public void onError(String message, String errorMsg)
	{
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(errorMsg);
		
		YokaSdk.getInstance().setLoginStatus(-1);
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		if(!YokaSdk.getInstance().isLoginCallbackNull()){
			YokaSdk.getInstance().getLoginCallback().onLoginError(3, message);
		}
	}

	@Override
	public void onTimeOut()
	{
		Map<String, String> paramsMap = Variable.getInstance().getActionParams();
		
		// Map.get gives null for any of these keys that was never stored.
		YokaSdkEvent.phoneLogin(paramsMap.get("phoneNum"), paramsMap.get("smsCode"), paramsMap.get("checkCodeSessionKey"));
	}    
}
