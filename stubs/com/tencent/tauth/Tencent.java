package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (not served). login starts ACTION_LOGIN for result (REQUEST_LOGIN);
 * QQ's answer is the result Intent, read by onActivityResultData: extras "openid",
 * "access_token", "expires_in" (RESULT_OK), or "error_code" (int), "error_msg", "error_detail".
 */
public class Tencent {
    private static final String TAG = "Tencent";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance appId = " + appId);
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login appId = " + appId + " scope = " + scope);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("app_id", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public void setOpenId(String openId) {
        Log.i(TAG, "setOpenId " + openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // 不打印 token 本身
        Log.i(TAG, "setAccessToken expiresIn = " + expiresIn);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Log.i(TAG, "onActivityResultData requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (data != null && data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1),
                    data.getStringExtra("error_msg"), data.getStringExtra("error_detail")));
        } else if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("ret", 0);
            json.put("openid", data.getStringExtra("openid"));
            json.put("access_token", data.getStringExtra("access_token"));
            json.put("expires_in", data.getStringExtra("expires_in"));
            listener.onComplete(new JSONObject(json));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
