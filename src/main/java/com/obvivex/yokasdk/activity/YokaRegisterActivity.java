/*
 * Lets a user create an account. clickButton checks the typed name and password locally and toasts
 * the first rule they break; if both pass, it sends them through YokaSdkEvent.yokaRegister and
 * records them in Variable's shared action params. The outcome comes back through three overrides:
 * success closes the loading view and this screen, while failure or no network re-enables the
 * button and closes the loading view. Both close and return go back to YokaLoginActivity.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.SystemUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * yoka账号注册。用户名6-16位，字母开头，只含字母、数字、下划线；密码6-16位，只含字母、数字。
 * 注册成功后用vKey登录，登录的结果回到本页。
 */
public class YokaRegisterActivity extends RegisterBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getUsernameHint() {
		return getString(ResUtils.getStringId(this, "sdk_input_yoka_account"));
	}

	@Override
	public String getPasswordHint() {
		return getString(ResUtils.getStringId(this, "sdk_input_password"));
	}

	@Override
	public String getButtonText() {
		return getString(ResUtils.getStringId(this, "sdk_register_now"));
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, so each click shows exactly
	 * one toast. Empty is tested before length, and length before content, so "1player" (7
	 * characters) fails only the first-letter rule.
	 */
	@Override
	public void clickButton() {
		String account = et_userName.getText().toString();
		String password = et_password.getText().toString();
		if (Utils.isNullOrEmpty(account)) {
			ToastUtils.showToastErrorUsernameEmpty();
		} else if (account.length() < 6 || account.length() > 16) {
			ToastUtils.showToastErrorUsernameLength();
		} else if (!account.matches("[A-Za-z].*")) {
			ToastUtils.showToastErrorUsernameFirstAlphabet();
		} else if (!account.matches("[A-Za-z0-9_]+")) {
			ToastUtils.showToastErrorUsernameText();
		} else if (Utils.isNullOrEmpty(password)) {
			ToastUtils.showToastErrorPasswordEmpty();
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToastErrorPasswordLength();
		} else if (!password.matches("[A-Za-z0-9]+")) {
			ToastUtils.showToastErrorPasswordText();
		} else {
			// The button stays unclickable until reset() runs on a failure path, so repeated
			// clicks cannot send a second request.
			btn_register.setClickable(false);
			Loading.showRegisterLoading(this);
			SystemUtils.hideKeyboard(this, getCurrentFocus());
			YokaSdkEvent.yokaRegister(account, password);
			// 超时重试时YokaRegisterAction读取
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("password", password);
			// The whole shared map is replaced, not merged, so params left by an earlier request
			// are dropped.
			Variable.getInstance().setActionParams(params);
		}
	}

	@Override
	protected void clickCloseButton() {
		startActivity(new Intent(this, YokaLoginActivity.class));
		finish();
	}

	@Override
	protected void clickReturnButton() {
		clickCloseButton();
	}

	@Override
	public void onNetworkResponseSuccess() {
		// The button is left unclickable here because the screen is finishing.
		Loading.closeLoading();
		finish();
	}

	@Override
	public void onNetworkResponseFail() {
		reset();
	}

	@Override
	public void noNetwork() {
		reset();
	}

	private void reset() {
		btn_register.setClickable(true);
		Loading.closeLoading();
	}
}
