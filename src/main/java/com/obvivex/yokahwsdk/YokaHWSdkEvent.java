/*
 * Builds and sends the SDK's login and Google payment requests to the server. Each login method
 * fills a body map with its request fields, the client IP and the current time in seconds. It then
 * fetches the matching action by ID from ActionService, attaches a signed header map and the
 * encrypted JSON body, and starts a POST; that action's own response handler takes over from
 * there. The two payment methods instead register a callback in ListenerManager and send an
 * &-joined body without custom headers. Per-request header values are written into the shared
 * CommonHeadData singleton, so each call overwrites the values of the previous one.
 */
package com.obvivex.yokahwsdk;

import android.app.Activity;

import com.obvivex.yokahwsdk.action.ActionService;
import com.obvivex.yokahwsdk.action.AutoLoginAction;
import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.action.GuestLoginAction;
import com.obvivex.yokahwsdk.common.Variable;
import com.obvivex.yokahwsdk.data.CommonHeadData;
import com.obvivex.yokahwsdk.listener.CreateOrderCallback;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.listener.PayNotifyCallback;
import com.obvivex.yokahwsdk.third.facebook.login.FacebookLoginAction;
import com.obvivex.yokahwsdk.third.google.login.GoogleLoginAction;
import com.obvivex.yokahwsdk.third.google.pay.GoogleCreateOrderAction;
import com.obvivex.yokahwsdk.third.google.pay.GooglePayNotifyAction;
import com.obvivex.yokahwsdk.third.wechat.Wechat;
import com.obvivex.yokahwsdk.third.wechat.login.WechatLoginAction;
import com.obvivex.yokahwsdk.utils.EncryptUtils;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class YokaHWSdkEvent {

    /**
     * Stores three values in the CommonHeadData singleton: a fresh 32-character random string, a
     * random int and the given signature. The int can be negative, since nextInt() spans the whole
     * int range. It then copies those and the fixed app, OS, version, device, ctype and locale
     * values into a new map that becomes the request headers.
     */
    private static Map<String, String> getHeadDataMap(String signature) {
        // nothing
        CommonHeadData.getInstance().setNothing(Utils.getRandomString(32));
        // number
        CommonHeadData.getInstance().setNumber(new Random().nextInt( ) + "");
        // signature
        CommonHeadData.getInstance().setSignature(signature);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("appId", CommonHeadData.getInstance().getAppId());
        headMap.put("OSType", CommonHeadData.getInstance().getOsType());
        headMap.put("version", CommonHeadData.getInstance().getSdkVersion());
        headMap.put("deviceId", CommonHeadData.getInstance().getDeviceId());
        headMap.put("nothing", CommonHeadData.getInstance().getNothing());
        headMap.put("number", CommonHeadData.getInstance().getNumber());
        headMap.put("ctype", CommonHeadData.getInstance().getCType() + "");
        headMap.put("signature", signature);
        headMap.put("locale", CommonHeadData.getInstance().getLocale());

        return headMap;
    }

    // 加密处理
    private static String encryptData(String data) {
        return EncryptUtils.encrypt(data);
    }

    /**
     * The signature is the MD5 of the key string followed by the JSON of the unencrypted body map.
     * It must therefore be computed from the same map that is later encrypted, and after every
     * field has been put into it.
     */
    private static String getSignature(Map<String, Object> bodyDataMap) {
        return EncryptUtils.MD5("YOUR_APP_KEY" + new JSONObject(bodyDataMap).toString());
    }

    /**
     * Starts WeChat sign-in through the Wechat helper; no server request is made here.
     */
    public static void wechatLogin(Activity activity) {
        Wechat.getInstance(activity).login();
    }

    /**
     * The body nests the Google code under data.authCode and adds the UI language, a fixed
     * ThirdCID constant, the client IP and the time in seconds. ThirdCID differs per provider: 328
     * here, 318 for Facebook and 313 for WeChat.
     */
    public static void googleLogin(String authCode) {
        Map<String, Object> bodyDataMap = new HashMap<>();
        JSONObject data = new JSONObject();
        try {
            // A null code leaves data as {}, because org.json's put with a null value removes the
            // key instead of storing it.
            data.put("authCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyDataMap.put("data", data);
        bodyDataMap.put("language", YokaHWSdk.getInstance().getLanguage());
        bodyDataMap.put("ThirdCID", "328");
        bodyDataMap.put("clientIp", Utils.getIpAddress());
        bodyDataMap.put("time", (System.currentTimeMillis() / 1000) + "");
        // If getAction returns null, nothing is sent and no login callback fires.
        GoogleLoginAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_GOOGLELOGIN);
        if (action != null) {
            // The header signature is taken from the plaintext map before encryption, while the
            // body itself travels encrypted.
            action.putHeadData(getHeadDataMap(getSignature(bodyDataMap)));
            action.putBodyData(encryptData(Utils.toJsonString(bodyDataMap)));
            action.actionStart(BaseAction.POST);
            // Logs the plaintext body only after the request has been started.
            LogUtils.printDebug("Utils","body data:" + new JSONObject(bodyDataMap).toString());
        }
    }

    public static void facebookLogin(String authToken) {
        Map<String, Object> bodyDataMap = new HashMap<>();
        JSONObject data = new JSONObject();
        try {
            // The Facebook token goes under the same authCode key the other providers use.
            data.put("authCode", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyDataMap.put("data", data);
        bodyDataMap.put("language", YokaHWSdk.getInstance().getLanguage());
        bodyDataMap.put("ThirdCID", "318");
        bodyDataMap.put("clientIp", Utils.getIpAddress());
        bodyDataMap.put("time", (System.currentTimeMillis() / 1000) + "");
        FacebookLoginAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_FACEBOOKLOGIN);
        if (action != null) {
            action.putHeadData(getHeadDataMap(getSignature(bodyDataMap)));
            action.putBodyData(encryptData(Utils.toJsonString(bodyDataMap)));
            action.actionStart(BaseAction.POST);
            LogUtils.printDebug("Utils","body data:" + new JSONObject(bodyDataMap).toString());
        }
    }

    /**
     * Same request shape as googleLogin, but for a WeChat authorization code, with its own
     * ThirdCID and action ID.
     */
    public static void loginByWechat(String authCode) {
        Map<String, Object> bodyDataMap = new HashMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("authCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyDataMap.put("data", data);
        bodyDataMap.put("language", YokaHWSdk.getInstance().getLanguage());
        bodyDataMap.put("ThirdCID", "313");
        bodyDataMap.put("clientIp", Utils.getIpAddress());
        bodyDataMap.put("time", (System.currentTimeMillis() / 1000) + "");
        WechatLoginAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_WECHATLOGIN);
        if (action != null) {
            action.putHeadData(getHeadDataMap(getSignature(bodyDataMap)));
            action.putBodyData(encryptData(Utils.toJsonString(bodyDataMap)));
            action.actionStart(BaseAction.POST);
            LogUtils.printDebug("Utils","body data:" + new JSONObject(bodyDataMap).toString());
        }
    }

    /**
     * Identifies the user only by device ID, so the body has no data object, language or ThirdCID.
     */
    public static void guestLogin() {
        Map<String, Object> bodyDataMap = new HashMap<>();
        bodyDataMap.put("deviceId", YokaHWSdk.getInstance().getDeviceId());
        bodyDataMap.put("time", (System.currentTimeMillis() / 1000) + "");
        bodyDataMap.put("clientIp", Utils.getIpAddress());
        GuestLoginAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_GUESTLOGIN);
        if (action != null) {
            action.putHeadData(getHeadDataMap(getSignature(bodyDataMap)));
            action.putBodyData(encryptData(Utils.toJsonString(bodyDataMap)));
            action.actionStart(BaseAction.POST);
            LogUtils.printDebug("Utils","body data:" + new JSONObject(bodyDataMap).toString());
        }
    }

    /**
     * The session key and sapsId are sent as given; AutoLoginAction clears the stored key if the
     * server rejects it.
     */
    public static void autoLogin(String autoSessionKey, String sapsId) {
        Map<String, Object> bodyDataMap = new HashMap<>();
        bodyDataMap.put("autoSessionKey", autoSessionKey);
        bodyDataMap.put("sapsId", sapsId);
        bodyDataMap.put("clientIp", Utils.getIpAddress());
        bodyDataMap.put("time", (System.currentTimeMillis() / 1000) + "");
        AutoLoginAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_AUTOLOGIN);
        if (action != null) {
            action.putHeadData(getHeadDataMap(getSignature(bodyDataMap)));
            action.putBodyData(encryptData(Utils.toJsonString(bodyDataMap)));
            action.actionStart(BaseAction.POST);
            LogUtils.printDebug("Utils","body data:" + new JSONObject(bodyDataMap).toString());
        }
    }

    public static void createOrderForGoogle(final String googleProductId, final CreateOrderCallback callback) {
        // The callback is registered globally before the request is built and replaces any earlier
        // one, so only the latest order request's callback is kept.
        ListenerManager.getListenerManager().setCreateOrderCallback(callback);
        Map<String, String> bodyDataMap = new HashMap<>();
        bodyDataMap.put("userid", YokaHWSdk.getInstance().getYokaContext().getSapsId());
        bodyDataMap.put("game_id", YokaHWSdk.getInstance().getYokaContext().getAppId());
        bodyDataMap.put("server_id", YokaHWSdk.getInstance().getYokaContext().getAreaId());
        bodyDataMap.put("app_product_id", googleProductId);
        bodyDataMap.put("app_order_id", Variable.getInstance().getAppOrderId());
        bodyDataMap.put("pay_type", "1013");
        JSONObject basePayJson = new JSONObject();
        try {
            basePayJson.put("productUrl", YokaHWSdk.getInstance().getProductUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding fails, pay_params is sent as an empty string.
        String basePayStr = "";
        try {
            basePayStr = URLEncoder.encode(basePayJson.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bodyDataMap.put("pay_params", basePayStr);
        // The hash covers the sorted fields plus the secret and is added only afterwards, so it is
        // not part of what it signs. Any field put into the map after this line would go unsigned.
        String sign = Utils.getSign(Utils.sortMap(bodyDataMap),
                "YOUR_APP_SECRET");
        bodyDataMap.put("hash", EncryptUtils.MD5(sign));
        // No header map is attached, so the request uses the empty header map that BaseAction
        // creates.
        GoogleCreateOrderAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_GOOGLECREATEORDER);
        if (action != null) {
            action.putBodyData(Utils.mapToStringWithAnd(bodyDataMap));
            action.actionStart(BaseAction.POST);
        }

    }

    public static void payNotifyForGoogle(final String purchaseData, final String signature, final PayNotifyCallback callback) {
        // Registered globally like the order callback, replacing any earlier pay-notify callback.
        ListenerManager.getListenerManager().setPayNotifyCallback(callback);
        Map<String, String> bodyDataMap = new HashMap<>();
        bodyDataMap.put("INAPP_PURCHASE_DATA", purchaseData);
        // In a form-encoded body an unescaped '+' decodes as a space, so it is escaped to %2B
        // here. A null signature throws at this call.
        String sign = signature.replace("+", "%2B");
        bodyDataMap.put("INAPP_DATA_SIGNATURE", sign);
        GooglePayNotifyAction action = ActionService.getAction(YokaHWSdk.getInstance().getActivity(), BaseAction.ACTION_ID_GOOGLEPAYNOTIFY);
        if (action != null) {
            action.putBodyData(Utils.mapToStringWithAnd(bodyDataMap));
            action.actionStart(BaseAction.POST);
        }
    }

}
