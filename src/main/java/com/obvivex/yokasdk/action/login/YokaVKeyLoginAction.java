/*
 * Handles the server's reply to a VKey login, following the same path as the password login.
 * return_code 0 stores the auto-login session key, user id, mobile-bind flag, tgt and ticket, sets
 * login status 2, and notifies the network listener and the login callback. A nonzero code, a JSON
 * error or a transport error sets status -1 and reports failure. A timeout resends the vKey saved
 * in Variable's action params.
 */
package com.obvivex.yokasdk.action.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VKey登陸
 */
public class YokaVKeyLoginAction extends BaseAction {

    private final static String TAG = YokaVKeyLoginAction.class.getSimpleName();

    public YokaVKeyLoginAction(Context mContext, int actId) {
        super(mContext, actId);
    }

    public String getURL() {
        // The endpoint comes from Server.vKeyLogin; everything else about the request is handled
        // outside this class.
        return Server.vKeyLogin;
    }

    @Override
    public void onResponse(String response) {
        // the body carries the session key and tgt, so it is not logged
        LogUtils.printDebug(TAG, "response received");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The outcome depends only on return_code being 0. A body lacking return_code or data
            // throws here, and the catch block marks the login failed.
            int loginCode = jsonObject.getInt("return_code");
            JSONObject jData = jsonObject.getJSONObject("data");
            if (loginCode == 0) {
                //登录成功
                LogUtils.printDebug(TAG, "onLoginSuccess:message = " + "login success");
                // The session key is written both to the running context and to Preferences under
                // auto_login_session_key. When the field is absent or null, nothing already stored
                // is overwritten.
                if ((!jData.isNull("autoLoginSessionKey"))) {
                    String autoLoginSessionKey = jData.getString("autoLoginSessionKey");
                    YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
                    Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
                }
                // These three getters throw JSONException when their field is missing. That moves
                // control to the catch block even though the session key may already have been
                // saved.
                Account.getInstance().setUserId(jData.getString("sndaId"));
                Account.getInstance().setMobileBind(jData.getInt("mobileBindFlag"));
                Variable.getInstance().setTgt(jData.getString("tgt"));
                YokaSdk.getInstance().setLoginStatus(2);
                // A missing ticket becomes an empty string instead of an error.
                YokaSdk.getInstance().setTicket(jData.optString("ticket"));
                // A null or missing displayName still shows the welcome toast, with an empty name.
                if (jData.isNull("displayName")) {
                    ToastUtils.showWelcomeToast("");
                } else {
                    ToastUtils.showWelcomeToast(jData.getString("displayName"));
                }
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                    YokaSdk.getInstance().getLoginCallback().onLoginSuccess(2, new LoginInfo(jData));
                }

            } else {
                errorCode = loginCode;
                // A reply with a nonzero code but no failReason throws here, so the callback gets
                // the parse exception's message, not a server reason.
                message =  jData.getString("failReason");
                LogUtils.printDebug(TAG, "onFailure:code = " + loginCode + " message = " + message);
                ToastUtils.showToast(message);

                YokaSdk.getInstance().setLoginStatus(-1);

                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
                if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                    YokaSdk.getInstance().getLoginCallback().onLoginFail(2, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastErrorParseJson();

            YokaSdk.getInstance().setLoginStatus(-1);

            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                YokaSdk.getInstance().getLoginCallback().onLoginFail(2, e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String code) {
        // Only the message is kept; the code argument is used just to choose the toast text.
        this.message = message;
        LogUtils.printDebug(TAG, "onError:message = " + message);
        ToastUtils.showToastErrorNetworkTimeout(code);

        YokaSdk.getInstance().setLoginStatus(-1);

        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        if (!YokaSdk.getInstance().isLoginCallbackNull()) {
            YokaSdk.getInstance().getLoginCallback().onLoginError(2, message);
        }
    }

    @Override
    public void onTimeOut() {
        Map<String, String> map = Variable.getInstance().getActionParams();

        // Only the stored vKey entry is reused. If it was never saved, map.get returns null and
        // that null is passed on.
        YokaSdkEvent.yokaVKeyLogin(map.get("vKey"));
    }
}
