/*
 * Specializes the shared phone-binding screen for a guest who must bind a phone before paying. It
 * supplies the button label and a description with the guest account filled in, and marks the SMS
 * code type as 3 before the base class's next step. It also tells the phone-bound callback when
 * the view is closed.
 */
package com.obvivex.yokasdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.ResUtils;

public class GuestPayPhoneBindActivity extends PhoneBindBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public String getButtonText() {
		return getString(ResUtils.getStringId(this, "sdk_next"));
	}

	@Override
	public String getDescText() {
		String desc = getString(ResUtils.getStringId(this,
				"sdk_bind_phone_before_pay"));
		// Every "%s" in the resource text is replaced by the current guest account name.
		desc = desc.replaceAll("%s", (YokaSdk.getInstance().getYokaContext()
				.getGuestAccount()));
		return desc;
	}

	@Override
	public void next() {
		// Type 3 is written to shared state before super.next() runs; the account-binding screen
		// writes 2 here instead.
		Variable.getInstance().setSmsCodeType(3);
		super.next();
	}

	@Override
	protected void clickCloseButton() {
		if (!YokaSdk.getInstance().isPhoneBoundCallbackNull())
			YokaSdk.getInstance().getPhoneBoundCallback()
					.onBindPhoneViewClose();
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNetworkResponseSuccess() {
		super.onNetworkResponseSuccess();
	}

	@Override
	public void onNetworkResponseFail() {
		super.onNetworkResponseFail();
	}

	@Override
	public void noNetwork() {
		super.noNetwork();
	}
}
