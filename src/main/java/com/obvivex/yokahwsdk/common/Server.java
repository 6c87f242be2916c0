package com.obvivex.yokahwsdk.common;

/**
 * Server addresses for the environment set. The system property "yoka.server" (a base such as
 * http://localhost:8080), the same one the domestic SDK reads, points every URL at another address;
 * otherwise the placeholder domains are used.
 */
public class Server {

    public static final String SERVER_PROPERTY = "yoka.server";

    public static String environment = "FORMAL";

    public static String autoLogin;
    public static String guestLogin;
    public static String thirdLoginAuth;
    public static String createOrder;
    public static String payNotify;

    static {
        setEnvironment(environment);
    }

    public static void setEnvironment(String environment) {
        Server.environment = environment;
        String prefix = "TEST".equals(environment) ? "test-" : "";
        String base = System.getProperty(SERVER_PROPERTY);
        String loginUrl = "https://" + prefix + "hwlogin.yoka.example";
        String payUrl = "https://" + prefix + "hwpay.yoka.example";
        if (base != null && !"".equals(base)) {
            loginUrl = base;
            payUrl = base;
        }
        autoLogin = loginUrl + "/hw/autoLogin";
        guestLogin = loginUrl + "/hw/guestLogin";
        thirdLoginAuth = loginUrl + "/hw/thirdLoginAuth";
        createOrder = payUrl + "/hw/createOrder";
        payNotify = payUrl + "/hw/payNotify";
    }
}
