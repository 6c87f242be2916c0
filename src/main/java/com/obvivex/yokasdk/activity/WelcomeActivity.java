/*
 * Builds the first login screen, offering phone-number, guest, WeChat, QQ and Yoka account
 * sign-in. Each option is shown or hidden from YokaConfig flags when the screen is created. Each
 * click first checks the matching login-off flag, then locks its button, shows the loading view
 * and hands off to YokaSdkEvent or to another activity. The network callbacks end the flow.
 * Success closes the loading view and finishes the screen, first opening the SMS code screen when
 * SMS code type is 1. Failure or no network re-enables every button through reset. The WeChat path
 * also sets a flag on YokaSdk that onResume reads to undo its loading state.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.third.qq.QQ;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.SystemUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity{

	EditText phone;
	Button next;
	Button guest;
	Button wechat;
	Button qq;
	Button yoka;

	@Override
	public int getLayoutResource() {
		return ResUtils.getLayoutId(this, "sdk_activity_welcome");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inherited return button is removed here, and clickReturnButton maps to the same
		// action as close.
		btn_return.setVisibility(View.GONE);
		
		phone = (EditText) findViewById(ResUtils.getId(this, "sdk_welcome_edittext_phonenumber"));
		Drawable drawable_phone = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_icon_phonenum"));
		// The icon is sized to the player icon dimensions before use, because setCompoundDrawables
		// draws a drawable at the bounds it already has.
		drawable_phone.setBounds(0, 0, (int)getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_width")), (int)getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_height")));
		phone.setCompoundDrawables(drawable_phone, null, null, null);
		
		next = (Button) findViewById(ResUtils.getId(this, "sdk_welcome_btn_next"));
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumber = phone.getText().toString();
				// Input that fails any of the empty, number or 11-length checks only shows the
				// phone-number error, so a 10-digit entry sends nothing.
				if(Utils.isNullOrEmpty(phoneNumber)||!Utils.isNumber(phoneNumber)||!Utils.isLength(phoneNumber, 11)){
					ToastUtils.showToastErrorPhoneNumber();
				}else{
					// The button stays locked until reset runs on failure or no network, which
					// blocks a second SMS request while one is pending.
					next.setClickable(false);
					// SMS code type 1 is the value onNetworkResponseSuccess tests before it opens
					// SmsCodeActivity.
					Variable.getInstance().setSmsCodeType(1);
					Account.getInstance().setUsername(phoneNumber);
					Loading.showLoginLoading(WelcomeActivity.this);
					YokaSdkEvent.sendSmsCodeOfPhoneLogin(phoneNumber);
					SystemUtils.hideKeyboard(WelcomeActivity.this, getCurrentFocus());
					Map<String, String> params = new HashMap<>();
					params.put("phoneNum", phoneNumber);
					Variable.getInstance().setActionParams(params);
				}
			}
		});
		if(YokaConfig.getInstance().isHidePhone()){
			// INVISIBLE rather than GONE keeps the layout space of the field and the button.
			phone.setVisibility(View.INVISIBLE);
			next.setVisibility(View.INVISIBLE);
		}
		
		// The guest, WeChat, QQ and Yoka button icons all use this one size.
		int width = (int)getResources().getDimension(ResUtils.getDimenId(WelcomeActivity.this,"sdk_image_yokalogin_width"));
		int height = (int)getResources().getDimension(ResUtils.getDimenId(WelcomeActivity.this,"sdk_image_yokalogin_height"));
		
		guest = (Button) findViewById(ResUtils.getId(this, "sdk_welcome_btn_guest_login"));
		guest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A login type that is switched off still shows its button unless it is hidden,
				// and a click on it only answers with a toast.
				if (YokaConfig.getInstance().isYoukeLoginOff()) {
					ToastUtils.showToast(ResUtils.getStringId(WelcomeActivity.this, "sdk_tips_guest_login_off"));
				} else {
					guest.setClickable(false);
					Loading.showLoginLoading(WelcomeActivity.this);
					YokaSdkEvent.guestLogin();
				}
			}
		});
		
		Drawable drawable_guest = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_btn_fastgame"));
		drawable_guest.setBounds(0, 0, width, height);
		guest.setCompoundDrawables(drawable_guest, null, null, null);
		if (YokaConfig.getInstance().isHideYouke()) {
			guest.setVisibility(View.GONE);
		}else{
			guest.setVisibility(View.VISIBLE);
		}

		wechat = (Button) findViewById(ResUtils.getId(this, "sdk_welcome_btn_weixin_login"));
		wechat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (YokaConfig.getInstance().isWeixinLoginOff()) {
					ToastUtils.showToast(ResUtils.getStringId(WelcomeActivity.this, "sdk_tips_wechat_login_off"));
				} else {
					// The WeChat API object is created from the SDK's activity when none exists
					// yet, before isWXAppInstalled is called on it.
					if (Wechat.getIWXApi() == null) {
						Wechat.getInstance(YokaSdk.getInstance().getActivity());
					}
					// The checks run in order: the client must be installed, then a WeChat app id
					// must be configured. Only when both pass does the button lock and the login
					// start.
					if (!Wechat.getIWXApi().isWXAppInstalled()) {
						ToastUtils.showToast("未安装微信客户端");
					} else if (Utils.isNullOrEmpty(YokaConfig.getInstance().getWechatAppId())){
						ToastUtils.showToast("功能暂未开放");
					} else{
						wechat.setClickable(false);
						// onResume reads this flag back to close the loading view and re-enable
						// this button.
						YokaSdk.getInstance().setClickWechatLogin(true);
						Loading.showLoginLoading(WelcomeActivity.this);
						YokaSdkEvent.wechatLogin(WelcomeActivity.this);
					}
				}
			}
		});
		
		Drawable drawable_wechat = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_btn_wechat"));
		drawable_wechat.setBounds(0, 0, width, height);
		wechat.setCompoundDrawables(drawable_wechat, null, null, null);
		if (YokaConfig.getInstance().isHideWeixin()) {
			wechat.setVisibility(View.GONE);
		}else{
			wechat.setVisibility(View.VISIBLE);
		}

		qq = (Button) findViewById(ResUtils.getId(this, "sdk_welcome_btn_qq_login"));
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (YokaConfig.getInstance().isQQLoginOff()) {
					ToastUtils.showToast(ResUtils.getStringId(WelcomeActivity.this, "sdk_tips_qq_login_off"));
				} else {
					qq.setClickable(false);
					Loading.showLoginLoading(WelcomeActivity.this);
					YokaSdkEvent.qqLogin(WelcomeActivity.this);
				}
			}
		});
		
		Drawable drawable_qq = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_btn_qq"));
		drawable_qq.setBounds(0, 0, width, height);
		qq.setCompoundDrawables(drawable_qq, null, null, null);
		if (YokaConfig.getInstance().isHideQQ()) {
			qq.setVisibility(View.GONE);
		} else {
			qq.setVisibility(View.VISIBLE);
		}

		yoka = (Button) findViewById(ResUtils.getId(this, "sdk_welcome_btn_yoka_login"));
		yoka.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (YokaConfig.getInstance().isYokaLoginOff()) {
					ToastUtils.showToast(ResUtils.getStringId(WelcomeActivity.this, "sdk_tips_yoka_login_off"));
				} else {
					yoka.setClickable(false);
					// A null or empty saved-account list opens the plain account login screen, and
					// any other list opens the history screen, which reads its first entry. Either
					// way this screen finishes.
					List<String> list = LocalAccountUtils.getAccountList();
					if (list==null||list.isEmpty()) {
						startActivity(new Intent(WelcomeActivity.this, YokaLoginActivity.class));
					}else{
						startActivity(new Intent(WelcomeActivity.this, YokaHistoryLoginActivity.class));
					}
					finish();
				}
			}
		});
		
		Drawable drawable_yoka = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_btn_yoka"));
		drawable_yoka.setBounds(0, 0, width, height);
		yoka.setCompoundDrawables(drawable_yoka, null, null, null);
		if (YokaConfig.getInstance().isHideYoka()) {
			yoka.setVisibility(View.GONE);
		} else {
			yoka.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void clickReturnButton() {
		clickCloseButton();
	}
	
	@Override
	protected void clickCloseButton() {
		// The screen finishes first, and the closed view is then reported to the login callback
		// only when one is set.
		finish();
		//返回取消事件
		if (!YokaSdk.getInstance().isLoginCallbackNull()) {
			YokaSdk.getInstance().getLoginCallback().onLoginViewClose();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the Tencent SDK with the QQ login listener before the base
		// handling, so a QQ login started from this screen receives its result.
		Tencent.onActivityResultData(requestCode, resultCode, data, QQ.getInstance(this).getLoginListener());
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNetworkResponseSuccess() {
		// The SMS code screen opens only when the SMS code type is 1, as the phone path sets it.
		// In every case the loading view closes and this screen finishes.
		if (Variable.getInstance().getSmsCodeType() == 1) {
			ToastUtils.showToast(getResources().getString(ResUtils.getStringId (WelcomeActivity.this, "sdk_send_smscode_success")));
			startActivity(new Intent(WelcomeActivity.this, SmsCodeActivity.class));
		}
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
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Whenever the screen resumes while the WeChat click flag is still set, the loading view
		// closes, the flag clears and the WeChat button becomes clickable again.
		if (YokaSdk.getInstance().isClickWechatLogin()) {
			Loading.closeLoading();
			YokaSdk.getInstance().setClickWechatLogin(false);
			if (wechat!=null) {
				wechat.setClickable(true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any loading view left open is closed so that it does not outlive the screen.
		Loading.closeLoading();
	}
	
	/**
	 * The click locks of all five buttons are undone and the loading view closes; both the failure
	 * and no-network callbacks use this.
	 */
	private void reset(){
		next.setClickable(true);
		guest.setClickable(true);
		wechat.setClickable(true);
		qq.setClickable(true);
		yoka.setClickable(true);
		Loading.closeLoading();
	}
}
