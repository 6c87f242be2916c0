/*
 * Handles the server's reply to a WeChat third-party login sent to Server.thirdLoginAuth,
 * following the same steps as QQLoginAction but with login status and callback type 4. Success
 * saves the auto-login key, user id, tgt and ticket and reports onLoginSuccess. A nonzero code, a
 * parse failure or a network error sets status -1, signals network failure, reports to the login
 * callback and then resets the WeChat entry response count to 0. onTimeOut retries through
 * YokaSdkEvent.loginByWechat with the "code" entry of Variable's action params.
 */
package com.obvivex.yokasdk.third.wechat.login;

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

public class WechatLoginAction extends BaseAction {
    private final static String TAG = WechatLoginAction.class.getSimpleName();
    public WechatLoginAction(Context context, int actionId) {
        super(context,actionId);
    }

    @Override
    public String getURL() {
        return Server.thirdLoginAuth;
    }

    @Override
    public void onResponse(String response) {
        // the body carries the session key and ticket, so only its length is logged
    	LogUtils.printDebug(TAG, "response length = " + (response == null ? 0 : response.length()));
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Only a present, non-null key replaces the stored one in both the SDK context and
                // preferences; otherwise the previously saved key stays.
                if (!data.isNull("autoLoginSessionKey")) {
                    String autoLoginSessionKey = data.getString("autoLoginSessionKey");
                    YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
                    Preferences.setString(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
                }
                // sndaId and tgt are required; a missing one throws and the catch reports failure,
                // with assignments made before it left in place.
                Account.getInstance().setUserId(data.getString("sndaId"));
                Account.getInstance().setMobileBind(0);
                Variable.getInstance().setTgt(data.getString("tgt"));
                YokaSdk.getInstance().setLoginStatus(4);
                // optString gives an empty ticket when it is absent, so its absence does not fail
                // the login.
                YokaSdk.getInstance().setTicket(data.optString("ticket"));
                if (data.isNull("displayName")) {
                    ToastUtils.showWelcomeToast("");
                } else {
                    ToastUtils.showWelcomeToast(data.getString("displayName"));
                }
                // Success leaves the entry response count alone; only the failure paths reset it.
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                if(!YokaSdk.getInstance().isLoginCallbackNull()){
                    YokaSdk.getInstance().getLoginCallback().onLoginSuccess(4, new LoginInfo(data));
                }
            } else {
                // errorCode and message are inherited BaseAction fields, kept on the action after
                // the failure; a missing message throws into the catch, which reports the
                // exception text.
                errorCode = code;
                message = jsonObject.getString("message");
                LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
                ToastUtils.showToast(message);
                YokaSdk.getInstance().setLoginStatus(-1);
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
                if(!YokaSdk.getInstance().isLoginCallbackNull()){
                    YokaSdk.getInstance().getLoginCallback().onLoginFail(4, message);
                }
                // The reset runs after the callback, so a callback reading the count still sees
                // the value the failed attempt left.
                YokaSdk.getInstance().setWechatEntryRespCount(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.printDebug(TAG, "onError:parse json error");
            ToastUtils.showToastErrorParseJson();
            YokaSdk.getInstance().setLoginStatus(-1);
            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            if(!YokaSdk.getInstance().isLoginCallbackNull()){
                YokaSdk.getInstance().getLoginCallback().onLoginFail(4, e.getMessage());
            }
            YokaSdk.getInstance().setWechatEntryRespCount(0);
        }
    }

    @Override
    public void onError(String message, String networkError) {
        LogUtils.printDebug(TAG, "onError:message = " + message);
        // networkError goes to the toast, while message goes to the log and the callback.
        ToastUtils.showToastErrorNetworkTimeout(networkError);
        YokaSdk.getInstance().setLoginStatus(-1);
        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        if(!YokaSdk.getInstance().isLoginCallbackNull()){
            YokaSdk.getInstance().getLoginCallback().onLoginError(4, message);
        }
        YokaSdk.getInstance().setWechatEntryRespCount(0);
    }

    @Override
    public void onTimeOut() {
        // Only the "code" entry is read, so a timeout repeats the login with the same code that
        // started it.
        Map<String, String> params = Variable.getInstance().getActionParams();
        String wechatCode = params.get("code");
        YokaSdkEvent.loginByWechat(wechatCode);
    }
}
