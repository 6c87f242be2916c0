/*
 * Builds and sends the SDK's network requests for login, registration, guest activation, SMS
 * codes, real-name checks, payment orders, payment queries, host-to-IP lookups and statistics
 * upload. Each public static method reads device and app values from the YokaSdk singleton and its
 * context into a string map. It adds the fields for that call, and for some calls a passcode or a
 * signed hash. It then gets a typed action from ActionService by id for the current activity,
 * passes the map with putData and starts it with GET or POST. No method returns a result, and a
 * null action means nothing is sent. YokaSdk, its context and its activity must be ready before
 * any call, because every method reads them.
 */
package com.obvivex.yokasdk;

import android.app.Activity;

import com.obvivex.yokasdk.action.ActionService;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.action.GetIPAction;
import com.obvivex.yokasdk.action.UploadAction;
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
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.UploadData;
import com.obvivex.yokasdk.third.alipay.pay.AlipayCreateOrderAction;
import com.obvivex.yokasdk.third.qq.QQ;
import com.obvivex.yokasdk.third.qq.login.QQLoginAction;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.third.wechat.login.WechatLoginAction;
import com.obvivex.yokasdk.third.wechat.pay.WechatCreateOrderAction;
import com.obvivex.yokasdk.utils.EncryptUtils;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供调用接口的事件类
 */
