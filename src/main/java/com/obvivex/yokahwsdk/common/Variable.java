/*
 * Keeps the order id and the app order id for the process in one lazily created instance. Both
 * live only in memory and start null; this class gives appOrderId a getter but no setter.
 */
package com.obvivex.yokahwsdk.common;

/**
 * 进程内共享的支付数据
 */
public class Variable {

    private static Variable instance;

    private String orderId;
    private String appOrderId;

    public static Variable getInstance() {
        if (instance == null) {
            instance = new Variable();
        }
        return instance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }
}
