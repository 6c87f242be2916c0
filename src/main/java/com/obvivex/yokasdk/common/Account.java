/*
 * Holds the signed-in account's id, name and phone-bind flag in one object, which getInstance
 * creates on its first call and returns on every later call.
 */
package com.obvivex.yokasdk.common;

/**
 * 当前登录的账号
 */
public class Account {

	private static Account account;

	private String userId;
	// 账号名，手机登录和绑定时为手机号
	private String username;
	// 是否绑定手机：1-已绑定
	private int mobileBind;

	public static Account getInstance() {
		if (account == null) {
			account = new Account();
		}
		return account;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMobileBind(int mobileBind) {
		this.mobileBind = mobileBind;
	}
}
