/*
 * Singleton entry point that a host app uses to start the SDK's login, guest, ID-card and payment
 * screens and to hold the current session. init must run first: it stores the Activity and
 * YokaContext, and fills a host-to-IP table for four server URLs, from saved preferences or by a
 * request through YokaSdkEvent. showYokaWindow reads the saved auto-login key and picks a guest
 * reminder, the login screens or a background auto-login. loginStatus is the shared gate: showPay
 * and getTicket refuse while it is -1, showPay turns guests (1) away, and logout puts it back to
 * -1. Most other setters forward flags to YokaConfig or keep callbacks for other SDK code to
 * fetch.
 */
package com.obvivex.yokasdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvivex.yokasdk.activity.BindIDNumberActivity;
import com.obvivex.yokasdk.activity.GuestPayPhoneBindActivity;
import com.obvivex.yokasdk.activity.PayActivity;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.obvivex.yokasdk.activity.YokaHistoryLoginActivity;
import com.obvivex.yokasdk.activity.YokaLoginActivity;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.listener.NetworkActionListener;
import com.obvivex.yokasdk.listener.YokaIDCardCallback;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.obvivex.yokasdk.listener.YokaPhoneBoundCallback;
import com.obvivex.yokasdk.listener.YokaRegisterCallback;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.BindPhoneDialog;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaSdk {
    /**
     * Log tag for the missing-callback errors and the debug message in getTicket.
     */
    private static final String TAG = YokaSdk.class.getSimpleName();
    /**
     * Built on the first getInstance call and returned unchanged after that.
     */
    private static YokaSdk sYokaSdk;

    /**
     * Set by init and used as the Context for Preferences reads and writes in initAliyunIp, logout
     * and setSndaId, so those need init to have run first.
     */
    private Activity activity;
    private YokaContext yokaContext;
    private YokaRegisterCallback registerCallback;
    private YokaLoginCallback loginCallback;
    private YokaPayCallback payCallback;
    private YokaIDCardCallback idCardCallback;
    private YokaPhoneBoundCallback phoneBoundCallback;
    /**
     * -1 means not logged in and 1 means a guest account, as getLoginStatus documents; showPay
     * lets any other value through to payment.
     */
    private int loginStatus = -1;
    /**
     * Returned by getTicket only while loginStatus is not -1.
     */
    private String ticket;
    /**
     * Reset to 0 by logout.
     */
    private int wechatEntryRespCount;
    private String thirdLoginType = "0";
    private String packageType;
    private boolean isClickWechatLogin;
    private String productUrl;

    public static YokaSdk getInstance() {
        if (sYokaSdk == null) {
            sYokaSdk = new YokaSdk();
        }
        return sYokaSdk;
    }

    public void init(Activity activity) {
        // The activity field is assigned before the initAliyunIp calls because they read
        // preferences through it.
        this.yokaContext = YokaContext.getYokaContext(activity);
        this.activity = activity;
        // One lookup per server URL; each resolved IP is stored in Variable's host params under
        // the URL as its key.
        initAliyunIp(Server.cas);
        initAliyunIp(Server.reguser);
        initAliyunIp(Server.userapi);
        initAliyunIp(Server.pay);
    }

    /**
     * Runs the base init first so yokaContext exists before the three ids are written into it.
     */
    public void init(Activity activity, String appId, String areaId, String productId) {
        init(activity);
        this.yokaContext.setAppId(appId);
        this.yokaContext.setAreaId(areaId);
        this.yokaContext.setProductId(productId);
    }

    public String getSdkVersion() {
        return yokaContext.getSdkVer();
    }

    public YokaContext getYokaContext() {
        return yokaContext;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Chooses the entry flow from the stored auto-login key: "guest" shows the bind-phone
     * reminder, null or empty opens showLogin, and any other value, such as a saved session key,
     * starts an auto-login with that key.
     */
    public void showYokaWindow(final Activity activity, String areaId) {
        // The area id is stored before any branch runs, so every path sees the new value.
        yokaContext.setAreaId(areaId);
        final String autoLoginSessionKey = yokaContext.getAutoLoginSessionKey();
        if ("guest".equals(autoLoginSessionKey)) {// 访客登录
            // 提醒绑定手机号码
            showRemindBindPhone(activity);
        } else if (Utils.isNullOrEmpty(autoLoginSessionKey)) { // 没有自动登录凭证
            showLogin(activity);
        } else { // 自动登录
            // The loading view is shown before the listener and request so that any of the three
            // outcomes can close it.
            Loading.showLoginLoading(activity);
            ListenerManager.getListenerManager().setNetworkActionListener(new NetworkActionListener() {
                @Override
                public void onNetworkResponseSuccess() {
                    Loading.closeLoading();
                }

                // Only a failed response falls back to the login screen; success and no network
                // just close the loading view.
                @Override
                public void onNetworkResponseFail() {
                    Loading.closeLoading();
                    showLogin(activity);
                }

                @Override
                public void noNetwork() {
                    Loading.closeLoading();
                }
            });
            // The key is also put into Variable's action params under "autoLoginSessionKey" right
            // after the request is started.
            YokaSdkEvent.autoLogin(autoLoginSessionKey);
            Map<String, String> map = new HashMap<String, String>();
            map.put("autoLoginSessionKey", autoLoginSessionKey);
            Variable.getInstance().setActionParams(map);
        }
    }

    /**
     * 显示登录界面
     *
     * @param activity
     */
    public void showLogin(final Activity activity) {
        // With the phone entry hidden the user goes to the account login screens, otherwise to
        // WelcomeActivity.
        if (YokaConfig.getInstance().isHidePhone()) {
            List<String> accountList = LocalAccountUtils.getAccountList();
            // 没有登录过的账号则显示登录页，否则先显示登录过的账号列表
            if (accountList == null || accountList.isEmpty()) {
                activity.startActivity(new Intent(activity, YokaLoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity, YokaHistoryLoginActivity.class));
            }
        } else {
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
        }
    }

    /**
     * 显示提醒绑定手机号码
     */
    public void showRemindBindPhone(Activity activity) {
        // The dialog is built with a null message and shown at once.
        new BindPhoneDialog.Builder(activity).setMessage(null).createDialog(activity).show();
    }

    /**
     * 访客支付时绑定手机的提示
     */
    public void showGuestPayBindPhone(Activity activity) {
        activity.startActivity(new Intent(activity, GuestPayPhoneBindActivity.class));
    }

    /**
     * 显示绑定身份证页面
     *
     * @param activity      Activity
     * @param forceValidate 是否强制校验
     */
    public void showBindIDCard(Activity activity, boolean forceValidate) {
        // The flag goes into shared Variable state before BindIDNumberActivity is started.
        Variable.getInstance().setForceValidate(forceValidate);
        activity.startActivity(new Intent(activity, BindIDNumberActivity.class));
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param price
     * @param item
     * @param user
     * @param serverName
     * @param appOrderId
     * @param anotherSNO
     * @param extension
     */
    public void showPay(Activity activity, float price, String item, String user,
            String serverName, String appOrderId, String anotherSNO, String extension) {
        // Checked in order: not logged in shows an error toast and stops; a guest (status 1) is
        // sent to the phone-binding screen and also stops. Any other status goes on to payment.
        if (getLoginStatus() == -1) {
            ToastUtils.showToastResString("sdk_error_pay_not_login");
            return;
        }

        if (getLoginStatus() == 1) {
            showGuestPayBindPhone(activity);
            ToastUtils.showToastResString("sdk_error_pay_guest_login");
            return;
        }

        // The order id goes into Variable, and the pay map is cleared first so no key from an
        // earlier order remains.
        Variable.getInstance().setAppOrderId(appOrderId);
        Variable.getInstance().getPayInfo().clear();
        // The float becomes a string by concatenation, so a price of 6f is stored as "6.0".
        Variable.getInstance().getPayInfo().put("price", price + "");
        Variable.getInstance().getPayInfo().put("item", item);
        Variable.getInstance().getPayInfo().put("user", user);
        Variable.getInstance().getPayInfo().put("serverName", serverName);
        Variable.getInstance().getPayInfo().put("anothersno", anotherSNO);
        Variable.getInstance().getPayInfo().put("extension", extension);
        // PayActivity is started only after every pay field has been written.
        activity.startActivity(new Intent(activity, PayActivity.class));
    }

    /**
     * 注销
     */
    public boolean logout() {
        // Clears the guest account and auto-login key both in preferences and in YokaContext, so
        // the next showYokaWindow takes the login-screen path. The ticket, callbacks and config
        // flags are left as they are, and the result is always true.
        Preferences.setString(activity, "guest_account", null);
        Preferences.setString(activity, "auto_login_session_key", null);
        yokaContext.setGuestAccount(null);
        yokaContext.setAutoLoginSessionKey(null);
        loginStatus = -1;
        wechatEntryRespCount = 0;
        return true;
    }

    /**
     * 是否打印日志
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        YokaConfig.getInstance().setDebug(debug);
    }

    /**
     * 设置环境
     *
     * @param environment
     */
    public void setEnvironment(String environment) {
        Server.setEnvironment(environment);
    }

    /**
     * 设置身份证校验开关
     *
     * @param status
     */
    public void openIdCard(int status) {
        YokaConfig.getInstance().setOpenIdCard(status);
    }

    /**
     * Each is*CallbackNull method returns true and logs an error when its callback is unset, and
     * false otherwise.
     */
    public boolean isRegisterCallbackNull() {
        if (registerCallback == null) {
            Log.e(TAG, "register callback is null,please set it");
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoginCallbackNull() {
        if (loginCallback == null) {
            Log.e(TAG, "login callback is null,please set it");
            return true;
        } else {
            return false;
        }
    }

    public boolean isPayCallbackNull() {
        if (payCallback == null) {
            Log.e(TAG, "pay callback is null,please set it");
            return true;
        } else {
            return false;
        }
    }

    public boolean isIdCardCallbackNull() {
        if (idCardCallback == null) {
            Log.e(TAG, "id card callback is null,please set it");
            return true;
        } else {
            return false;
        }
    }

    public boolean isPhoneBoundCallbackNull() {
        if (phoneBoundCallback == null) {
            Log.e(TAG, "phone bound callback is null,please set it");
            return true;
        } else {
            return false;
        }
    }

    public YokaRegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    public void setRegisterCallback(YokaRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public YokaLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(YokaLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public YokaPayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(YokaPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public YokaIDCardCallback getIdCardCallback() {
        return idCardCallback;
    }

    public void setIdCardCallback(YokaIDCardCallback idCardCallback) {
        this.idCardCallback = idCardCallback;
    }

    public YokaPhoneBoundCallback getPhoneBoundCallback() {
        return phoneBoundCallback;
    }

    public void setPhoneBoundCallback(YokaPhoneBoundCallback phoneBoundCallback) {
        this.phoneBoundCallback = phoneBoundCallback;
    }

    public void setQQAppId(String qqAppId) {
        YokaConfig.getInstance().setQQAppId(qqAppId);
    }

    public void setWechatAppId(String wechatAppId) {
        YokaConfig.getInstance().setWechatAppId(wechatAppId);
    }

    public String getDeviceId() {
        return yokaContext.getDeviceId();
    }

    /**
     * 获取登录状态
     *
     * @return -1为尚未登录，1为访客账号
     */
    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * Saves the user id in Account and persists the session key, so a later showYokaWindow takes
     * the auto-login path with it.
     */
    public void setSndaId(String sndaId, String sessionKey) {
        Account.getInstance().setUserId(sndaId);
        yokaContext.setAutoLoginSessionKey(sessionKey);
        Preferences.setString(activity, "auto_login_session_key", sessionKey);
    }

    public String getTicket() {
        // While not logged in this returns null even if setTicket stored a value earlier.
        if (loginStatus == -1) {
            LogUtils.printDebug(TAG, "no ticket, please login first");
            return null;
        }
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setYmn(boolean isYmn) {
        YokaConfig.getInstance().setYmn(isYmn);
    }

    public String getSdkType() {
        // Picks one of two fixed type strings from the flag set by setYmn.
        if (YokaConfig.getInstance().isYmn()) {
            return "ymnsdk";
        } else {
            return "yokasdk";
        }
    }

    /**
     * A saved non-empty IP for the URL is put straight into Variable's host params; a null or
     * empty one triggers YokaSdkEvent.getIp for that URL instead.
     */
    private void initAliyunIp(String url) {
        String ip = Preferences.getString(activity, url, null);
        if (Utils.isNullOrEmpty(ip)) {
            YokaSdkEvent.getIp(url);
        } else {
            Variable.getInstance().getHostParams().put(url, ip);
        }
    }

    /**
     * 游客登录入口是否关闭</br> true：入口关闭 </br> false：入口开启
     *
     * @param isYoukeLoginOff
     */
    public void setYoukeLoginOff(boolean isYoukeLoginOff) {
        YokaConfig.getInstance().setYoukeLoginOff(isYoukeLoginOff);
    }

    /**
     * QQ登录入口是否关闭 true：登入入口关闭 false：登入入口开启
     *
     * @param isQQLoginOff
     */
    public void setQQLoginOff(boolean isQQLoginOff) {
        YokaConfig.getInstance().setQQLoginOff(isQQLoginOff);
    }

    /**
     * 微信登录入口是否关闭 true：登入入口关闭 false：登入入口开启
     *
     * @param isWeixinLoginOff
     */
    public void setWeixinLoginOff(boolean isWeixinLoginOff) {
        YokaConfig.getInstance().setWeixinLoginOff(isWeixinLoginOff);
    }

    /**
     * Yoka帐号登录入口是否关闭 true：登入入口关闭 false：登入入口开启
     *
     * @param isYokaLoginOff
     */
    public void setYokaLoginOff(boolean isYokaLoginOff) {
        YokaConfig.getInstance().setYokaLoginOff(isYokaLoginOff);
    }

    /**
     * 支付宝支付是否关闭
     * 
     * @param isAliPayOff
     */
    public void setAlipayPayOff(boolean isAliPayOff) {
        YokaConfig.getInstance().setAlipayPayOff(isAliPayOff);
    }

    /**
     * 微信支付是否关闭
     * 
     * @param isWeixinPayOff
     */
    public void setWeixinPayOff(boolean isWeixinPayOff) {
        YokaConfig.getInstance().setWeixinPayOff(isWeixinPayOff);
    }

    /**
     * 隐藏手机号码登录或绑定的入口</br> true：隐藏手机入口 </br> false：显示手机入口</br>
     *
     * @param isHidePhone
     */
    public void hidePhone(boolean isHidePhone) {
        YokaConfig.getInstance().hidePhone(isHidePhone);
    }

    /**
     * 隐藏游客登录入口</br> true：游客登录没有入口 </br> false：显示游客登录入口</br>
     *
     * @param isHideYouke
     */
    public void hideYouke(boolean isHideYouke) {
        YokaConfig.getInstance().hideYouke(isHideYouke);
    }

    /**
     * 隐藏微信登录入口</br> true：微信登录没有入口 </br> false：显示微信登录入口</br>
     *
     * @param isHideWeixin
     */
    public void hideWeixin(boolean isHideWeixin) {
        YokaConfig.getInstance().hideWeixin(isHideWeixin);
    }

    /**
     * 隐藏QQ登录入口</br> true：QQ登录没有入口 </br> false：显示QQ登录入口</br>
     *
     * @param isHideQQ
     */
    public void hideQQ(boolean isHideQQ) {
        YokaConfig.getInstance().hideQQ(isHideQQ);
    }

    /**
     * 隐藏Yoka账号登录入口</br> true：Yoka账号登录没有入口 </br> false：显示Yoka账号登录入口</br>
     *
     * @param isHideYoka
     */
    public void hideYoka(boolean isHideYoka) {
        YokaConfig.getInstance().hideYoka(isHideYoka);
    }

    /**
     * 设置手机号码输入提示
     *
     * @param phoneCodeHintStr
     */
    public void setPhoneCodeHintStr(String phoneCodeHintStr) {
        YokaConfig.getInstance().setPhoneCodeHintStr(phoneCodeHintStr);
    }

    public void hideWelcomeToast(boolean isHideWelcomToast) {
        YokaConfig.getInstance().hideWelcomeToast(isHideWelcomToast);
    }

    /**
     * Held here for other SDK code to read and update; logout resets it to 0.
     */
    public int getWechatEntryRespCount() {
        return wechatEntryRespCount;
    }

    public void setWechatEntryRespCount(int wechatEntryRespCount) {
        this.wechatEntryRespCount = wechatEntryRespCount;
    }

    /**
     * Starts as "0" and changes only through setThirdLoginType.
     */
    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public boolean isClickWechatLogin() {
        return isClickWechatLogin;
    }

    public void setClickWechatLogin(boolean isClickWechatLogin) {
        this.isClickWechatLogin = isClickWechatLogin;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
