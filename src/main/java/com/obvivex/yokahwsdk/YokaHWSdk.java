/*
 * Public entry point of the SDK, kept as a lazily created singleton. init must run first: it binds
 * the host Activity and YokaHWContext, derives screen size and scale rates into Screen, sets up
 * Dimen and starts the Facebook SDK, and most other methods rely on the activity or context it
 * stores. openLogin picks a path from the saved login type and auto-login key. It either fires a
 * guest or auto login through YokaHWSdkEvent, with a network listener that falls back to
 * LoginActivity on failure, or opens LoginActivity directly. Switch setters forward to
 * YokaHWConfig, while callbacks, login type and language are held here.
 */
package com.obvivex.yokahwsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvivex.yokahwsdk.activity.LoginActivity;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.data.CommonHeadData;
import com.obvivex.yokahwsdk.data.Dimen;
import com.obvivex.yokahwsdk.data.Screen;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.listener.NetworkActionListener;
import com.obvivex.yokahwsdk.listener.YokaHWLoginCallback;
import com.obvivex.yokahwsdk.listener.YokaHWPayCallback;
import com.obvivex.yokahwsdk.utils.LogUtils;
import com.obvivex.yokahwsdk.utils.Preferences;
import com.obvivex.yokahwsdk.utils.Utils;
import com.obvivex.yokahwsdk.view.Loading;
import com.facebook.FacebookSdk;

import java.util.Locale;

public class YokaHWSdk {

    private static final String TAG = YokaHWSdk.class.getSimpleName();

    private Activity activity;
    private static YokaHWSdk sYokaSdk;
    private YokaHWContext yokaContext;
    private YokaHWPayCallback payCallback;
    private YokaHWLoginCallback loginCallback;
    /**
     * -1 means no login type, and logout resets it to that. This field is separate from the
     * login_type value in Preferences that openLogin reads.
     */
    private int loginType = -1;
    /**
     * Lowercased locale text, so Locale.US gives "en_us".
     */
    private String language = Locale.US.toString().toLowerCase();
    private int wechatEntryRespCount;
    private String productUrl;

    public static YokaHWSdk getInstance() {
        if (sYokaSdk == null) {
            sYokaSdk = new YokaHWSdk();
        }
        return sYokaSdk;
    }

    /**
     * Runs the one-argument init first so yokaContext exists. The given ids then overwrite the
     * manifest meta-data values that YokaHWContext read.
     */
    public void init(Activity activity, String appId, String areaId) {
        init(activity);
        yokaContext.setAppId(appId);
        yokaContext.setAreaId(areaId);
        LogUtils.printDebug(TAG, "appId = " + appId);
        LogUtils.printDebug(TAG, "areaId = " + areaId);
    }

    public void init(Activity yokaActivity) {
        yokaContext = YokaHWContext.getYokaContext(yokaActivity);
        activity = yokaActivity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width takes the shorter side and height the longer, so the values match in portrait and
        // landscape. For example, 1920x1080 reported in landscape gives width 1080 and height
        // 1920.
        Screen.width = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        Screen.height = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        Log.i(TAG, "widthPixels = " + Screen.width + ",heightPixels = " + Screen.height);
        // 倍率
        Screen.width_rate = Screen.width / Screen.INIT_WIDTH;
        Screen.height_rate = Screen.height / Screen.INIT_HEIGHT;
        Log.i(TAG, "widthRate = " + Screen.width_rate + ",heightRate = " + Screen.height_rate);

        Dimen.getInstance(activity).init();
        yokaContext = YokaHWContext.getYokaContext(yokaActivity);
        activity = yokaActivity;
        // The Facebook SDK is initialised with the application context rather than the Activity
        // itself.
        FacebookSdk.sdkInitialize(yokaActivity.getApplicationContext());
    }

    public String getSdkVersion() {
        return yokaContext.getSdkVer();
    }

