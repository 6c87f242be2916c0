/*
 * Shared base for the SDK's HTTP actions. Callers set a header map and a body string, then
 * actionStart checks connectivity and sends a GET or POST through HttpUtils, passing the action
 * itself as the HttpListener. Subclasses supply the URL and handle onResponse, onError and
 * onTimeOut, recording failures in message and errorCode.
 */
package com.obvivex.yokahwsdk.action;

import android.content.Context;

import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.NetworkUtils;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseAction extends Observable implements HttpListener {
    /**
     * JSON field names that subclasses read from server replies.
     */
    protected static final String DATA = "data";
    protected static final String CODE = "code";
    protected static final String MESSAGE = "message";
    protected static final String SAPSID = "sapsId";
    protected static final String AUTOSESSIONKEY = "autoSessionKey";
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * IDs that the event methods pass to ActionService.getAction to pick an action.
     */
    public static final int ACTION_ID_AUTOLOGIN = 0;
    public static final int ACTION_ID_FACEBOOKLOGIN = 1;
    public static final int ACTION_ID_GOOGLELOGIN = 2;
    public static final int ACTION_ID_WECHATLOGIN = 3;
    public static final int ACTION_ID_GUESTLOGIN = 4;
    public static final int ACTION_ID_GOOGLECREATEORDER = 11;
    public static final int ACTION_ID_GOOGLEPAYNOTIFY = 12;
    protected int actionId;
    protected Context context;
    protected Map<String, String> headDataMap;
    protected String bodyData;
    protected String message;
    protected int errorCode;

    public BaseAction(final Context context, final int actionId) {
        this.context = context;
        this.actionId = actionId;
        // Starts empty, so a POST sent without putHeadData passes an empty header map.
        headDataMap = new HashMap<>();
    }

    /**
     * Without a network it shows a toast and calls noNetwork instead of sending. A type other than
     * GET or POST sends nothing, and any exception is printed and swallowed, so no callback
     * follows.
     */
    public void actionStart(final int type) {
        try {
            if (NetworkUtils.isNetworkConnected(context)) {
                switch (type) {
                    case GET:
                        doGetRequest(getURL(), bodyData, this);
                        break;
                    case POST:
                        doPostRequest(getURL(), headDataMap, bodyData, this);
                        break;
                }
            } else {
                ToastUtils.showToastResString("sdk_error_no_network");
                ListenerManager.getListenerManager().getNetworkActionListener().noNetwork();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doGetRequest(String url, String data, HttpListener httpListener) throws UnsupportedEncodingException {
        // The body becomes the query string as is; if no body was set, the appended text is
        // "null".
        final StringBuilder sb = new StringBuilder(url + "?");
        sb.append(data);
        LogUtils.printDebug("BaseAction", "url = " + sb.toString());
        LogUtils.printDebug("BaseAction", "sendGetRequest");
        HttpUtils.sendGetRequest(sb.toString(), httpListener);
    }

    public void doPostRequest(String url, Map<String, String> headMap, String data, HttpListener httpListener) throws UnsupportedEncodingException {
        LogUtils.printDebug("BaseAction", "url = " + url);
        LogUtils.printDebug("BaseAction", "head data = " + headMap.toString());
        LogUtils.printDebug("BaseAction", "body data = " + data);
        HttpUtils.sendPostRequest(url, headMap, data, httpListener);
    }

    public void putBodyData(final String data) {
        bodyData = data;
    }

    /**
     * Clears the current map, then holds the caller's map by reference, so later changes by the
     * caller show up in the headers that are sent.
     */
    public void putHeadData(final Map<String, String> headMap) {
        headDataMap.clear();
        headDataMap = headMap;
    }

    public abstract String getURL();
}
