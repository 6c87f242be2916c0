/*
 * Account-and-password login built on LoginBaseActivity, whose fields and buttons this class fills
 * with texts and click actions. A login is sent only when both fields are non-empty. Success
 * records the account in the local history, while failure or no network re-enables the buttons.
 * Closing or going back returns to WelcomeActivity.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.SystemUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaLoginActivity extends LoginBaseActivity{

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
	public String getLoginButtonText() {
		return getString(ResUtils.getStringId(this, "sdk_login"));
	}

	@Override
	public String getForgetPwdText() {
		return getString(ResUtils.getStringId(this, "sdk_forget_password"));
	}

	@Override
	public String getRegisterText() {
		return getString(ResUtils.getStringId(this, "sdk_register_now"));
	}

	@Override
	public void clickLogin() {
		String account = et_userName.getText().toString();
		String password = et_password.getText().toString();
		if (Utils.isNullOrEmpty(account)) {
			ToastUtils.showToastErrorUsernameEmpty();
		} else if (Utils.isNullOrEmpty(password)){
			ToastUtils.showToastErrorPasswordEmpty();
		} else{
			// The login button stays locked until reset runs on failure or no network.
			btn_login.setClickable(false);
			Loading.showLoginLoading(this);
			SystemUtils.hideKeyboard(this, getCurrentFocus());
			Account.getInstance().setUsername(et_userName.getText().toString());
			YokaSdkEvent.yokaLogin(account, password);
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("password", password);
			Variable.getInstance().setActionParams(params);
		}
	}

	@Override
	public void clickForgetPassword() {
		// The find-password address from Server opens in an outside viewer through ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Server.findPwdByOtherWay)));
	}

	@Override
	public void clickRegister() {
		tv_register.setClickable(false);
		startActivity(new Intent(this, YokaRegisterActivity.class));
		finish();
	}

	@Override
	protected void clickCloseButton() {
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}

	@Override
	protected void clickReturnButton() {
		clickCloseButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNetworkResponseSuccess() {
		// The account is recorded from the field contents as they are when the response arrives.
		saveAccountAsHistory();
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
	
	/**
	 * At most ten saved accounts are kept, newest first. A known account moves to the front. A new
	 * account added when ten are already saved drops the last entry and its stored credentials, so
	 * the count stays at ten.
	 */
	private void saveAccountAsHistory() {
		String account = et_userName.getText().toString();
		String password = et_password.getText().toString();
		List<String> accountList = LocalAccountUtils.getAccountList();
		if (accountList.contains(account)) {
			accountList.remove(account);
		}else{
			if (accountList.size()>=10) {
				LocalAccountUtils.deleteAccount(accountList.get(accountList.size()-1));
				accountList.remove(accountList.size()-1);
			}
		}
		accountList.add(0, account);
		LocalAccountUtils.saveAccountList(accountList);
		// The password is stored under the account name, alongside the reordered list.
		LocalAccountUtils.saveAccount(account, password);
	}
	
	private void reset(){
		btn_login.setClickable(true);
		tv_register.setClickable(true);
		Loading.closeLoading();
	}
}
