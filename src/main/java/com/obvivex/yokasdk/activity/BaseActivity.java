/*
 * Gives each SDK screen a dialog-styled window with a layout chosen by the subclass, and wires the
 * return and close buttons to overridable hooks. It also registers the activity as the single
 * network action listener in ListenerManager, so the most recently created screen receives network
 * results.
 */
package com.obvivex.yokasdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.listener.NetworkActionListener;
import com.obvivex.yokasdk.utils.ResUtils;

public abstract class BaseActivity extends Activity implements
		NetworkActionListener {

	ImageButton btn_return;
	ImageButton btn_close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SCREEN_ORIENTATION_BEHIND follows the orientation of the activity beneath, and touches
		// outside the dialog window do not close it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setTheme(ResUtils.getStyleId(this, "sdk_dialog_activity"));
		setFinishOnTouchOutside(false);
		// A resource of 0 skips setContentView, but the window must still hold sdk_btn_return and
		// sdk_btn_close, because both are looked up and given listeners right after.
		int resource = getLayoutResource();
		if (resource != 0) {
			setContentView(resource);
		}

		btn_return = (ImageButton) findViewById(ResUtils.getId(this,
				"sdk_btn_return"));
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickReturnButton();
			}
		});

		btn_close = (ImageButton) findViewById(ResUtils.getId(this,
				"sdk_btn_close"));
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickCloseButton();
			}
		});

		// Registering replaces any listener an earlier screen set, which is why onDestroy clears
		// the slot only when it still holds this activity.
		ListenerManager.getListenerManager().setNetworkActionListener(this);
	}

	protected void clickReturnButton() {

	}

	protected void clickCloseButton() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same hook as the return button, then still reaches the default handling in
		// super.onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			clickReturnButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// 已销毁的界面不再接收网络结果
		if (ListenerManager.getListenerManager().getNetworkActionListener() == this) {
			ListenerManager.getListenerManager().setNetworkActionListener(null);
		}
		super.onDestroy();
	}

	public abstract int getLayoutResource();
}
