/*
 * Wraps the Tencent QQ SDK for one activity and turns its authorization result into SDK state.
 * login() starts QQ authorization with scope "all" and the shared LoginListener. On success the
 * listener stores the openid and token on the Tencent object and calls YokaSdkEvent.loginByQq with
 * them. It also saves them in Variable's action params under "openID" and "accessToken", where
 * QQLoginAction.onTimeOut reads them back. Each failure, error or cancel sets login status -1,
 * signals network failure and, if a login callback is set, reports code 5.
 */
package com.obvivex.yokasdk.third.qq;

import android.app.Activity;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq sdk
 *
 */
public class QQ {
	Activity mActivity;
	private Tencent mTencent;
	private static QQ instance;

	private QQ(Activity activity) {
		mActivity = activity;
		mTencent = Tencent.createInstance(YokaConfig.getInstance().getQQAppId(), mActivity);
		loginListener = new LoginListener();
	}

	/**
	 * Lazy singleton: the activity is only used on the first call, and later calls return the
	 * object bound to that first activity until setQQInstanceNull clears it.
	 */
	public static QQ getInstance(Activity activity) {
		if (instance == null) {
			instance = new QQ(activity);
		}
		return instance;
	}

	public static void setQQInstanceNull() {
		instance = null;
	}

	/**
	 * Created once per QQ instance in the constructor and passed to login(); getLoginListener
	 * exposes this same object.
	 */
	private LoginListener loginListener;

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public void login() {
		mTencent.login(mActivity, "all", loginListener);
	}
	
	public class LoginListener implements IUiListener {
		private LoginListener() {
		}

		@Override
		public void onComplete(Object object) {
			JSONObject json = (JSONObject) object;
			// only the result code is logged, the response carries the access token
			LogUtils.printDebug("QQ", "qq login:ret = " + (json == null ? null : json.opt("ret")));
			try {
				// A missing ret, openid, access_token or expires_in throws JSONException and takes
				// the same failure path as a nonzero ret.
				int errCode = json.getInt("ret");
				if (errCode == 0) {
					String openId = json.getString("openid");
					String accessToken = json.getString("access_token");
					String expiresIn = json.getString("expires_in");
					mTencent.setOpenId(openId);
					// expires_in is handed over as the string the response holds, not parsed to a
					// number.
					mTencent.setAccessToken(accessToken, expiresIn);
					YokaSdkEvent.loginByQq(openId, accessToken);
					Map<String, String> map = new HashMap<String, String>();
					map.put("openID", openId);
					map.put("accessToken", accessToken);
					// These keys must match what QQLoginAction.onTimeOut reads, or its retry gets
					// nulls.
					Variable.getInstance().setActionParams(map);
				} else {// 登录失败
					YokaSdk.getInstance().setLoginStatus(-1);
					ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
					if (!YokaSdk.getInstance().isLoginCallbackNull()) {
						YokaSdk.getInstance().getLoginCallback().onLoginFail(5,
								"qq login fail");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				YokaSdk.getInstance().setLoginStatus(-1);
				ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
				if (!YokaSdk.getInstance().isLoginCallbackNull()) {
					YokaSdk.getInstance().getLoginCallback().onLoginFail(5,
							"qq login fail");
				}
			}
		}

		@Override
		public void onError(UiError e) {
			ToastUtils.showToast("授权出错！");
			YokaSdk.getInstance().setLoginStatus(-1);
			// Errors and cancels report through onLoginError, while a bad result in onComplete
			// reports through onLoginFail.
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			if (!YokaSdk.getInstance().isLoginCallbackNull()) {
				YokaSdk.getInstance().getLoginCallback().onLoginError(5,
						"qq login error");
			}
		}

		@Override
		public void onCancel() {
			ToastUtils.showToast("授权取消！");
			YokaSdk.getInstance().setLoginStatus(-1);
			ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
			if (!YokaSdk.getInstance().isLoginCallbackNull()) {
				YokaSdk.getInstance().getLoginCallback().onLoginError(5,
						"qq login cancel");
			}
		}
	}
}
