/*
 * Handles the server reply to an auto-login request sent through BaseAction. On code 0 it saves
 * the returned session key (when present) and sapsId in both the YokaHWSdk context and
 * Preferences, records login type 0 and reports success. On any other code, a parse error or a
 * transport error it wipes the stored session key, sets login type -1 in memory only and reports
 * failure. In each path that reports, the network listener is told before the login callback.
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

public class AutoLoginAction extends BaseAction {

    private static final String TAG = AutoLoginAction.class.getSimpleName();

    public AutoLoginAction(final Context context, final int actionId) {
        super(context, actionId);
    }

    /**
     * BaseAction.actionStart posts to this endpoint.
     */
    @Override
    public String getURL() {
        return Server.autoLogin;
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
                    LogUtils.printDebug(TAG, "onLoginSuccess:" + MESSAGE + " = " + "auto login success");
                    // The key is kept only when present and not JSON null; otherwise the previous
                    // key stays in memory and in Preferences.
                    if (!dataObject.isNull(AUTOSESSIONKEY)) {
                        final String autoSessionKey = dataObject.getString(AUTOSESSIONKEY);
                        YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoSessionKey);
                        Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", autoSessionKey);
                    }
                    // If sapsId is missing, getString throws after the session key may already be
                    // saved, and the catch then clears that key again.
                    YokaHWSdk.getInstance().getYokaContext().setSapsId(dataObject.getString(SAPSID));
                    Preferences.setString(YokaHWSdk.getInstance().getActivity(), "sapsId", dataObject.getString(SAPSID));
                    // Type 0 is stored in memory, persisted under login_type and passed to
                    // onLoginSuccess.
                    YokaHWSdk.getInstance().setLoginType(0);
                    Preferences.setInt(YokaHWSdk.getInstance().getActivity(), "login_type", 0);
                    ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                    if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                        YokaHWSdk.getInstance().getLoginCallback().onLoginSuccess(0, new LoginInfo(dataObject));
                    }
                    break;
                default:
                    // errorCode and message stay on the action; a missing message field sends
                    // control to the catch instead.
                    errorCode = code;
                    message = jsonObject.getString(MESSAGE);
                    LogUtils.printDebug(TAG, "onFailure:" + CODE + " = " + code + " " + MESSAGE + " = " + message);
                    ToastUtils.showToast(message);
                    // The key is cleared in memory and in Preferences, but login type -1 is set
                    // only in memory, so the saved login_type keeps its old value.
                    YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
                    Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
                    YokaHWSdk.getInstance().setLoginType(-1);
                    ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
                    if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                        YokaHWSdk.getInstance().getLoginCallback().onLoginFail(0, message);
                    }
            }
        } catch (JSONException e) {
            // Any malformed reply, including missing data or sapsId on success, ends here with the
            // same cleanup as a server failure.
            e.printStackTrace();
            ToastUtils.showToastErrorParseJson();
            YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
            Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
            YokaHWSdk.getInstance().setLoginType(-1);
            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
                YokaHWSdk.getInstance().getLoginCallback().onLoginFail(0, e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String toastMessage) {
        LogUtils.printDebug(TAG, "onError:" + MESSAGE + " = " + message);
        ToastUtils.showToastErrorNetworkTimeout(toastMessage);
        YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey("");
        Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", "");
        YokaHWSdk.getInstance().setLoginType(-1);
        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
            YokaHWSdk.getInstance().getLoginCallback().onLoginError(0, message);
        }
    }

    /**
     * Timeouts change no state and call no listener here.
     */
    @Override
    public void onTimeOut() {
    }

}
