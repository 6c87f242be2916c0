/*
 * Bridges a Unity game to a login SDK and several analytics services. The activity is the Unity
 * player, and the game calls its public methods to open login, log out and report events. onCreate
 * must run first: it sets up the Facebook logger, the Firebase instance, both SDK singletons and
 * AppsFlyer, and registers this activity as the login and pay callback. Login results come back
 * through the callback methods, which forward them to the Unity object named in gameObjName via
 * UnitySendMessage. The platform ID taken from a successful login is held in ThePlatformID and
 * attached as the account or user name to most later events.
 */
package com.priralio.zhijianshanhai.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obvivex.analyticshwsdk.AnalyticsEvent;
import com.obvivex.analyticshwsdk.AnalyticsHWSdk;
import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.data.LoginInfo;
import com.obvivex.yokahwsdk.listener.YokaHWLoginCallback;
import com.obvivex.yokahwsdk.listener.YokaHWPayCallback;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SDKActivity extends UnityPlayerActivity implements YokaHWLoginCallback, YokaHWPayCallback {
    private static final String TAG = SDKActivity.class.getSimpleName();
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class;
     * setListener can replace it.
     */
    private String gameObjName = "SDKManager";
    /**
     * Stays empty until onLoginSuccess or LogHadLoginEvent sets it, so events reported before
     * login carry an empty account ID.
     */
    private String ThePlatformID = "";
    /**
     * Assigned in onCreate; every Facebook event method below dereferences it, so none of them may
     * run before onCreate.
     */
    private AppEventsLogger logger;
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YokaHWSdk.getInstance().setDebug(true);
        YokaHWSdk.getInstance().init(this,"692","0");
        logger = AppEventsLogger.newLogger(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AnalyticsHWSdk.init(this,"114", "10001", "205");

        // 执行初始化
        //初始化并设置AppsFlyer的DevKey，DevKey可以在应用后台注册并生成
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }


            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        }, this);
        AppsFlyerLib.getInstance().start(this);

        // Routes login and pay results from the SDK to onLoginSuccess, onLoginCancel, onLoginFail,
        // onLoginError, onLoginViewClose, onPaySuccess and onPayFail below.
        YokaHWSdk.getInstance().setLoginCallback(this);
        YokaHWSdk.getInstance().setPayCallback(this);

        YokaHWSdk.getInstance().setGoogleAppId("YOUR_GOOGLE_APP_ID");

        YokaHWSdk.getInstance().setWechatAppId("YOUR_WECHAT_APP_ID");

        YokaHWSdk.getInstance().setEnvironment("FORMAL");

        YokaHWSdk.getInstance().setLanguage(Locale.CHINA);

        YokaHWSdk.getInstance().hideWechatLogin(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("on resume");
        // Paired with the call in onPause so the analytics SDK sees each foreground and background
        // change of the activity.
        AnalyticsHWSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("on pause");
        AnalyticsHWSdk.onPause(this);
    }
    /**
     * Builds a purchase record tagged with the current platform ID; price, currency amount and
     * order ID are passed through unchanged.
     */
    public void onRecharge(int payPrice,int currencyNum,String orderId){
        AnalyticsEvent.PurchaseInfo purchaseInfo = new AnalyticsEvent.PurchaseInfo();
        purchaseInfo.user.userName = ThePlatformID;
        purchaseInfo.payPrice = payPrice;
        purchaseInfo.currencyNum = currencyNum;
        purchaseInfo.orderId = orderId;

        AnalyticsEvent.onPurchase(SDKActivity.this,purchaseInfo);
    }

    public void gameTask(String TaskName){
        AnalyticsEvent.TaskInfo taskInfo = new AnalyticsEvent.TaskInfo();
        taskInfo.user.userName = ThePlatformID;
        taskInfo.taskName = TaskName;
        AnalyticsEvent.gameTask(SDKActivity.this,taskInfo);
    }



    public void onBtnPress(String btnName, String btnLocation){
        AnalyticsEvent.ButtonInfo buttonInfo = new AnalyticsEvent.ButtonInfo();
        buttonInfo.user.userName = ThePlatformID;
        buttonInfo.btnName = btnName;
        buttonInfo.btnLocation = btnLocation;
        AnalyticsEvent.onBtnPress(SDKActivity.this,buttonInfo);
    }

    /**
     * Updates the SDK's shared user-info object in place, the same object OnSureCreateRole later
     * sets a name on and sends with the role event.
     */
    public void updateUserInfo(int userLev,String vipLev){
        AnalyticsEvent.UserInfo sharedUserInfo = AnalyticsEvent.UserInfo.sharedUserInfo();
        sharedUserInfo.userLev = userLev;
        sharedUserInfo.vipLev = vipLev;
        AnalyticsEvent.updateUserInfo(sharedUserInfo);
    }

    /**
     * Records a login with Facebook, Firebase, AppsFlyer and the Analytics SDK. loginNum is stored
     * as ThePlatformID first, so the Analytics SDK login record and all later events use it. A
     * single Bundle serves both Facebook and Firebase.
     */
    public void LogHadLoginEvent(String loginNum) {
        //  Facebook Event
        ThePlatformID = loginNum;
        Bundle params = new Bundle();
        params.putString("accountID",ThePlatformID);
        logger.logEvent("login",params);

        //  firebase Event
        mFirebaseAnalytics.logEvent("login", params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",loginNum);
        AppsFlyerLib.getInstance().logEvent(this,"login",eventValue);

        // Analytics SDK Event
        AnalyticsEvent.LoginInfo loginInfo = new AnalyticsEvent.LoginInfo();
        loginInfo.user.userName = ThePlatformID;
        AnalyticsEvent.onLogin(SDKActivity.this,loginInfo);
    }

    /**
     * The role name is sent as accountID to Facebook, Firebase and AppsFlyer, and set as userName
     * on the shared user info for the role event; ThePlatformID is left unchanged.
     */
    public void OnSureCreateRole(String name) {
        //  Facebook Event
        Bundle params = new Bundle();
        params.putString("accountID",name);
        logger.logEvent("create_role",params);

        //  firebase Event
        mFirebaseAnalytics.logEvent("create_role", params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",name);
        AppsFlyerLib.getInstance().logEvent(this,"create role",eventValue);


        // Analytics SDK Event
        AnalyticsEvent.UserInfo userInfo = AnalyticsEvent.UserInfo.sharedUserInfo();

        userInfo.userName = name;

        AnalyticsEvent.onRole(SDKActivity.this,userInfo);
    }

    public void Frist_Match3(){
        //  Facebook Event
        Bundle params = new Bundle();
        params.putString("accountID",ThePlatformID);
        logger.logEvent("first_match3",params);

        //  firebase Event
        mFirebaseAnalytics.logEvent("first_match3", params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",ThePlatformID);
        AppsFlyerLib.getInstance().logEvent(this,"first_match3",eventValue);
    }

    public void ChallengeChapter1_1() {
        //  Facebook Event
        Bundle params = new Bundle();
        params.putString("accountID",ThePlatformID);
        logger.logEvent("chapter1_1",params);

        //  firebase Event
        mFirebaseAnalytics.logEvent("chapter1_1", params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",ThePlatformID);
        AppsFlyerLib.getInstance().logEvent(this,"chapter1_1",eventValue);
    }

    /**
     * The event name is built from the level, so level 5 gives "lv5"; each level becomes its own
     * event name at every service, with the number also sent under "levelUp".
     */
    public void levelUp(int level){
        //  Facebook Event
        Bundle params = new Bundle();
        params.putString("accountID",ThePlatformID);
        params.putInt("levelUp", level);
        String eventName = "lv" + level;
        logger.logEvent(eventName,params);

        //  firebase Event
        mFirebaseAnalytics.logEvent(eventName, params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",ThePlatformID);
        eventValue.put("levelUp", level);
        AppsFlyerLib.getInstance().logEvent(this,eventName,eventValue);
    }

    /**
     * Reports "draw10" to Facebook and AppsFlyer only; no Firebase event is logged here.
     */
    public void TenDraw(){
        //  Facebook Event
        Bundle params = new Bundle();
        params.putString("accountID",ThePlatformID);
        logger.logEvent("draw10",params);

        // AppFlyer Event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("accountID",ThePlatformID);
        AppsFlyerLib.getInstance().logEvent(this,"draw10",eventValue);
    }

    public void onGetCurrency(String currencyName, int amount){}

    public void onConsumeCurrency(String currencyName, int remain){}

    public void onGetItem(String itemId, String itemName, int amount){}

    public void onConsumeItem(String itemId, String itemName, int remain){}

    public void gameStart(String accountId, String level, int serverId, String server, String gameServer,String vip){}

    public void gameLevel(int levelName, String result){}

    /**
     * Changes the Unity target for all login callbacks that follow; messages already sent are
     * unaffected.
     */
    public void setListener(String name) {
        gameObjName = name;
    }

    /**
     * Only opens the SDK's login screen; the outcome arrives later through the callback methods
     * registered in onCreate.
     */
    public void login() {
        Log.d(TAG, "login");
        YokaHWSdk.getInstance().openLogin(SDKActivity.this);
    }

    public void queryAndConsume() {
        Log.d(TAG, "queryAndConsume");
    }

    /**
     * Logs out of the SDK, then reports a logout event with the still-held ThePlatformID. That
     * field is not cleared, so later events keep the old ID until the next login.
     */
    public void logout(){
        Log.d(TAG, "logout");

        YokaHWSdk.getInstance().logout();
        AnalyticsEvent.LoginInfo loginInfo = new AnalyticsEvent.LoginInfo();
        loginInfo.user.userName = ThePlatformID;
        AnalyticsEvent.logout(SDKActivity.this,loginInfo);

    }

    public void pay(String productId, String developerPayload){
        Log.d(TAG, "pay");
    }

    @Override
    public void onLoginSuccess(int type, LoginInfo loginInfo) {
        Log.d(TAG, "listener login success:type = " + type);
        Log.d(TAG, "loginInfo = " + loginInfo.toString());

        // Converts the login info to JSON to read its "sapsId" field. If the key is missing,
        // getString throws and the catch only logs the error. ThePlatformID and the login events
        // then stay untouched, yet the ticket is still sent to Unity below.
        JSONObject json = new JSONObject(loginInfo);

        try {
            Log.d(TAG,json.getString("sapsId"));
            ThePlatformID = json.getString("sapsId");

            LogHadLoginEvent(ThePlatformID);
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }

        // Unity receives the login ticket, not the platform ID, and this line runs whether or not
        // the ID lookup above succeeded.
        UnityPlayer.UnitySendMessage(gameObjName, "OnLoginSuccess", loginInfo.getTicket());
    }

    @Override
    public void onLoginCancel(final int type) {
        Log.d(TAG, "listener fail:type = " + type);

        // Toasts must be shown on the UI thread, so the message is posted through runOnUiThread
        // whatever thread delivers the callback. Unlike fail and error, a cancel sends nothing to
        // Unity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDKActivity.this, "login Cancel:type " + type, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoginFail(final int type, final String msg) {
        Log.d(TAG, "listener error:type = " + type + "message = " + msg);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDKActivity.this, "login Fail:type " + type + " msg " + msg, Toast.LENGTH_SHORT).show();
            }
        });

        // The SDK's failure message is passed unchanged as the string argument of OnLoginFail.
        UnityPlayer.UnitySendMessage(gameObjName, "OnLoginFail", msg);
    }

    @Override
    public void onLoginError(final int type, final String msg) {
        Log.d(TAG, "listener error:type = " + type + "message = " + msg);

        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(SDKActivity.this, "login error:type " + type + "msg " + msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Same pattern as onLoginFail: a toast on the UI thread, then the raw message forwarded to
        // OnLoginError.
        UnityPlayer.UnitySendMessage(gameObjName, "OnLoginError", msg);
    }

    @Override
    public void onLoginViewClose() {
        Log.d(TAG, "onLoginViewClose");
        // UnitySendMessage takes a string argument, so an empty string is sent when there is no
        // data.
        UnityPlayer.UnitySendMessage(gameObjName, "OnLoginViewClose", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pay results are only logged; neither success nor failure is forwarded to Unity or to any
     * analytics service.
     */
    @Override
    public void onPaySuccess(int payType, String payData) {
        Log.d(TAG, "on pay success:type = " + payType + " data = " + payData);
    }

    @Override
    public void onPayFail(int payType, String payData) {
        Log.d(TAG, "on pay fail：type = " + payType + " msg = " + payData);
    }
}
