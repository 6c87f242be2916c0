/*
 * Requests the SMS code used for guest activation and handles the reply. A return_code of 0
 * reports success to the network action listener and keeps the returned guid in Variable. A
 * non-zero code, unparsable JSON or a network error shows a toast, reports failure and resets the
 * SMS code type to 0. That reset happens on every failure path and never on success. A timeout
 * sends the phone number from the action params back to YokaSdkEvent.
 */
package com.obvivex.yokasdk.action.guestActivate;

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
 * 游客激活发送短信接口
 */
public class GuestActivateSmsCodeAction extends BaseAction
{
	
	private static final String TAG = GuestActivateSmsCodeAction.class.getSimpleName();
	
	public GuestActivateSmsCodeAction(Context context, int actionId)
	{
		super(context, actionId);
	}
	
	@Override
	public String getURL()
	{
		return Server.guestActivateSendSms;
	}
	
	@Override
	public void onResponse(String message)
	{
		LogUtils.printDebug(TAG, "response = " + message);
        
        try
        {
        	JSONObject jsonObject = new JSONObject(message);
        	int code = jsonObject.getInt("return_code");
        	// data is fetched before the code is checked, so a reply with no data object is
        	// handled as a parse error even when return_code is non-zero.
        	JSONObject jsonData = jsonObject.getJSONObject("data");
        	if (code == 0)
        	{
        		LogUtils.printDebug(TAG, "onLoginSuccess:message = get sms code success");
        		// 网络响应回调
        		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
        		
        		// The success callback has already fired here, so a reply without guid triggers
        		// onNetworkResponseSuccess and then, from the catch block, onNetworkResponseFail
        		// as well.
        		Variable.getInstance().setGuId(jsonData.getString("guid"));
          	}
        	else
        	{
        		// 1 get error info
        		this.errorCode = code;
				this.message = jsonData.getString("failReason");
				LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
				
        		// 2 show Toast
				ToastUtils.showToast(this.message);
				
				// 网络请求失败回调
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				
				Variable.getInstance().setSmsCodeType(0);
        	}
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
			LogUtils.printDebug(TAG, "onError");
			ToastUtils.showToastErrorParseJson();
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			
			Variable.getInstance().setSmsCodeType(0);
		}
	}
	
	@Override
	public void onError(String message, String errorMsg)
	{
		this.message = message;
		LogUtils.printDebug(TAG, "onError:message = " + message);
		ToastUtils.showToastErrorNetworkTimeout(errorMsg);
		
		// 网络请求失败回调
		ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
		
		Variable.getInstance().setSmsCodeType(0);
	}
	
	@Override
	public void onTimeOut()
	{		
		String phoneNum = Variable.getInstance().getActionParams().get("phoneNum");
		YokaSdkEvent.sendSmsCodeOfGuestActivate(phoneNum);
	}
}
