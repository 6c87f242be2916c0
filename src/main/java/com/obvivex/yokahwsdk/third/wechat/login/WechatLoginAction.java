/*
 * Handles the server reply to a WeChat sign-in sent to the same third-party login endpoint as the
 * Google flow, and tags its results with login type 3. Success saves the auto-login session key
 * and the sapsId in the SDK context and in Preferences, persists the login type, then notifies the
 * network listener and the optional login callback. Failures set the in-memory login type to -1
 * and report through the same two channels, but leave any stored auto-login key as it is. The
 * success, failure, parse-error and transport-error paths each end by resetting the WeChat entry
 * response count to 0.
 */
package com.obvivex.yokahwsdk.third.wechat.login;

import android.content.Context;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.data.LoginInfo;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.Preferences;
import com.obvivex.yokahwsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginAction extends BaseAction {
    private static final String TAG = WechatLoginAction.class.getSimpleName();

    public WechatLoginAction(Context context, int actionId) {
        super(context, actionId);
    }

    @Override
    public String getURL() {
        return Server.thirdLoginAuth;
    }

    @Override
    public void onResponse(String response) {
        int code;
        JSONObject data;
        LogUtils.printDebug(TAG, "response received");//响应中含有sessionKey,不打印内容
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing or non-numeric "code" throws here and is handled as a parse error.
            code = jsonObj.getInt("code");

            if (code == 0) {
                // Read only on success, so a failure reply without "data" still shows its message.
                data = jsonObj.getJSONObject("data");
                //成功
                if (!data.isNull("autoSessionKey")) {
                    String autoSessionKey = data.getString("autoSessionKey");
                    YokaHWSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoSessionKey);//保存自动登录sessionKey
                    Preferences.setString(YokaHWSdk.getInstance().getActivity(), "auto_login_session_key", autoSessionKey);
                }

                // If sapsId is absent this throws after a new autoSessionKey may already be saved,
                // and the catch branch does not clear it, so that key stays stored while the login
                // is reported as failed.
                YokaHWSdk.getInstance().getYokaContext().setSapsId(data.getString("sapsId"));//保存SAPSID
                Preferences.setString(YokaHWSdk.getInstance().getActivity(), "sapsId", data.getString("sapsId"));//保存SAPSID
                YokaHWSdk.getInstance().setLoginType(3);//设置登录类型
                Preferences.setInt(YokaHWSdk.getInstance().getActivity(), "login_type", 3);
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();//网络响应成功
                if (!YokaHWSdk.getInstance().isLoginCallbackNull())
                    YokaHWSdk.getInstance().getLoginCallback().onLoginSuccess(3, new LoginInfo(data));
                // The count is reset only after the login callback has run.
                YokaHWSdk.getInstance().setWechatEntryRespCount(0);

            } else {
                //失败
                errorCode = code;
                // The failure text is read from the top level of the reply and kept in the
                // inherited message field.
                message = jsonObj.getString("message");//获得错误描述
                LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
                ToastUtils.showToast(message);

                YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//回调
                if (!YokaHWSdk.getInstance().isLoginCallbackNull())
                    YokaHWSdk.getInstance().getLoginCallback().onLoginFail(3, message);
                YokaHWSdk.getInstance().setWechatEntryRespCount(0);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastErrorParseJson();//Json解析错误

            YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//解析错误,回调
            if (!YokaHWSdk.getInstance().isLoginCallbackNull())
                YokaHWSdk.getInstance().getLoginCallback().onLoginFail(3, e.getMessage());
            YokaHWSdk.getInstance().setWechatEntryRespCount(0);

        }
    }

    @Override
    public void onError(String message, String code) {
        LogUtils.printDebug(TAG, "onError:message = " + message);
        ToastUtils.showToastErrorNetworkTimeout(code);//网络超时

        YokaHWSdk.getInstance().setLoginType(-1);//设置登录类型
        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();//网络超时,回调
        if (!YokaHWSdk.getInstance().isLoginCallbackNull())
            YokaHWSdk.getInstance().getLoginCallback().onLoginError(3, message);
        YokaHWSdk.getInstance().setWechatEntryRespCount(0);
    }

    /**
     * Does nothing, so the entry response count is not reset here.
     */
    @Override
    public void onTimeOut() {

    }

}
