/*
 * Holds state that screens and requests share within one process, in a single object that
 * getInstance creates on first use. It keeps the current request's params for retries, a
 * host-to-IP cache, pay info and request timing data, plus login and pay values such as the
 * SMS-code type and order ids. The three maps and the timing object are returned as the fields
 * themselves, so callers change them in place; only actionParams can be swapped for a new map.
 */
package com.obvivex.yokasdk.common;

import com.obvivex.yokasdk.data.UploadData;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内共享的运行时变量
 */
public class Variable {

	private static Variable variable;

	// 当前请求的参数，超时重试时使用
	private Map<String, String> actionParams = new HashMap<String, String>();
	// HttpDns缓存：域名 -> ip
	private Map<String, String> hostParams = new HashMap<String, String>();
	// 支付信息：price, item, user, serverName, anothersno, extension
	private Map<String, String> payInfo = new HashMap<String, String>();
	// 请求耗时统计
	private UploadData uploadData = new UploadData();
	private String tgt;
	// 验证码类型：1-手机登录，2-游客绑定手机，3-游客支付前绑定手机
	private int smsCodeType;
	private String checkCodeSessionKey;
	private String guId;
	private String orderId;
	private String appOrderId;
	// 支付方式：1-支付宝，2-微信
	private int payType;
	private boolean forceValidate;

	public static Variable getInstance() {
		if (variable == null) {
			variable = new Variable();
		}
		return variable;
	}

	public Map<String, String> getActionParams() {
		return actionParams;
	}

	/**
	 * This replaces the map instead of merging into it, so each caller's params, for example the
	 * account and password from registration or the WeChat code, drop whatever the previous
	 * request stored.
	 */
	public void setActionParams(Map<String, String> actionParams) {
		this.actionParams = actionParams;
	}

	/**
	 * This map is created with the object and never replaced, so cached hosts last as long as the
	 * process.
	 */
	public Map<String, String> getHostParams() {
		return hostParams;
	}

	public Map<String, String> getPayInfo() {
		return payInfo;
	}

	public UploadData getUploadData() {
		return uploadData;
	}

	public String getTgt() {
		return tgt;
	}

	public void setTgt(String tgt) {
		this.tgt = tgt;
	}

	public int getSmsCodeType() {
		return smsCodeType;
	}

	public void setSmsCodeType(int smsCodeType) {
		this.smsCodeType = smsCodeType;
	}

	public String getCheckCodeSessionKey() {
		return checkCodeSessionKey;
	}

	public void setCheckCodeSessionKey(String checkCodeSessionKey) {
		this.checkCodeSessionKey = checkCodeSessionKey;
	}

	public String getGuId() {
		return guId;
	}

	public void setGuId(String guId) {
		this.guId = guId;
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

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public boolean isForceValidate() {
		return forceValidate;
	}

	public void setForceValidate(boolean forceValidate) {
		this.forceValidate = forceValidate;
	}
}
