/*
 * Finishes activating a guest account by phone number and turns the server's JSON reply into SDK
 * state. On return_code 0 it saves the auto-login session key, fills Account and Variable from the
 * data object, and marks the SDK logged in with status 3 plus the ticket. A non-zero code, a JSON
 * parse failure or a network error sets status -1 instead. Every outcome goes to the network
 * action listener, and to the phone-bound callback when one is registered. A timeout hands the
 * saved parameters back to YokaSdkEvent.guestActivate.
 */
package com.obvivex.yokasdk.action.guestActivate;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PhoneBindInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客账号激活接口（根据手机号）
 */
public class GuestActivateAction extends BaseAction
{
	private static final String TAG = GuestActivateAction.class.getSimpleName();
	
	public GuestActivateAction(Context context, int actionId)
	{
		super(context, actionId);
	}
	
	@Override
	public String getURL()
	{
		return Server.guestActivateByPhone;
	}

	@Override
	public void onResponse(String message)
	{
		LogUtils.printDebug(TAG, "response = " + message);
        
        try
        {
        	JSONObject allJsonObject = new JSONObject(message);
        	// data is read before return_code is checked, so a reply without a data object, even a
        	// failing one, lands in the catch block rather than in the failReason branch.
        	JSONObject jsonObject = allJsonObject.getJSONObject("data");
        	int code = allJsonObject.getInt("return_code");
        	if (code == 0)
        	{
        		LogUtils.printDebug(TAG, "guest active success");
    			
        		// isNull is true for a missing key as well as for a JSON null, so a reply without
        		// a key leaves the stored one unchanged; a new key is kept both in memory and in
        		// preferences.
        		if (! jsonObject.isNull("autoLoginSessionKey"))
        		{
        			String autoLoginSessionKey = jsonObject.getString("autoLoginSessionKey");
        			YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
        			Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
        		}
        		// getString and getInt throw when sndaId, mobileBindFlag or tgt is absent; the
        		// session key was already saved above, so such a reply keeps the new key while the
        		// catch block sets status -1.
        		Account.getInstance().setUserId(jsonObject.getString("sndaId"));	
        		Account.getInstance().setMobileBind(jsonObject.getInt("mobileBindFlag"));
        		Variable.getInstance().setTgt(jsonObject.getString("tgt"));
        
        		
        		// 已登录状态
        		YokaSdk.getInstance().setLoginStatus(3);
        		// optString returns an empty string when ticket is missing, so this step cannot
        		// throw.
        		YokaSdk.getInstance().setTicket(jsonObject.optString("ticket"));
        		// 网络响应回调
        		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
        		
        		// 绑定手机号回调
        		if(!YokaSdk.getInstance().isPhoneBoundCallbackNull()){
        			YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneSuccess(new PhoneBindInfo(jsonObject));
        		}
          	}
        	else
        	{
        		// 1 get error info
        		this.errorCode =code;
        		// failReason is required too; if it is absent, the catch block reports the
        		// exception text instead.
        		this.message = jsonObject.getString("failReason");
        		LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
        		
        		// 2 show Toast
        		ToastUtils.showToast(this.message);
        		
        		// 3 未登录状态
        		YokaSdk.getInstance().setLoginStatus(-1);
        		// 网络请求失败回调
        		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        		// 绑定手机号失败
        		if(!YokaSdk.getInstance().isPhoneBoundCallbackNull()){
        			YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(this.message);
        		}
        	}
        }
        catch (JSONException e)
        {
			e.printStackTrace();
			ToastUtils.showToastErrorParseJson();
			YokaSdk.getInstance().setLoginStatus(-1);
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			
			if(!YokaSdk.getInstance().isPhoneBoundCallbackNull()){
				YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(e.getMessage());
			}
		}
	}

	@Override
	public void onError(String message, String errorMsg)
	{
		this.message = message;
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(errorMsg);
		
		YokaSdk.getInstance().setLoginStatus(-1);
		// 网络请求失败回调
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		if(!YokaSdk.getInstance().isPhoneBoundCallbackNull()){
			YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(message);
		}
	}

	@Override
	public void onTimeOut()
	{
		Map<String, String> paramsMap = Variable.getInstance().getActionParams();		
		// Map.get returns null for a key that was never put, so a missing code or guid is passed
		// on as null.
		YokaSdkEvent.guestActivate(paramsMap.get("code"), paramsMap.get("guid"));
	}
}
