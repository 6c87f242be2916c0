/*
 * Handles the reply to an automatic login with a stored session key. On return_code 0 it refreshes
 * the saved key, records user id, phone-bind flag and tgt, and sets login status 0 with the
 * ticket. It then shows a welcome toast and reports success to the network listener and, if
 * registered, to the login callback with a LoginInfo built from the data object. A server failure
 * or parse error sets status -1 and calls onLoginFail, while a network error calls onLoginError;
 * each callback gets 0 as its first argument. A timeout resubmits the session key held in the
 * action params.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录接口
 */
public class AutoLoginAction extends BaseAction
{
	private static final String TAG = AutoLoginAction.class.getSimpleName();
	
	public AutoLoginAction(Context context, int actionId)
	{
		super(context, actionId);
	}
	
	@Override
	public String getURL()
	{
		return Server.autoLogin;
	}

	@Override
	public void onResponse(String message)
	{
		LogUtils.printDebug(TAG, "response = " + message);
        
        try
        {
        	JSONObject allJsonObject = new JSONObject(message);
        	int code = allJsonObject.getInt("return_code");
        	// data is read before the code is checked, so a failing reply without a data object
        	// goes to the catch block.
        	JSONObject  jsonDataObject = allJsonObject.getJSONObject("data");

        	
        	if (code == 0)
        	{
        		LogUtils.printDebug(TAG, "onLoginSuccess:message = auto login success");
        		// The key is replaced only when the reply carries a non-null one; it is written to
        		// memory and to preferences.
        		if (! jsonDataObject.isNull("autoLoginSessionKey"))
        		{
        			String autoLoginSessionKey = jsonDataObject.getString("autoLoginSessionKey");
        			YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
        			Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
        		}
        		
        		// sndaId, mobileBindFlag and tgt are required: a missing one throws after the
        		// session key is already stored, and the catch block then sets status -1.
        		Account.getInstance().setUserId(jsonDataObject.getString("sndaId"));
        		Account.getInstance().setMobileBind(jsonDataObject.getInt("mobileBindFlag"));
        		
        		
        		Variable.getInstance().setTgt(jsonDataObject.getString("tgt"));
        		
        		YokaSdk.getInstance().setLoginStatus(0);
        		YokaSdk.getInstance().setTicket(jsonDataObject.optString("ticket"));
        		// A missing or null displayName gives a welcome toast with an empty name rather
        		// than a parse failure.
        		if(jsonDataObject.isNull("displayName")){
        			ToastUtils.showWelcomeToast("");
        		}else{
        			ToastUtils.showWelcomeToast(jsonDataObject.getString("displayName"));
        		}
				
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(0, new LoginInfo(jsonDataObject));
				}
          	}
        	else
        	{     		
        		// 1 get error info
        		this.errorCode = code;
				// If failReason itself is missing, the catch block runs and onLoginFail receives
				// the exception text.
				this.message = jsonDataObject.getString("failReason");
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
				
        		// 2 show Toast
				ToastUtils.showToast(this.message);
				
				YokaSdk.getInstance().setLoginStatus(-1);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginFail(0, this.message);
				}
        	}
        }
        catch (JSONException e)
        {
			e.printStackTrace();
			ToastUtils.showToastErrorParseJson();
			
			YokaSdk.getInstance().setLoginStatus(-1);
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			if(!YokaSdk.getInstance().isLoginCallbackNull()){
				YokaSdk.getInstance().getLoginCallback().onLoginFail(0, e.getMessage());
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
			YokaSdk.getInstance().getLoginCallback().onLoginError(0, message);
		}
	}
	
	@Override
	public void onTimeOut()
	{
		YokaSdkEvent.autoLogin(Variable.getInstance().getActionParams().get("autoLoginSessionKey"));
	}
}
