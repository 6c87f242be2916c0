/*
 * Shows the pending order from the shared pay info map (price, item, user, server name) and offers
 * Alipay and WeChat payment buttons. A tap first checks the configuration's off switch for that
 * method. It then disables the button, shows a loading view, records the pay type and starts
 * payment through YokaSdkEvent.pay with the price, app order id, anothersno and extension values.
 * The network listener callbacks inherited from BaseActivity end the wait: success closes the
 * screen, while failure or no network re-enables both buttons.
 */
package com.obvivex.yokasdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.view.Loading;

public class PayActivity extends BaseActivity {

	Button alipay;
	Button wechatpay;

	TextView tv_price;
	TextView tv_item;
	TextView tv_user;
	TextView tv_server;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tv_price = (TextView) findViewById(ResUtils.getId(this,
				"sdk_pay_price_value"));
		// The price is shown with a yuan suffix, while the other labels show the map values
		// unchanged.
		tv_price.setText(Variable.getInstance().getPayInfo()
				.get("price") + "元");

		tv_item = (TextView) findViewById(ResUtils.getId(this,
				"sdk_pay_item_value"));
		tv_item.setText(Variable.getInstance().getPayInfo().get("item"));

		tv_user = (TextView) findViewById(ResUtils.getId(this,
				"sdk_pay_user_value"));
		tv_user.setText(Variable.getInstance().getPayInfo().get("user"));

		tv_server = (TextView) findViewById(ResUtils.getId(this,
				"sdk_pay_server_value"));
		tv_server.setText(Variable.getInstance().getPayInfo().get("serverName"));

		alipay = (Button) findViewById(ResUtils.getId(this, "sdk_pay_btn_alipay"));
		alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (YokaConfig.getInstance().isAlipayPayOff()) {
					ToastUtils.showToast(ResUtils.getStringId(PayActivity.this,
							"sdk_tips_alipay_pay_off"));
				} else {
					LogUtils.printDebug("PayActivity", "alipay");
					alipay.setClickable(false);
					Loading.showLoginLoading(PayActivity.this);
					// Pay type 1 marks Alipay here and 2 marks WeChat below, and the same number
					// is passed as the first argument of pay.
					Variable.getInstance().setPayType(1);

					// The empty-string prefix turns the price value into a String, whatever type
					// the map holds.
					YokaSdkEvent.pay(
							1,
							""
									+ Variable.getInstance().getPayInfo()
											.get("price"), Variable
									.getInstance().getAppOrderId(), Variable
									.getInstance().getPayInfo()
									.get("anothersno"), Variable.getInstance()
									.getPayInfo().get("extension"));
				}
			}
		});

		wechatpay = (Button) findViewById(ResUtils.getId(this,
				"sdk_pay_btn_wechatpay"));
		wechatpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (YokaConfig.getInstance().isWeixinPayOff()) {
					ToastUtils.showToast(ResUtils.getStringId(PayActivity.this,
							"sdk_tips_wechat_pay_off"));
				} else {
					// The WeChat API is created on first use from the SDK's stored activity, so
					// the installed check below has an instance to ask.
					if (Wechat.getIWXApi() == null) {
						Wechat.getInstance(YokaSdk.getInstance().getActivity());
					}
					// If this check fails, no request is sent and the button stays clickable; only
					// a toast is shown.
					if (Wechat.getIWXApi().isWXAppInstalled()) {
						LogUtils.printDebug("PayActivity", "wechatpay");
						wechatpay.setClickable(false);
						Loading.showLoginLoading(PayActivity.this);
						Variable.getInstance().setPayType(2);

						YokaSdkEvent.pay(
								2,
								""
										+ Variable.getInstance().getPayInfo()
												.get("price"), Variable
										.getInstance().getAppOrderId(),
								Variable.getInstance().getPayInfo()
										.get("anothersno"), Variable
										.getInstance().getPayInfo()
										.get("extension"));
					} else {
						ToastUtils.showToast("您当前的微信版本不支持支付,请下载最新版本的微信。");
					}
				}
			}
		});
	}

	@Override
	public int getLayoutResource() {
		return ResUtils.getLayoutId(this, "sdk_activity_pay");
	}

	@Override
	protected void clickCloseButton() {
		// The pay callback hears that the view closed before finish runs, whether the user pressed
		// close, return or back.
		if (!YokaSdk.getInstance().isPayCallbackNull())
			YokaSdk.getInstance().getPayCallback().onPayViewClose();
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
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both buttons are re-enabled, although only the tapped one had been disabled.
	 */
	private void reset() {
		alipay.setClickable(true);
		wechatpay.setClickable(true);
		Loading.closeLoading();
	}

}
