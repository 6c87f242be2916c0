/*
 * Shows a form for a name and an ID number, checks the ID number length, then starts real-name
 * verification through YokaSdkEvent and waits for the network listener callbacks inherited from
 * BaseActivity. While a request runs, the bind button is unclickable and a loading view is shown.
 * Success closes the screen, while failure or no network restores the button. Closing by button or
 * back key tells the ID card callback that the view closed.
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

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.SystemUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.Map;

public class BindIDNumberActivity extends BaseActivity {

	TextView description;

	EditText et_name;
	EditText et_idnumber;
	Button bind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return button is hidden, but the back key still reaches clickReturnButton, which
		// closes the screen like the close button.
		btn_return.setVisibility(View.GONE);


		// Icons are sized from dimension resources because setCompoundDrawables draws them at the
		// bounds set on them, not at their intrinsic size.
		int iconWidth = (int) getResources().getDimension(
				ResUtils.getDimenId(this, "sdk_image_playericon_width"));
		int iconHeight = (int) getResources().getDimension(
				ResUtils.getDimenId(this, "sdk_image_playericon_height"));
		et_name = (EditText) findViewById(ResUtils.getId(this,
				"sdk_bind_id_name"));
		et_name.setHint(ResUtils.getStringId(this, "sdk_input_name"));
		Drawable et_name_drawable = ContextCompat.getDrawable(this,ResUtils.getDrawableId(this,"sdk_icon_player"));
		et_name_drawable.setBounds(0, 0, iconWidth, iconHeight);
		et_name.setCompoundDrawables(et_name_drawable, null, null, null);

		et_idnumber = (EditText) findViewById(ResUtils.getId(this,
				"sdk_bind_id_id_number"));
		et_idnumber.setHint(ResUtils.getStringId(this, "sdk_input_id_number"));
		Drawable et_idnumber_drawable = ContextCompat.getDrawable(this,ResUtils.getDrawableId(this,"sdk_icon_playerid"));
		et_idnumber_drawable.setBounds(0, 0, iconWidth, iconHeight);
		et_idnumber.setCompoundDrawables(et_idnumber_drawable, null, null, null);

		bind = (Button) findViewById(ResUtils.getId(this, "sdk_bind_id_bind"));
		bind.setText(ResUtils.getStringId(this, "sdk_bind_id_number"));
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBind();
			}
		});

		description = (TextView) findViewById(ResUtils.getId(this,
				"sdk_bind_id_desc"));
		description.setText(getString(ResUtils.getStringId(this,
				"sdk_bind_id_number_before_charge")));

	}

	@Override
	public int getLayoutResource() {
		return ResUtils.getLayoutId(this, "sdk_activity_bind_id_number");
	}

	@Override
	protected void clickReturnButton() {
		clickCloseButton();
	}

	@Override
	protected void clickCloseButton() {
		if (!YokaSdk.getInstance().isIdCardCallbackNull())
			YokaSdk.getInstance().getIdCardCallback().onBindIDCardViewClose();
		finish();
	}

	public void bind() {
		// Clicks stay disabled until reset runs from onNetworkResponseFail or noNetwork, or until
		// success finishes the activity, so repeat taps send no further requests meanwhile.
		bind.setClickable(false);
		Loading.showLoading(this);
		SystemUtils.hideKeyboard(this, this.getCurrentFocus());
		YokaSdkEvent.realNameVerify(et_name.getText().toString(),
				et_idnumber.getText().toString(), Variable.getInstance().isForceValidate());
		// The same name, ID and validate flag, with the flag written as "1" or "0", are set as the
		// shared action params after the request has been started.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", et_name.getText().toString());
		params.put("id", et_idnumber.getText().toString());
		params.put("validate",Variable.getInstance().isForceValidate() ? "1" : "0");
		Variable.getInstance().setActionParams(params);
	}


	public void clickBind() {
		String idNumber = et_idnumber.getText().toString();
		// ID numbers are either 15 or 18 characters long
		if (Utils.isLength(idNumber, 15) || Utils.isLength(idNumber, 18)) {
			bind();
		} else {
			ToastUtils.showToastErrorIDNumberLength();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNetworkResponseSuccess() {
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
		bind.setClickable(true);
		Loading.closeLoading();
	}

}
