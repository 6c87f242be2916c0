/*
 * Common base for the SDK's HTTP actions. A subclass supplies the URL and the response callbacks,
 * and the caller puts key/value data. actionStart checks connectivity, then doRequest joins the
 * map into a query string and hands it to HttpUtils. The action passes itself as the HttpListener,
 * so HttpUtils calls back into the same object from a worker thread.
 */
package com.obvivex.yokasdk.action;

import android.content.Context;

import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.NetworkUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseAction extends Observable implements HttpListener {

	/**
	 * Read by ActionService to pick the concrete class and by doRequest to route GETIP and UPLOAD
	 * differently. The values are not contiguous, but each must stay distinct because they serve
	 * as switch case labels.
	 */
	public static final int ACTION_ID_AUTOLOGIN = 0;
	public static final int ACTION_ID_GUESTLOGIN = 1;
	public static final int ACTION_ID_YOKALOGIN = 2;
	public static final int ACTION_ID_PHONELOGIN = 3;
	public static final int ACTION_ID_LOGIN_SMSCODE = 41;
	public static final int ACTION_ID_WECHATLOGIN = 4;
	public static final int ACTION_ID_QQLOGIN = 5;
	public static final int ACTION_ID_VKEYLOGIN = 6;
	public static final int ACTION_ID_REGISTER = 10;
	public static final int ACTION_ID_REALNAME_VERIFY = 50;
	public static final int ACTION_ID_GUESTACTIVATE = 20;
	public static final int ACTION_ID_GUESTACTIVATE_SMSCODE = 21;
	public static final int ACTION_ID_PAY_QUERY = 60;
	public static final int ACTION_ID_WECHAT_CREATEORDER = 101;
	public static final int ACTION_ID_ALIPAY_CREATEORDER = 100;
	public static final int ACTION_ID_GETIP = 1000;
	public static final int ACTION_ID_UPLOAD = 2000;

	public static final int GET = 0;
	public static final int POST = 1;

	protected Context context;
	protected Map<String, String> dataMap;

	protected int actionId;
	protected int errorCode;
	protected String message;

	public BaseAction(Context context, int actionId) {
		this.context = context;
		this.actionId = actionId;
		dataMap = new HashMap<String, String>();
		
	}

	public abstract String getURL();

	/**
	 * The passed map replaces the current one by reference, so later edits by the caller change
	 * what doRequest sends.
	 */
	public void putData(Map<String, String> dataMap) {
		this.dataMap.clear();
		this.dataMap = dataMap;
	}

	/**
	 * type is GET or POST. With no network, a toast is shown and the network action listener is
	 * told instead. Any exception thrown while building or sending the request is printed rather
	 * than passed on.
	 */
	public void actionStart(int type) {
		try {
			if (NetworkUtils.isNetworkConnected(context)) {
				doRequest(type, getURL(), this);
			} else {
				ToastUtils.showToastResString("sdk_error_no_network");
				ListenerManager.getListenerManager().getNetworkActionListener().noNetwork();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doRequest(int type, String url, HttpListener listener) throws UnsupportedEncodingException {
		StringBuilder data = new StringBuilder();
		for (String key : dataMap.keySet()) {
			String value = dataMap.get(key);
			data.append(key).append("=");
			data.append(value).append("&");
		}
		// Drops the trailing '&', so {a=1, b=2} becomes a=1&b=2, in HashMap iteration order. The
		// map needs at least one entry for this index to exist.
		data.deleteCharAt(data.length() - 1);
		switch (type) {
		case GET:
			StringBuilder requestUrl = new StringBuilder(url + "?");
			requestUrl.append(data);
			LogUtils.printDebug("BaseAction", "url = " + requestUrl.toString());
			// Only these two ids take the GET sender that has no IP switching and no statistics
			// upload.
			if (actionId == ACTION_ID_GETIP || actionId == ACTION_ID_UPLOAD) {
				LogUtils.printDebug("BaseAction", "sendOtherGetRequest");
				HttpUtils.sendOtherGetRequest(requestUrl.toString(), listener);
			} else {
				LogUtils.printDebug("BaseAction", "sendGetRequest");
				HttpUtils.sendGetRequest(requestUrl.toString(), listener);
			}

			break;
		case POST:
			LogUtils.printDebug("BaseAction", "url = " + url);
			LogUtils.printDebug("BaseAction", "data = " + data.toString());
			HttpUtils.sendPostRequest(url, data.toString(), listener);
			break;
		}
	}

}