    public YokaHWContext getYokaContext() {
        return yokaContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public void openLogin(final Activity activity) {
        // Login type saved by an earlier session. 4 selects the guest path; any other value,
        // including the -1 default, falls through to the auto-login key check.
        int loginType = Preferences.getInt(activity, "login_type", -1);
        String autoKey = yokaContext.getAutoLoginSessionKey();
        String sapsId = yokaContext.getSapsId();
        if (loginType == 4) {
            // 上次为游客登录：自动游客登录，失败则跳转登录界面
            Loading.showLoading(activity);
            // The listener is registered before the request fires so it can receive the response.
            // Success only closes the loading view, while failure or no network opens the login
            // screen.
            ListenerManager.getListenerManager().setNetworkActionListener(new NetworkActionListener() {

                @Override
                public void onNetworkResponseSuccess() {
                    Loading.closeLoading();
                }

                @Override
                public void onNetworkResponseFail() {
                    Loading.closeLoading();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }

                @Override
                public void noNetwork() {
                    Loading.closeLoading();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            });
            YokaHWSdkEvent.guestLogin();
        } else {
            // With no saved auto-login key, the login screen opens at once and no request is made.
            if (Utils.isNullOrEmpty(autoKey)) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                Loading.showLoading(activity);
                ListenerManager.getListenerManager().setNetworkActionListener(new NetworkActionListener() {
                    @Override
                    public void onNetworkResponseSuccess() {
                        Loading.closeLoading();
                    }
                    @Override
                    public void onNetworkResponseFail() {
                        Loading.closeLoading();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                    @Override
                    public void noNetwork() {
                        Loading.closeLoading();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                });
                // Sends the saved key together with the saved session id. Both failure cases fall
                // back to the login screen, as on the guest path.
                YokaHWSdkEvent.autoLogin(autoKey, sapsId);
            }
        }
    }

    /**
     * 注销
     */
    public boolean logout() {
        // Clears the login type and session data in both Preferences and the context, so the
        // openLogin call below finds neither the guest type nor the previous key. Always returns
        // true.
        Preferences.setInt(activity, "login_type", -1);
        Preferences.setString(activity, "sapsId", null);
        Preferences.setString(activity, "auto_login_session_key", null);
        yokaContext.setSapsId(null);
        yokaContext.setAutoLoginSessionKey(null);
        loginType = -1;
        openLogin(activity);
        return true;
    }

    /**
     * Returns true and logs an error when no login callback has been set, and false otherwise.
     */
    public boolean isLoginCallbackNull() {
        if (loginCallback == null) {
            Log.e(TAG, "login callback is null,please set it");
            return true;
        }
        return false;
    }

    public YokaHWLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(YokaHWLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public YokaHWPayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(YokaHWPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public String getDeviceId() {
        return yokaContext.getDeviceId();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * debug调试开关
     */
    public void setDebug(boolean isDebug) {
        YokaHWConfig.getInstance().setDebug(isDebug);
    }

    /**
     * 切换环境
     *
     * @param env 环境类型
     */
    public void setEnvironment(String env) {
        Server.setEnvironment(env);
    }

    /**
     * 关闭游客登录
     */
    public void setYoukeLoginOff(boolean off) {
        YokaHWConfig.getInstance().setYoukeLoginOff(off);
    }

    /**
     * 关闭facebook登录
     */
    public void setFacebookLoginOff(boolean off) {
        YokaHWConfig.getInstance().setFacebookLoginOff(off);
    }

    /**
     * 关闭google登录
     */
    public void serGoogleLoginOff(boolean off) {
        YokaHWConfig.getInstance().setGoogleLoginOff(off);
    }

    /**
     * 关闭wechat登录
     */
    public void setWechatLoginOff(boolean off) {
        YokaHWConfig.getInstance().setWechatLoginOff(off);
    }

    /**
     * 隐藏游客登录
     */
    public void hideYoukeLogin(boolean hide) {
        YokaHWConfig.getInstance().hideYoukeLogin(hide);
    }

    /**
     * 隐藏facebook登录
     */
    public void hideFacebookLogin(boolean hide) {
        YokaHWConfig.getInstance().hideFacebookLogin(hide);
    }

    /**
     * 隐藏google登录
     */
    public void hideGoogleLogin(boolean hide) {
        YokaHWConfig.getInstance().hideGoogleLogin(hide);
    }

    /**
     * 隐藏wechat登录
     */
    public void hideWechatLogin(boolean hide) {
        YokaHWConfig.getInstance().hideWechatLogin(hide);
    }

    /**
     * 设置googleId
     */
    public void setGoogleAppId(String id) {
        YokaHWConfig.getInstance().setGoogleAppId(id);
    }

    /**
     * 设置wechatId
     */
    public void setWechatAppId(String id) {
        YokaHWConfig.getInstance().setWechatAppId(id);
    }

    public int getWechatEntryRespCount() {
        return wechatEntryRespCount;
    }

    public void setWechatEntryRespCount(int wechatEntryRespCount) {
        this.wechatEntryRespCount = wechatEntryRespCount;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Needs init first, since it reads the activity's resources. It updates the stored language
     * text (Locale.SIMPLIFIED_CHINESE gives "zh_cn"), the Activity's resource configuration so
     * later resource lookups use the new locale, and the locale held by CommonHeadData.
     */
    public void setLanguage(Locale locale) {
        language = locale.toString().toLowerCase();
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        CommonHeadData.getInstance().setLocale(locale.toString());
    }

    public String getLanguage() {
        return language;
    }
}
