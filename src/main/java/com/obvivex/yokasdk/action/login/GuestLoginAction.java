/*
 * Handles the reply to a guest login. On return_code 0 it stores the session key, saves the
 * returned ptId as the guest account in memory and in preferences, and uses it as the username. It
 * then records the user id and ticket, sets login status 1 and shows the guest welcome toast
 * before reporting success. Every failure sets status -1. Server and parse failures call
 * onLoginFail, network errors call onLoginError, and each callback gets 1 as its first argument. A
 * timeout calls YokaSdkEvent.guestLogin with no arguments.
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
 * 游客登录接口
 */
public class GuestLoginAction extends BaseAction
{
	
	private static final String TAG = GuestLoginAction.class.getSimpleName();
	
	public GuestLoginAction(Context context, int actionId)
	{
		super(context, actionId);
	}
	
	@Override
	public String getURL()
	{
		return Server.guestLogin;
	}
	
	@Override
	public void onResponse(String message)
	{
		LogUtils.printDebug(TAG, "response = " + message);
        
        try
        {
        	JSONObject jsonObject = new JSONObject(message);
        	int code = jsonObject.getInt("return_code");
        	// data comes before the code check, so a reply lacking it is treated as a parse error
        	// whatever its return_code.
        	JSONObject jsonData = jsonObject.getJSONObject("data");

        	if (code == 0)
        	{
        		LogUtils.printDebug(TAG, "guest login success");
        		/*游客登录*/
        		this.message = "";
        		
        		if (! jsonData.isNull("autoLoginSessionKey"))
        		{
        			String autoLoginSessionKey = jsonData.getString("autoLoginSessionKey");
        			YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
        			Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
        		}
        		
        		// ptId is required: getString throws when it is missing, after the session key is
        		// already saved, and the catch block then sets status -1.
        		String ptId = jsonData.getString("ptId");
        		YokaSdk.getInstance().getYokaContext().setGuestAccount(ptId);
        		Preferences.setString(YokaSdk.getInstance().getActivity(), "guest_account", ptId);
        		
        		Account.getInstance().setUserId(jsonData.getString("sndaId"));
        		Account.getInstance().setUsername(ptId);
        		// Variable's tgt is taken from the ticket field of this reply, and getString makes
        		// ticket required here even though the optString call below would tolerate its
        		// absence.
        		Variable.getInstance().setTgt(jsonData.getString("ticket"));
        		
        		YokaSdk.getInstance().setLoginStatus(1);
        		YokaSdk.getInstance().setTicket(jsonData.optString("ticket"));
        		ToastUtils.showWelcomeToastGuest();
				
				
				//网络响应回调
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(1, new LoginInfo(jsonData));
				}
          	}
        	else
        	{
        		// 1 get error info
        		this.errorCode =code;
        		this.message = jsonData.getString("failReason");;
        		LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
				
        		// 2 show Toast
        		ToastUtils.showToast(this.message);
        		
        		YokaSdk.getInstance().setLoginStatus(-1);
        		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if(!YokaSdk.getInstance().isLoginCallbackNull()){
					YokaSdk.getInstance().getLoginCallback().onLoginFail(1, this.message);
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
				YokaSdk.getInstance().getLoginCallback().onLoginFail(1, e.getMessage());
			}
		}
	}
	
	@Override
	public void onError(String message, String errorMsg)
	{
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(errorMsg);
		
		/*游客登录*/
		YokaSdk.getInstance().setLoginStatus(-1);
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		if(!YokaSdk.getInstance().isLoginCallbackNull()){
			YokaSdk.getInstance().getLoginCallback().onLoginError(1, message);
		}
	}
	
	@Override
	public void onTimeOut()
	{
		YokaSdkEvent.guestLogin();
	}
}
