/*
 * Handles the server reply to a guest login. On code 0 it stores the returned session key (when
 * present) and sapsId in the YokaHWSdk context and Preferences, sets and persists login type 4,
 * and reports success with type 4. On a failure code, a parse error or a transport error it sets
 * login type -1 in memory and reports failure. Unlike auto login, failures leave any stored
 * session key untouched.
 */
package com.obvivex.yokahwsdk.action;

import android.content.Context;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.data.LoginInfo;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.Preferences;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginAction extends BaseAction {

    private static final String TAG = GuestLoginAction.class.getSimpleName();

    public GuestLoginAction(final Context context, final int actionId) {
        super(context, actionId);
    }

    /**
     * BaseAction.actionStart posts the guest body to this endpoint.
     */
    @Override
    public String getURL() {
        return Server.guestLogin;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.printDebug(TAG, "response = " + response);

        try {
            final JSONObject jsonObject = new JSONObject(response);
            // A reply without an integer code goes to the JSONException branch below.
            final int code = jsonObject.getInt(CODE);
            switch (code) {
                case 0:
                    // Read only on success, so a failure reply without "data" still shows its
                    // message.
                    final JSONObject dataObject = jsonObject.getJSONObject(DATA);
                    LogUtils.printDebug(TAG, "guest login success");
                    // The key is saved only when present and not JSON null; otherwise the previous
                    // key stays.
                    if (!dataObject.isNull(AUTOSESSIONKEY)) {
                        final String autoSessionKey = dataObject.getString(AUTOSESSIONKEY);
                        YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoSessionKey);
                        Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", autoSessionKey);
                    }
                    // If sapsId is missing, getString throws and the catch reports failure, even
                    // if a new session key was already saved.
                    YokaHWSdk.getInstance().getYokaContext().setSapsId(dataObject.getString(SAPSID));
                    Preferences.setString(YokaHWSdk.getInstance().getActivity(), "sapsId", dataObject.getString(SAPSID));
                    // Type 4 is stored in memory, persisted under login_type and passed to every
                    // login callback in this class.
                    YokaHWSdk.getInstance().setLoginType(4);
                    Preferences.setInt(YokaHWSdk.getInstance().getActivity(), "login_type", 4);
                    ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                    if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                        YokaHWSdk.getInstance().getLoginCallback().onLoginSuccess(4, new LoginInfo(dataObject));
                    }
                    break;
                default:
                    // A missing message field sends control to the catch instead.
                    errorCode = code;
                    message = jsonObject.getString(MESSAGE);
                    LogUtils.printDebug(TAG, "onFailure:" + CODE + " = " + code + " " + MESSAGE + " = " + message);
                    ToastUtils.showToast(message);
                    // Only the in-memory login type changes; the saved login_type and session key
                    // keep their old values.
                    YokaHWSdk.getInstance().setLoginType(-1);
                    ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
                    if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                        YokaHWSdk.getInstance().getLoginCallback().onLoginFail(4, message);
                    }
            }
        } catch (JSONException e) {
            // Covers any malformed reply, including a success reply without data or sapsId.
            e.printStackTrace();
            ToastUtils.showToastErrorParseJson();
            YokaHWSdk.getInstance().setLoginType(-1);
            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                YokaHWSdk.getInstance().getLoginCallback().onLoginFail(4, e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String toastMessage) {
        LogUtils.printDebug(TAG, "onError:" + MESSAGE + " = " + message);
        ToastUtils.showToastErrorNetworkTimeout(toastMessage);
        YokaHWSdk.getInstance().setLoginType(-1);
        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
            YokaHWSdk.getInstance().getLoginCallback().onLoginError(4, message);
        }
    }

    /**
     * Timeouts change no state and call no listener here.
     */
    @Override
    public void onTimeOut() {
    }

}
