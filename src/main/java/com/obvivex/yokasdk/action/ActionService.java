/*
 * Builds a request action from a numeric id: getAction matches the id against the ACTION_ID_
 * constants declared in BaseAction and returns a new instance bound to the given Context and to
 * that same id. Each call creates a fresh object, so the returned actions share no state with one
 * another. The id passed in is kept by the action and later decides, in BaseAction.doRequest,
 * which HttpUtils sender is used.
 */
package com.obvivex.yokasdk.action;

import android.content.Context;

import com.obvivex.yokasdk.action.guestActivate.GuestActivateAction;
import com.obvivex.yokasdk.action.guestActivate.GuestActivateSmsCodeAction;
import com.obvivex.yokasdk.action.login.AutoLoginAction;
import com.obvivex.yokasdk.action.login.GuestLoginAction;
import com.obvivex.yokasdk.action.login.PhoneLoginAction;
import com.obvivex.yokasdk.action.login.PhoneLoginSmsCodeAction;
import com.obvivex.yokasdk.action.login.YokaLoginAction;
import com.obvivex.yokasdk.action.login.YokaVKeyLoginAction;
import com.obvivex.yokasdk.action.pay.PayQueryAction;
import com.obvivex.yokasdk.action.realNameVerify.RealNameVerifyAction;
import com.obvivex.yokasdk.action.register.YokaRegisterAction;
import com.obvivex.yokasdk.third.alipay.pay.AlipayCreateOrderAction;
import com.obvivex.yokasdk.third.qq.login.QQLoginAction;
import com.obvivex.yokasdk.third.wechat.login.WechatLoginAction;
import com.obvivex.yokasdk.third.wechat.pay.WechatCreateOrderAction;

public class ActionService {

	/**
	 * The result type T is inferred from the caller's assignment and the cast is unchecked. A
	 * mismatch therefore fails with ClassCastException at the call site, not here. For example,
	 * assigning the result for id 1, a GuestLoginAction, to an unrelated type fails there.
	 */
	public static <T> T getAction(Context context, int actionId) {
		T action = null;
		switch (actionId) {
		case BaseAction.ACTION_ID_AUTOLOGIN:
			action = (T) new AutoLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_GUESTLOGIN:
			action = (T) new GuestLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_YOKALOGIN:
			action = (T) new YokaLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_PHONELOGIN:
			action = (T) new PhoneLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_LOGIN_SMSCODE:
			action = (T) new PhoneLoginSmsCodeAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_WECHATLOGIN:
			action = (T) new WechatLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_QQLOGIN:
			action = (T) new QQLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_VKEYLOGIN:
			action = (T) new YokaVKeyLoginAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_REGISTER:
			action = (T) new YokaRegisterAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_REALNAME_VERIFY:
			action = (T) new RealNameVerifyAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_GUESTACTIVATE:
			action = (T) new GuestActivateAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_GUESTACTIVATE_SMSCODE:
			action = (T) new GuestActivateSmsCodeAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_PAY_QUERY:
			action = (T) new PayQueryAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_WECHAT_CREATEORDER:
			action = (T) new WechatCreateOrderAction(context, actionId);
			break;
		case BaseAction.ACTION_ID_ALIPAY_CREATEORDER:
			action = (T) new AlipayCreateOrderAction(context, actionId);
			break;
		// GETIP and UPLOAD are the two ids that BaseAction.doRequest sends through
		// HttpUtils.sendOtherGetRequest when the type is GET.
		case BaseAction.ACTION_ID_GETIP:
			action = (T) new GetIPAction(context,actionId);
			break;
		case BaseAction.ACTION_ID_UPLOAD:
			action = (T) new UploadAction(context,actionId);
			break;
		// Any id without a case, such as 7, leaves action null, so callers must check for null
		// before using the result.
		default:
			break;
		}

		return action;
	}

}
