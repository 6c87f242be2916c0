/*
 * Builds a login form from username and password fields, a login button, and forgot-password and
 * register links on a fixed layout. Every label and click action comes from a subclass through
 * abstract methods. BaseActivity's onCreate runs first, so the network listener and the return and
 * close buttons are already set up when these views are wired.
 */
package com.obvivex.yokasdk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.yokasdk.utils.ResUtils;

public abstract class LoginBaseActivity extends BaseActivity {

	EditText et_userName;
	EditText et_password;
	Button btn_login;
	TextView tv_forgetPassword;
	TextView tv_register;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setCompoundDrawables uses the bounds given here, so both field icons are drawn at the
		// player icon dimensions instead of their intrinsic size.
		int iconWidth = (int) getResources().getDimension(
				ResUtils.getDimenId(this, "sdk_image_playericon_width"));
		int iconHeight = (int) getResources().getDimension(
				ResUtils.getDimenId(this, "sdk_image_playericon_height"));
		et_userName = (EditText) findViewById(ResUtils.getId(this,
				"sdk_yoka_login_username"));
		// These text getters run inside this onCreate, so a subclass must be able to answer them
		// before any of its own onCreate code after the super call has run.
		et_userName.setHint(getUsernameHint());
		Drawable et_userName_drawable = ContextCompat.getDrawable(this,ResUtils.getDrawableId(this,"sdk_icon_player"));
		et_userName_drawable.setBounds(0, 0, iconWidth,iconHeight);
		et_userName.setCompoundDrawables(et_userName_drawable, null, null,
				null);

		et_password = (EditText) findViewById(ResUtils.getId(this,
				"sdk_yoka_login_password"));
		et_password.setHint(getPasswordHint());
		Drawable et_password_drawable = ContextCompat.getDrawable(this,ResUtils.getDrawableId(this,"sdk_icon_code"));
		et_password_drawable.setBounds(0, 0, iconWidth,iconHeight);
		et_password.setCompoundDrawables(et_password_drawable, null, null, null);

		btn_login = (Button) findViewById(ResUtils.getId(this,
				"sdk_yoka_login_login"));
		btn_login.setText(getLoginButtonText());
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickLogin();
			}
		});

		tv_forgetPassword = (TextView) findViewById(ResUtils.getId(this,
				"sdk_yoka_login_forget_password"));
		tv_forgetPassword.setText(getForgetPwdText());
		tv_forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickForgetPassword();
			}
		});

		tv_register = (TextView) findViewById(ResUtils.getId(this,
				"sdk_yoka_login_register_now"));
		tv_register.setText(getRegisterText());
		tv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickRegister();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getLayoutResource() {
		// The layout is fixed here, so it must also hold the sdk_btn_return and sdk_btn_close
		// buttons that BaseActivity looks up.
		return ResUtils.getLayoutId(this, "sdk_activity_yoka_login");
	}

	public abstract String getUsernameHint();

	public abstract String getPasswordHint();

	public abstract String getLoginButtonText();

	public abstract String getForgetPwdText();

	public abstract String getRegisterText();

	/**
	 * Each tap on the login button, the forgot-password link or the register link calls the
	 * matching method directly, with no checks in between.
	 */
	public abstract void clickLogin();

	public abstract void clickForgetPassword();

	public abstract void clickRegister();

}