public class YokaSdkEvent {
	/**
	 * yoka账号登录
	 * 
	 * @param inputUserId
	 *            用户名
	 * @param password
	 *            用户密码
	 */
	public static void yokaLogin(String inputUserId, String password) {
		// The request map is rebuilt on every call, so nothing carries over from earlier requests.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
		map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVerName());
		// Only the user id and password pass through Utils.urlEncode here; phoneLogin sends its
		// phone number and code unencoded.
		map.put("inputUserId", Utils.urlEncode(inputUserId));
		map.put("password", Utils.urlEncode(password));
		// The protocol fields from version through Gversion are fixed literals. Changing one
		// changes every account login request.
		map.put("version", "21");
		map.put("locale", "zh_CN");
		map.put("tag", "20");
		map.put("frameType", "3");
		map.put("autoLoginFlag", "1");
		map.put("authenSource", "1");
		map.put("yksdk", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		// getAction is generic, so the result is assigned to the concrete action type. A wrong id
		// would show up as a ClassCastException at this assignment.
		YokaLoginAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_YOKALOGIN);
		// If no action is registered for the id, the call silently does nothing and no callback is
		// triggered from here.
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}
	
	/**
	 *  yoka帐号一键登录
	 * 
	 * @param vKey vkey
	 */
	public static void yokaVKeyLogin(String vKey){
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		// productId is fixed at "3" here, while the other logins read it from the context.
		map.put("productId", "3");
		map.put("vkey", vKey);
		// osap_user and signature are sent as empty strings; only signature_method names a method.
		map.put("osap_user", "");
		map.put("autoLoginFlag", "1");
		map.put("authenSource", "1");
		// The timestamp is in milliseconds as a decimal string, for example "1234567890123".
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("signature_method", "MD5");
		map.put("signature", "");
		map.put("yksdk", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		YokaVKeyLoginAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_VKEYLOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * yoka账号自动登录
	 * 
	 * @param autoLoginSessionKey
	 *            自动登录session key
	 */
	public static void autoLogin(String autoLoginSessionKey) {
		// Auto-login sends no password, only the session key given by the caller. The key is sent
		// as given, without URL encoding.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
		map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVerName());
		map.put("version", "21");
		map.put("autoLoginSessionKey", autoLoginSessionKey);
		map.put("locale", "zh_CN");
		map.put("tag", "20");
		map.put("frameType", "3");
		// This request carries notgt instead of the autoLoginFlag that the other logins send.
		map.put("notgt", "1");
		map.put("authenSource", "1");
		map.put("yksdk", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		AutoLoginAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(), BaseAction.ACTION_ID_AUTOLOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 手机号登录
	 * 
	 * @param inputUserId
	 *            手机号码
	 * @param checkCode
	 *            验证码
	 * @param checkCodeSessionKey
	 *            验证码session key
	 */
	public static void phoneLogin(String inputUserId, String checkCode, String checkCodeSessionKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
		map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVerName());
		// The phone number, code and session key go in unencoded, so any reserved characters in
		// them reach the action as they are.
		map.put("inputUserId", inputUserId);
		map.put("checkCode", checkCode);
		map.put("checkCodeSessionKey", checkCodeSessionKey);
		map.put("version", "21");
		map.put("locale", "zh_CN");
		map.put("tag", "20");
		map.put("frameType", "3");
		map.put("authenSource", "1");
		map.put("autoLoginFlag", "1");
		map.put("yksdk", "1");
		// The "_" field holds the current milliseconds, so two otherwise identical requests still
		// differ.
		map.put("_", System.currentTimeMillis() + "");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		PhoneLoginAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_PHONELOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 发送手机登录验证码
	 * 
	 * @param phone
	 *            手机号码
	 */
	public static void sendSmsCodeOfPhoneLogin(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
		map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVerName());
		map.put("inputUserId", phone);
		map.put("version", "21");
		map.put("locale", "zh_CN");
		map.put("tag", "20");
		map.put("frameType", "3");
		map.put("authenSource", "1");
		// type "2" is the only field, apart from inputUserId, that sets this SMS request apart
		// from a phone login.
		map.put("type", "2");
		map.put("_", System.currentTimeMillis() + "");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		PhoneLoginSmsCodeAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_LOGIN_SMSCODE);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 游客登录
	 */
	public static void guestLogin() {
		Map<String, String> map = new HashMap<String, String>();
		// The device id serves both as the guest's inputUserId and as the first part of the
		// passcode input. The server gets the same value in both places.
		String deviceId = YokaSdk.getInstance().getDeviceId();
		// random is the current time in whole seconds. For example, 1234567890123 ms becomes
		// "1234567890". The same string is sent as "random" and mixed into the passcode, so the
		// two must stay in step.
		String random = String.valueOf(System.currentTimeMillis() / 1000);
		// The passcode input is the device id, a fixed string, random, a second fixed string and
		// the app id, concatenated in that order. Reordering any part changes the digest.
		String passCodeStr = EncryptUtils.MD5(deviceId + "YOUR_PASSCODE_SALT_1" + random + "YOUR_PASSCODE_SALT_2"
				+ YokaSdk.getInstance().getYokaContext().getAppId());
		String passCode = "";
		// The digest is split into three 10-character blocks and reordered as 20–29, 0–9, 10–19.
		// For example, "abcdefghijklmnopqrstuvwxyz0123" plus "45" gives
		// "uvwxyz0123abcdefghijklmnopqrst", and anything past index 29 is dropped. A null or
		// shorter digest leaves the passcode as "".
		if (passCodeStr != null && passCodeStr.length() >= 30) {
			passCode = passCodeStr.substring(20, 30) + passCodeStr.substring(0, 10)
					+ passCodeStr.substring(10, 20);
		}

		// Guest login sends no deviceID field; the device id travels only as inputUserId.
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("inputUserId", deviceId);
		map.put("random", random);
		map.put("passcode", passCode);
		map.put("authenSource", "1");
		map.put("yksdk", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		GuestLoginAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_GUESTLOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * yoka账号注册
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            用户密码
	 */
	public static void yokaRegister(String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceID", YokaSdk.getInstance().getDeviceId());
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		// The username and password are URL-encoded like yokaLogin's credentials. mobile and
		// advfrom are always sent empty.
		map.put("username", Utils.urlEncode(username));
		map.put("password", Utils.urlEncode(password));
		map.put("mobile", "");
		map.put("advfrom", "");
		map.put("isInner", "1");
		map.put("authenSource", "1");
		map.put("yksdk", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		YokaRegisterAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_REGISTER);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 游客账号激活
	 * 
	 * @param checkCode
	 *            验证码
	 * @param guid
	 *            guid
	 */
	public static void guestActivate(String checkCode, String guid) {
		// This is the same passcode scheme as guestLogin, with the guid appended after the app id.
		// The server-side input changes with the guid, and a null guid would become the text
		// "null".
		Map<String, String> map = new HashMap<String, String>();
		String deviceId = YokaSdk.getInstance().getDeviceId();
		String random = String.valueOf(System.currentTimeMillis() / 1000);
		String passCodeStr = EncryptUtils.MD5(deviceId + "YOUR_PASSCODE_SALT_1" + random + "YOUR_PASSCODE_SALT_2"
				+ YokaSdk.getInstance().getYokaContext().getAppId() + guid);
		String passCode = "";
		if (passCodeStr != null && passCodeStr.length() >= 30) {
			passCode = passCodeStr.substring(20, 30) + passCodeStr.substring(0, 10)
					+ passCodeStr.substring(10, 20);
		}

		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("inputUserId", deviceId);
		map.put("random", random);
		// checkCode and guid are sent unencoded. The guid appears both here and inside the
		// passcode input.
		map.put("checkCode", checkCode);
		map.put("guid", guid);
		map.put("passcode", passCode);
		map.put("authenSource", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		GuestActivateAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_GUESTACTIVATE);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 游客账号激活，发送激活帐号验证码
	 * 
	 * @param mobile
	 *            手机
	 */
	public static void sendSmsCodeOfGuestActivate(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		String deviceId = YokaSdk.getInstance().getDeviceId();
		String random = String.valueOf(System.currentTimeMillis() / 1000);
		// The passcode input here ends with the mobile number, so a changed number needs a fresh
		// passcode computed by this same call.
		String passCodeStr = EncryptUtils.MD5(deviceId + "YOUR_PASSCODE_SALT_1" + random + "YOUR_PASSCODE_SALT_2"
				+ YokaSdk.getInstance().getYokaContext().getAppId() + mobile);
		String passCode = "";
		if (passCodeStr != null && passCodeStr.length() >= 30) {
			passCode = passCodeStr.substring(20, 30) + passCodeStr.substring(0, 10)
					+ passCodeStr.substring(10, 20);
		}

		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("inputUserId", deviceId);
		map.put("random", random);
		// Unlike the guest-login request, neither guest-activation request carries the yksdk
		// field.
		map.put("mobile", mobile);
		map.put("passcode", passCode);
		map.put("authenSource", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		GuestActivateSmsCodeAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_GUESTACTIVATE_SMSCODE);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 实名验证
	 * 
	 * @param realName
	 *            用户真实姓名
	 * @param idCard
	 *            证件号码
	 * @param validate
	 *            true传"1"，false传"0"
	 */
	public static void realNameVerify(String realName, String idCard, boolean validate) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
		// Only the real name is URL-encoded; idCard is sent as given.
		map.put("realName", Utils.urlEncode(realName));
		map.put("idCard", idCard);
		// tgt is whatever Variable currently holds. clientIp is the value from Utils.getIpAddress
		// at the time of the call.
		map.put("tgt", Variable.getInstance().getTgt());
		map.put("clientIp", Utils.getIpAddress());
		// The boolean becomes "1" for true and "0" for false.
		map.put("validate", validate ? "1" : "0");
		map.put("authenSource", "1");
		map.put("Gversion", "23");
		map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
		map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
		map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("SdkVersion", YokaContext.VERSION);

		RealNameVerifyAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_REALNAME_VERIFY);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.GET);
		}
	}

	/**
	 * 支付
	 * 
	 * @param payType
	 *            支付方式：1-支付宝，2-微信
	 * @param amount
	 *            支付金额
	 * @param appOrderId
	 *            业务方订单号
	 * @param anotherSno
	 *            游戏委托方业务id
	 * @param exParams
	 *            游戏委托方自定义参数
	 */
	public static void pay(int payType, String amount, String appOrderId, String anotherSno,
			String exParams) {
		// Only 1 (Alipay) and 2 (WeChat) lead anywhere; any other payType falls to default and
		// returns without any request or callback.
		switch (payType) {
		case 1:
			createOrderForAlipay(amount, appOrderId, anotherSno, exParams);
			break;
		case 2:
			createOrderForWechat(amount, appOrderId, anotherSno, exParams);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取创建订单的参数
	 * 
	 * @param payType
	 *            支付方式：1011-支付宝，1010-微信
	 * @param amount
	 *            支付金额
	 * @param appOrderId
	 *            业务方订单号
	 * @param anotherSno
	 *            游戏委托方业务id
	 * @param exParams 游戏委托方自定义参数
	 * @return Map
	 */
	private static Map<String, String> getCreateOrderIdMap(String payType, String amount,
			String appOrderId, String anotherSno, String exParams) {
		// The field names here are snake_case, unlike the login maps, and none of the shared
		// device fields are included.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", Account.getInstance().getUserId());
		map.put("game_id", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("server_id", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("amount", amount);
		map.put("pay_type", payType);
		map.put("app_order_id", appOrderId);
		map.put("package_type", YokaSdk.getInstance().getPackageType());

		// The extra order parameters are packed into one JSON object with check_real fixed at 0.
		// The object is then sent as a single URL-encoded pay_params value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("check_real", 0);
			jsonObject.put("ex_params", exParams);
			jsonObject.put("anothersno", anotherSno);
			jsonObject.put("productUrl", YokaSdk.getInstance().getProductUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String payParams = "";
		try {
			// If encoding failed, pay_params would stay "" and still be signed and sent.
			payParams = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("pay_params", payParams);

		// The signature input is the sorted map and a fixed key passed to Utils.getSign, and the
		// result is MD5-hashed. hash is added after signing, so it is never part of its own input.
		Map<String, String> sortedMap = Utils.sortMap(map);
		String sign = Utils.getSign(sortedMap, "YOUR_PAY_SIGN_KEY");
		String hash = EncryptUtils.MD5(sign);
		map.put("hash", hash);

		return map;
	}

	/**
	 * 获取创建订单的参数（Ymn）
	 * 
	 * @param payType
	 *            支付方式：1011-支付宝，1010-微信
	 * @param amount
	 *            支付金额
	 * @param tradeCode
	 *            业务方订单号
	 * @return Map
	 */
	private static Map<String, String> getCreateOrderIdMapForYmn(String payType, String amount,
			String tradeCode) {
		// The Ymn variant drops app_order_id and the caller's anotherSno and exParams. Its JSON
		// carries only check_real and trade_code.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", Account.getInstance().getUserId());
		map.put("game_id", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("server_id", YokaSdk.getInstance().getYokaContext().getAreaId());
		map.put("amount", amount);
		map.put("pay_type", payType);
		map.put("package_type", YokaSdk.getInstance().getPackageType());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("check_real", 0);
			// The tradeCode passed in is the caller's appOrderId, so the business order id travels
			// inside pay_params instead of as a top-level field.
			jsonObject.put("trade_code", tradeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String payParams = "";
		try {
			payParams = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("pay_params", payParams);

		// The signing and hashing are the same as in getCreateOrderIdMap, with the same key.
		Map<String, String> sortedMap = Utils.sortMap(map);
		String sign = Utils.getSign(sortedMap, "YOUR_PAY_SIGN_KEY");
		String hash = EncryptUtils.MD5(sign);
		map.put("hash", hash);

		return map;
	}

	/**
	 * 创建支付宝订单
	 * 
	 * @param amount
	 *            支付金额
	 * @param appOrderId
	 *            业务方订单号
	 * @param anotherSno
	 *            游戏委托方业务id
	 * @param exParams
	 *            游戏委托方自定义参数
	 */
	private static void createOrderForAlipay(String amount, String appOrderId, String anotherSno,
			String exParams) {
		// The action is fetched before the map is built, so the order map and its hash are
		// computed even when the action is null.
		AlipayCreateOrderAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_ALIPAY_CREATEORDER);
		Map<String, String> map;
		// YokaConfig decides the map layout. "1011" is the Alipay pay_type code in both branches.
		if (YokaConfig.getInstance().isYmn()) {
			map = getCreateOrderIdMapForYmn("1011", amount, appOrderId);
		} else {
			map = getCreateOrderIdMap("1011", amount, appOrderId, anotherSno, exParams);
		}
		if (action != null) {
			action.putData(map);
			// Order creation uses POST, unlike the GET used by the account requests.
			action.actionStart(BaseAction.POST);
		}
	}

	/**
	 * 使用微信支付
	 * 
	 * @param amount
	 *            支付金额
	 * @param appOrderId
	 *            业务方订单号
	 * @param anotherSno
	 *            游戏委托方业务id
	 * @param exParams 游戏委托方自定义参数
	 */
	private static void createOrderForWechat(String amount, String appOrderId, String anotherSno,
			String exParams) {
		WechatCreateOrderAction action = ActionService.getAction(
				YokaSdk.getInstance().getActivity(),
				BaseAction.ACTION_ID_WECHAT_CREATEORDER);
		Map<String, String> map;
		if (YokaConfig.getInstance().isYmn()) {
			// "1010" marks WeChat; apart from this code and the action id, this method matches
			// createOrderForAlipay.
			map = getCreateOrderIdMapForYmn("1010", amount, appOrderId);
		} else {
			map = getCreateOrderIdMap("1010", amount, appOrderId, anotherSno, exParams);
		}
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.POST);
		}
	}

	/**
	 * QQ登录
	 * 
	 * @param activity
	 *            activity实例
	 */
	public static void qqLogin(Activity activity) {
		// setQQInstanceNull runs before getInstance(activity), so login is called on the instance
		// obtained afterwards. wechatLogin has no such step.
		QQ.setQQInstanceNull();
		QQ.getInstance(activity).login();
	}

	/**
	 * QQ openid登录
	 * 
	 * @param openId
	 *            QQ openId
	 * @param accessToken
	 *            QQ accessToken
	 */
	public static void loginByQq(String openId, String accessToken) {
		Map<String, String> map = new HashMap<String, String>();
		// companyid "312" is used here and "313" in loginByWechat. These fixed values are the only
		// fields, besides the credentials, that tell the two requests apart.
		map.put("companyid", "312");
		map.put("app_id", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("openid", openId);
		map.put("access_token", accessToken);
		// client_ip is read at call time from Utils.getIpAddress and is covered by the hash.
		map.put("client_ip", Utils.getIpAddress());
		map.put("yksdk", "1");
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("type", YokaSdk.getInstance().getThirdLoginType());

		// The sign and hash are computed as for orders but with the login key. Every field put
		// above must already be in the map at this point, or it would be left out of the
		// signature.
		Map<String, String> sortedMap = Utils.sortMap(map);
		String sign = Utils.getSign(sortedMap, "YOUR_LOGIN_SIGN_KEY");
		String hash = EncryptUtils.MD5(sign);
		map.put("hash", hash);

		QQLoginAction action = ActionService.getAction(YokaSdk.getInstance()
				.getActivity(), BaseAction.ACTION_ID_QQLOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.POST);
		}
	}

	/**
	 * 微信登录
	 * 
	 * @param activity
	 *            activity实例
	 */
	public static void wechatLogin(Activity activity) {
		// Only the login flow is started here; the code is sent to the server through
		// loginByWechat.
		Wechat.getInstance(activity).login();
	}

	/**
	 * 微信code登录
	 * 
	 * @param code
	 *            微信code
	 */
	public static void loginByWechat(String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyid", "313");
		map.put("app_id", YokaSdk.getInstance().getYokaContext().getAppId());
		map.put("code", code);
		map.put("client_ip", Utils.getIpAddress());
		map.put("yksdk", "1");
		map.put("sdkType", YokaSdk.getInstance().getSdkType());
		map.put("type", YokaSdk.getInstance().getThirdLoginType());

		Map<String, String> sortedMap = Utils.sortMap(map);
		String sign = Utils.getSign(sortedMap, "YOUR_LOGIN_SIGN_KEY");
		String hash = EncryptUtils.MD5(sign);
		// hash goes into the map after signing, so it is sent but is not part of the signed
		// fields.
		map.put("hash", hash);

		WechatLoginAction action = ActionService.getAction(YokaSdk.getInstance()
				.getActivity(), BaseAction.ACTION_ID_WECHATLOGIN);
		if (action != null) {
			action.putData(map);
			action.actionStart(BaseAction.POST);
		}
	}

	/**
	 * 支付查询
	 * 
	 * @param orderId
	 *            订单号
	 */
	public static void payQuery(String orderId) {
		// The payment query sends only orderid, with no device fields, no timestamp and no hash.
		Map<String, String> map = new HashMap<String, String>();

        map.put("orderid", orderId);

        PayQueryAction action = ActionService.getAction(YokaSdk.getInstance()
                        .getActivity(), BaseAction.ACTION_ID_PAY_QUERY);
        if (action != null) {
            action.putData(map);
            action.actionStart(BaseAction.POST);
        }
    }
	
	/**
	 * 获取域名解析地址
	 * 
	 * @param host
	 *            域名
	 */
	public static void getIp(String host){
		Map<String, String> map = new HashMap<String, String>();

		// expire is the current time in seconds plus 7200 (two hours). For example, a clock of
		// 1000000 s gives t = "1007200".
		long expire = System.currentTimeMillis()/1000 + 2*60*60;
		// The sign input is host, key and expire joined by "-", for example "h-key-1007200". The
		// same expire value is sent as t, so the two must come from this one computation.
		String sourceStr = host + "-" + "YOUR_HTTPDNS_KEY"
				+ "-" + expire;
		
		// The MD5 result is sent as s without being rearranged, unlike the guest passcodes.
		String sign = EncryptUtils.MD5(sourceStr);
		
        map.put("host", host);
        map.put("t", String.valueOf(expire));
        map.put("s", sign);

        GetIPAction action = ActionService.getAction(YokaSdk.getInstance()
                        .getActivity(), BaseAction.ACTION_ID_GETIP);
        if (action != null) {
            action.putData(map);
            action.actionStart(BaseAction.GET);
        }
	}
	
    /**
     * 上传统计数据
     * 
     * @param uploadData 上传的数据
     */
    public static void upload(UploadData uploadData){
        // ds marks the start of the host lookup below; only the elapsed time de is sent.
        long ds = System.currentTimeMillis();
        // The host is resolved on the calling thread, so this method blocks for as long as the
        // lookup takes.
        String[] ipAddr = Utils.parseHostGetIPAddress(uploadData.getHost());
        String domainAddrList = "";
        // A null or empty result leaves domainAddrList as "". Otherwise the addresses are joined
        // with commas and no trailing comma, for example ["A","B"] becomes "A,B".
        if(ipAddr != null && ipAddr.length > 0){
        	domainAddrList = "";
        	for(int i = 0; i < ipAddr.length; ++i){
        		domainAddrList += ipAddr[i];
        		if(i < ipAddr.length - 1){
        			domainAddrList += ",";
        		}
        	}
        }
        
        // de is the lookup time in milliseconds, measured with currentTimeMillis.
        long de = System.currentTimeMillis() - ds;
        
        Map<String, String> map = new HashMap<String, String>();

        map.put("yksdk", "1");
        map.put("httpcode", "" + uploadData.getResponseCode());
        map.put("DomainAddrList", Utils.urlEncode(domainAddrList));
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getOsType());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getDeviceType());
        map.put("sdkVersion", YokaSdk.getInstance().getSdkVersion());
        // ds is always sent as "0", regardless of the start time recorded above.
        map.put("ds", "0");
        map.put("de", "" + de);
        // The reported URL keeps only the part before any "?", as returned by
        // Utils.getUrlBeforeQuestion, and is then URL-encoded.
        map.put("ref", Utils.urlEncode(Utils.getUrlBeforeQuestion(uploadData.getUrl())));
        // re and oc both carry the same getRequestTime value.
        map.put("re", "" + uploadData.getRequestTime());
        map.put("oc", "" + uploadData.getRequestTime());
        
        // YkHttpDns is only added when the connection used an HTTPDNS address. Otherwise the key
        // is left out entirely rather than set to "0".
        if(uploadData.isConnectWithIpOfHttpDns()){
        	LogUtils.printDebug("YokaSdkEvent", "isConnectWithIpOfHttpDns");
        	map.put("YkHttpDns", "1");
        }

        // Statistics are sent with GET, like the account requests.
        UploadAction action = ActionService.getAction(YokaSdk.getInstance()
                        .getActivity(), BaseAction.ACTION_ID_UPLOAD);
        if (action != null) {
            action.putData(map);
            action.actionStart(BaseAction.GET);
        }
    }
}
