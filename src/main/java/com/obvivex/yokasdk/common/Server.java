package com.obvivex.yokasdk.common;

import java.net.URI;

/**
 * Server addresses for the environment set. Each URL sits on one of the four hosts below, so the
 * HTTP-DNS look-ups of YokaSdk.init and the host-for-IP swap of HttpUtils apply to it. The system
 * property "yoka.server" (a base such as http://localhost:8080) points every base at another
 * address; otherwise the placeholder domains are used.
 */
public class Server {

	public static final String SERVER_PROPERTY = "yoka.server";

	/**
	 * "FORMAL" or "TEST". HttpUtils reads it to choose its error path.
	 */
	public static String environment = "FORMAL";

	// 四个域名，HttpDns按域名解析
	public static String cas;
	public static String reguser;
	public static String userapi;
	public static String pay;

	// HttpDns服务
	public static String[] getip;

	public static String login;
	public static String autoLogin;
	public static String guestLogin;
	public static String phoneLogin;
	public static String phoneLoginSendSms;
	public static String vKeyLogin;
	public static String register;
	public static String guestActivateSendSms;
	public static String guestActivateByPhone;
	public static String realNameVerify;
	public static String thirdLoginAuth;
	public static String createOrder;
	public static String payQuery;
	public static String upload;
	public static String findPwdByOtherWay;

	static {
		setEnvironment(environment);
	}

	public static void setEnvironment(String environment) {
		Server.environment = environment;
		String prefix = "TEST".equals(environment) ? "test-" : "";
		String base = System.getProperty(SERVER_PROPERTY);
		String scheme = "https://";
		String port = "";
		if (base != null && !"".equals(base)) {
			URI uri = URI.create(base);
			scheme = uri.getScheme() + "://";
			port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
			cas = reguser = userapi = pay = uri.getHost();
			getip = new String[]{base};
		} else {
			cas = prefix + "cas.yoka.example";
			reguser = prefix + "reguser.yoka.example";
			userapi = prefix + "userapi.yoka.example";
			pay = prefix + "pay.yoka.example";
			getip = new String[]{"https://dns1.yoka.example", "https://dns2.yoka.example"};
		}
		String casUrl = scheme + cas + port;
		String reguserUrl = scheme + reguser + port;
		String userapiUrl = scheme + userapi + port;
		String payUrl = scheme + pay + port;

		login = casUrl + "/cas/login";
		autoLogin = casUrl + "/cas/autoLogin";
		guestLogin = casUrl + "/cas/guestLogin";
		phoneLogin = casUrl + "/cas/phoneLogin";
		phoneLoginSendSms = casUrl + "/cas/phoneLoginSendSms";
		vKeyLogin = casUrl + "/cas/vKeyLogin";
		guestActivateSendSms = casUrl + "/cas/guestActivateSendSms";
		guestActivateByPhone = casUrl + "/cas/guestActivateByPhone";
		register = reguserUrl + "/reguser/register";
		findPwdByOtherWay = reguserUrl + "/reguser/findPwd";
		realNameVerify = userapiUrl + "/userapi/realNameVerify";
		thirdLoginAuth = userapiUrl + "/userapi/thirdLoginAuth";
		upload = userapiUrl + "/userapi/upload";
		createOrder = payUrl + "/pay/createOrder";
		payQuery = payUrl + "/pay/payQuery";
	}
}
