/*
 * Handles the reply to a real-name ID verification. return_code 0 notifies the network listener
 * and passes an IDCardInfo built from data to the ID-card callback. A nonzero code, a parse error
 * or a transport error calls onBindIDCardFail. Unlike the login actions, it changes no login
 * status or account state. On timeout it resends the name, id and validate values read from
 * Variable's action params.
 */
package com.obvivex.yokasdk.action.realNameVerify;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.IDCardInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 實名制Action
 */
public class RealNameVerifyAction extends BaseAction {

    private final static String TAG = RealNameVerifyAction.class.getSimpleName();

    public RealNameVerifyAction(Context mContext, int actId) {
        super(mContext, actId);
    }

    public String getURL() {
        return Server.realNameVerify;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.printDebug(TAG, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // return_code and data are both read before branching, so a body missing either throws
            // into the catch block.
            int code = jsonObject.getInt("return_code");
            JSONObject jData = jsonObject.getJSONObject("data");
            if (code == 0) {
                //实名制验证成功
                LogUtils.printDebug(TAG, "onLoginSuccess:message = " + "real name verify success");
                // Success is announced to the network listener first; the ID-card callback is then
                // called only if one is registered.
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                    YokaSdk.getInstance().getIdCardCallback().onBindIDCardSuccess(new IDCardInfo(jData));
                }
            } else {
                errorCode = code;
                // failReason is required on the failure path. If it is absent, the catch reports
                // the JSON exception text instead, with errorCode already set.
                message =  jData.getString("failReason");
                LogUtils.printDebug(TAG, "onFailure:code = " + code + " message = " + message);
                ToastUtils.showToast(message);

                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
                if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                    YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.printDebug(TAG, "onError");
            ToastUtils.showToastErrorParseJson();

            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String code) {
        // Only the passed-in message reaches the callback; this.message and errorCode are left
        // unchanged here.
        LogUtils.printDebug(TAG, "onError:message = " + message);
        ToastUtils.showToastErrorNetworkTimeout(code);

        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
            YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(message);
        }
    }

    @Override
    public void onTimeOut() {
        Map<String, String> map = Variable.getInstance().getActionParams();

        // validate is stored as a string, and only the exact value "1" becomes true. "true", "0"
        // or a missing entry all pass false.
        YokaSdkEvent.realNameVerify(map.get("name"),map.get("id"),"1".equals(map.get("validate")));
    }
}
