/*
 * Handles the server's reply to a username-and-password login. It parses the JSON body and
 * branches on return_code. On 0, it stores the session key, user id, mobile-bind flag, tgt and
 * ticket in shared singletons, sets login status 2, and reports success to the network listener
 * and the login callback. Any other code, a parse error or a transport error sets status -1 and
 * reports failure. On timeout, the credentials kept in Variable's action params are sent again.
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
 * 用戶名密碼登錄Action
 */
public class YokaLoginAction extends BaseAction {
    private final static String TAG = YokaLoginAction.class.getSimpleName();

    public YokaLoginAction(Context mContext, int actId) {
        super(mContext, actId);
    }

    public String getURL() {
        return Server.login;
    }

    @Override
    public void onResponse(String response) {
        // the body carries the session key and tgt, so it is not logged
        LogUtils.printDebug(TAG, "response received");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both branches need a data object, so a reply without one throws here and ends in the
            // catch block with status -1.
            int loginCode = jsonObject.getInt("return_code");
            JSONObject jData = jsonObject.getJSONObject("data");
            if (loginCode == 0) {
                //登录成功
                LogUtils.printDebug(TAG, "onLoginSuccess:message = " + "login success");
                // isNull is true both for an absent key and for JSON null, so in either case any
                // previously stored key is left as it was. A present key goes to the live context
                // and to Preferences, so it outlives the process.
                if ((!jData.isNull("autoLoginSessionKey"))) {
                    String autoLoginSessionKey = jData.getString("autoLoginSessionKey");
                    YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
                    Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
                }
                // sndaId, mobileBindFlag and tgt are required. If any is missing, getString or
                // getInt throws and the catch sets status -1, while values already written above
                // stay in place.
                Account.getInstance().setUserId(jData.getString("sndaId"));
                Account.getInstance().setMobileBind(jData.getInt("mobileBindFlag"));
                Variable.getInstance().setTgt(jData.getString("tgt"));
                YokaSdk.getInstance().setLoginStatus(2);
                // optString gives an empty string when ticket is absent, so a missing ticket does
                // not fail the login.
                YokaSdk.getInstance().setTicket(jData.optString("ticket"));
                if (jData.isNull("displayName")) {
                    ToastUtils.showWelcomeToast("");
                } else {
                    ToastUtils.showWelcomeToast(jData.getString("displayName"));
                }
                // The network listener is notified before the login callback, and the callback is
                // skipped when none is registered.
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                    YokaSdk.getInstance().getLoginCallback().onLoginSuccess(2, new LoginInfo(jData));
                }
            } else {
                // errorCode is set before failReason is read. If failReason is missing, the catch
                // block reports the exception text instead, with errorCode already holding
                // return_code.
                errorCode = loginCode;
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
        // A transport failure goes to onLoginError rather than onLoginFail, so callers can tell it
        // apart from a server rejection or a parse error.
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
        // The account and password are read back from Variable's action params and handed to
        // YokaSdkEvent.yokaLogin, so a timeout starts a new attempt with the same credentials.
        Map<String, String> map = Variable.getInstance().getActionParams();
        YokaSdkEvent.yokaLogin(map.get("account"),map.get("password"));
    }
}
