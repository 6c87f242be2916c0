/*
 * Drives SDKActivity, the activity that reports results to Unity, through the Yoka HW SDK: login
 * window, guest, Facebook, Google and WeChat sign-in, auto login, logout, tracker events, a Google
 * order with its payment notice, and entry switches. setUp starts the StandInServer, fixes
 * ANDROID_ID and builds SDKActivity through setup(). Outcomes are read from ShadowLog lines under
 * tags such as "UnityPlayer", "AnalyticsEvent" and "StandInServer", joined per tag by log().
 * openWindow calls login() and builds the LoginActivity from the intent it started. awaitLog and
 * awaitCount poll, then idle the main looper so posted work has run before the asserts.
 */
package com.priralio.zhijianshanhai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.YokaHWSdkEvent;
import com.obvivex.yokahwsdk.action.ActionService;
import com.obvivex.yokahwsdk.action.BaseAction;
import com.obvivex.yokahwsdk.activity.LoginActivity;
import com.obvivex.yokahwsdk.common.Server;
import com.obvivex.yokahwsdk.common.Variable;
import com.obvivex.yokahwsdk.listener.CreateOrderCallback;
import com.obvivex.yokahwsdk.listener.PayNotifyCallback;
import com.obvivex.yokahwsdk.utils.Preferences;
import com.priralio.zhijianshanhai.wxapi.WXEntryActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest {
    private StandInServer server;
    private ActivityController<SDKActivity> controller;
    private SDKActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // setup() runs SDKActivity through create, start and resume, so each test begins with the
        // SDKs set up.
        controller = Robolectric.buildActivity(SDKActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // onCreate sets the SDKs up; login() opens the login window
    @Test
    public void loginOpensTheLoginWindow() {
        // onCreate initialises analytics with the same ids the other SDK uses.
        assertTrue(log("AnalyticsHWSdk").contains("init appId = 114 areaId = 10001 productId = 205"));
        assertTrue(log("AppsFlyerLib").contains("start devKey"));
        View root = openWindow().getWindow().getDecorView();
        // WeChat login is hidden unless hideWechatLogin(false) is called, as in
        // wechatLoginWhenShown.
        assertEquals(View.GONE, root.findViewWithTag("wechat").getVisibility());
        assertEquals(View.VISIBLE, root.findViewWithTag("facebook").getVisibility());

        // a device without ANDROID_ID still gets a device id
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // Clearing the saved id as well forces init to derive a new one.
        Preferences.setString(activity, "device_id", "");
        YokaHWSdk.getInstance().getYokaContext().init(activity);
        // The derived id is 32 lowercase hex characters.
        assertTrue(YokaHWSdk.getInstance().getYokaContext().getDeviceId().matches("[0-9a-f]{32}"));
    }

    @Test
    public void guestLoginReachesUnityAndTheTrackers() {
        LoginActivity window = openWindow();
        click(window, "guest");
        awaitLog("UnityPlayer", "SDKManager.OnLoginSuccess(HT-");
        String id = YokaHWSdk.getInstance().getYokaContext().getSapsId();
        assertTrue(window.isFinishing());
        // The same sapsId goes to every tracker as accountID or userName.
        assertTrue(log("AppEventsLogger").contains("login accountID=" + id));
        assertTrue(log("FirebaseAnalytics").contains("logEvent login Bundle[{accountID=" + id + "}]"));
        assertTrue(log("AppsFlyerLib").contains("logEvent login {accountID=" + id + "}"));
        assertTrue(log("AnalyticsEvent").contains("onLogin userName = " + id));
    }

    // Facebook and Google login (the language set at start travels with the request)
    @Test
    public void facebookAndGoogleSignInLogIn() {
        LoginActivity window = openWindow();
        // signIn hands the window a result as the sign-in app would; the token is what the window
        // sends on.
        signIn(window, "facebook", Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        awaitCount("OnLoginSuccess(HT-", 1);
        // The login request names the sign-in channel with its ThirdCID value and carries the
        // language set at start.
        assertTrue(log("StandInServer").contains("\"ThirdCID\":\"318\""));
        assertTrue(log("StandInServer").contains("\"language\":\"zh_cn\""));
        // logout starts the login window again; it is taken from the queue and built.
        activity.logout();
        window = window(TestSupport.nextStarted(activity));
        signIn(window, "google", Activity.RESULT_OK, new Intent().putExtra("server_auth_code", "g-code"));
        awaitCount("OnLoginSuccess(HT-", 2);
        assertTrue(log("StandInServer").contains("\"ThirdCID\":\"328\""));
        assertTrue(window.isFinishing());
    }

    // cancelled sign-in, refused login, transport error
    @Test
    public void loginWindowErrors() {
        LoginActivity window = openWindow();
        signIn(window, "facebook", Activity.RESULT_CANCELED, null);
        // A cancelled Facebook sign-in only toasts, with type 1.
        assertEquals("login Cancel:type 1", ShadowToast.getTextOfLatestToast());
        // An empty server code counts as failed authorization: type 2, reported to Unity, window
        // left open.
        signIn(window, "google", Activity.RESULT_OK, new Intent().putExtra("server_auth_code", ""));
        awaitLog("UnityPlayer", "SDKManager.OnLoginFail(third party authorization failed)");
        assertTrue(ShadowToast.showedToast("login Fail:type 2 msg third party authorization failed"));
        assertFalse(window.isFinishing());
        // a refusal without "data" still reaches Unity with its message, for each login action (ids 0-4)
        for (int id = BaseAction.ACTION_ID_AUTOLOGIN; id <= BaseAction.ACTION_ID_GUESTLOGIN; id++) {
            ((BaseAction) ActionService.getAction(activity, id)).onResponse("{\"code\":9,\"message\":\"refused " + id + "\"}");
            assertTrue(log("UnityPlayer").contains("SDKManager.OnLoginFail(refused " + id + ")"));
        }
        // With the server gone, the guest request fails in transport, which reaches Unity as
        // OnLoginError, not OnLoginFail.
        server.stop();
        click(window, "guest");
        awaitLog("UnityPlayer", "SDKManager.OnLoginError(");
        assertFalse(window.isFinishing());
    }

    // auto login with the saved key, a refused key, silent guest login
    @Test
    public void nextLoginIsAutomatic() throws Exception {
        signIn(openWindow(), "facebook", Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        awaitCount("OnLoginSuccess(HT-", 1);
        // The Facebook login left a saved key, so the next login() calls autoLogin and opens no
        // window.
        activity.login();
        awaitCount("OnLoginSuccess(HT-", 2);
        assertTrue(log("StandInServer").contains("decrypted /hw/autoLogin"));
        assertNull(TestSupport.nextStarted(activity));

        // a server that no longer knows the key
        server.stop();
        // The fresh server holds no sessions, so autoLogin with the old key comes back as "session
        // expired" and the window opens.
        server = new StandInServer();
        server.start();
        System.setProperty(Server.SERVER_PROPERTY, server.getBaseUrl());
        YokaHWSdk.getInstance().setEnvironment("FORMAL");
        activity.login();
        awaitLog("UnityPlayer", "SDKManager.OnLoginFail(session expired");
        Intent started = awaitStarted();
        click(window(started), "guest");
        awaitCount("OnLoginSuccess(HT-", 3);
        // After a guest login the next login() logs in as guest again, silently: two guestLogin
        // requests and no window.
        activity.login();
        awaitCount("OnLoginSuccess(HT-", 4);
        assertEquals(2, count("StandInServer", "decrypted /hw/guestLogin"));
        assertNull(TestSupport.nextStarted(activity));
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheWindow() {
        click(openWindow(), "guest");
        awaitCount("OnLoginSuccess(HT-", 1);
        String id = YokaHWSdk.getInstance().getYokaContext().getSapsId();
        activity.logout();
        window(TestSupport.nextStarted(activity));
        assertTrue(log("AnalyticsEvent").contains("logout userName = " + id));
        // After logout, login() opens the window and sends no new guest request.
        openWindow();
        assertEquals(1, count("StandInServer", "decrypted /hw/guestLogin"));
    }

    // game events, setListener, onResume/onPause
    @Test
    public void eventsReachTheTrackers() {
        // Sets the account id, 7001, used by later events; level and VIP stay 0 and null until
        // updateUserInfo.
        activity.LogHadLoginEvent("7001");
        activity.onRecharge(600, 60, "order1");
        activity.gameTask("task1");
        activity.onBtnPress("shop", "main");
        activity.updateUserInfo(12, "v3");
        activity.OnSureCreateRole("hero");
        activity.Frist_Match3();
        activity.ChallengeChapter1_1();
        activity.levelUp(12);
        activity.TenDraw();
        String analytics = log("AnalyticsEvent");
        assertTrue(analytics.contains("onPurchase userName = 7001 userLev = 0 vipLev = null payPrice = 600 currencyNum = 60 orderId = order1"));
        assertTrue(analytics.contains("gameTask userName = 7001 userLev = 0 vipLev = null taskName = task1"));
        assertTrue(analytics.contains("btnName = shop btnLocation = main"));
        // OnSureCreateRole reports the role name with the level and VIP set just before.
        assertTrue(analytics.contains("onRole userName = hero userLev = 12 vipLev = v3"));
        String facebook = log("AppEventsLogger");
        assertTrue(facebook.contains("create_role accountID=hero"));
        // The role name does not replace the account id for later Facebook events.
        assertTrue(facebook.contains("first_match3 accountID=7001"));
        assertTrue(facebook.contains("chapter1_1 accountID=7001"));
        assertTrue(facebook.contains("draw10 accountID=7001"));
        assertTrue(log("FirebaseAnalytics").contains("logEvent lv12"));
        // TenDraw goes to Facebook but not to Firebase.
        assertFalse(log("FirebaseAnalytics").contains("draw10"));
        assertTrue(log("AppsFlyerLib").contains("logEvent create role {accountID=hero}"));

        // Unity messages go to the named object in place of "SDKManager".
        activity.setListener("GameRoot");
        click(openWindow(), "close");
        assertTrue(log("UnityPlayer").contains("GameRoot.OnLoginViewClose()"));

        controller.pause().resume();
        assertTrue(log("AnalyticsHWSdk").contains("onPause SDKActivity"));
        // setup() already resumed once, so pause and resume add one onPause and a second onResume.
        assertEquals(2, count("AnalyticsHWSdk", "onResume SDKActivity"));
    }

    @Test
    public void wechatLoginWhenShown() {
        YokaHWSdk.getInstance().hideWechatLogin(false);
        LoginActivity window = openWindow();
        click(window, "wechat");
        // The click starts WXEntryActivity from the window with the SDK's wx_state; building it
        // from that intent delivers the login answer.
        Intent answer = TestSupport.nextStarted(window);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("yoka_hw_sdk_wechat_login", answer.getStringExtra("wx_state"));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        awaitLog("UnityPlayer", "SDKManager.OnLoginSuccess(HT-");
        assertTrue(log("StandInServer").contains("\"ThirdCID\":\"313\""));
        assertTrue(window.isFinishing());
    }

    // a refused order, an order, a payment notice and a refused one
    @Test
    public void googleOrderAndPaymentNotice() {
        List<String> calls = new CopyOnWriteArrayList<>();
        Callbacks callbacks = new Callbacks(calls);
        YokaHWSdkEvent.createOrderForGoogle("gem60", callbacks);
        // Before a login, ordering only toasts and fires no callback.
        TestSupport.await(() -> "please log in first".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(calls.isEmpty());

        click(openWindow(), "guest");
        awaitLog("UnityPlayer", "OnLoginSuccess");
        YokaHWSdkEvent.createOrderForGoogle("gem60", callbacks);
        TestSupport.await(() -> calls.contains("order"));
        String orderId = Variable.getInstance().getOrderId();
        // Order ids created by the server start with "HW".
        assertTrue(orderId.startsWith("HW"));

        // The purchase JSON names the order in developerPayload; the notice goes to the server's
        // payNotify path.
        YokaHWSdkEvent.payNotifyForGoogle("{\"developerPayload\":\"" + orderId + "\"}", "ab+cd", callbacks);
        TestSupport.await(() -> calls.contains("paid"));
        assertTrue(log("StandInServer").contains("/hw/payNotify/1013/692"));
        // A purchase without developerPayload is refused and reaches onPayNotifyFail.
        YokaHWSdkEvent.payNotifyForGoogle("{\"orderId\":\"GPA.0\"}", "ab+cd", callbacks);
        TestSupport.await(() -> calls.contains("notPaid"));
    }

    // a hidden entry, a switched-off entry
    @Test
    public void switchesHideAndRefuseEntries() {
        YokaHWSdk.getInstance().hideGoogleLogin(true);
        YokaHWSdk.getInstance().setFacebookLoginOff(true);
        LoginActivity window = openWindow();
        assertEquals(View.GONE, window.getWindow().getDecorView().findViewWithTag("google").getVisibility());
        click(window, "facebook");
        // The toast is posted to the main looper, so it is idled before reading.
        ShadowLooper.idleMainLooper();
        assertEquals("Facebook login is not available", ShadowToast.getTextOfLatestToast());
        // A switched-off entry never starts the Facebook login request.
        assertFalse(log("LoginManager").contains("logInWithReadPermissions"));
    }

    /**
     * Records each callback by a short name, in call order, so tests can wait on calls.contains.
     */
    private static class Callbacks implements CreateOrderCallback, PayNotifyCallback {
        private final List<String> calls;

        Callbacks(List<String> calls) {
            this.calls = calls;
        }

        public void onCreateOrderSuccess(int type) {
            calls.add("order");
        }

        public void onCreateOrderFail(int type, String fail) {
            calls.add("orderFail");
        }

        public void onCreateOrderError(int type, String error) {
            calls.add("orderError");
        }

        public void onPayNotifySuccess(int type) {
            calls.add("paid");
        }

        public void onPayNotifyFail(int type) {
            calls.add("notPaid");
        }
    }

    /**
     * Fails on the assert in window() if login() started something other than LoginActivity.
     */
    private LoginActivity openWindow() {
        activity.login();
        return window(TestSupport.nextStarted(activity));
    }

    private static LoginActivity window(Intent started) {
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /**
     * Views in the login window are found by tag, not by resource id.
     */
    private static void click(Activity window, String tag) {
        window.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    // the sign-in app answers the request the window started
    private static void signIn(LoginActivity window, String tag, int resultCode, Intent answer) {
        click(window, tag);
        Intent request = TestSupport.nextStarted(window);
        // Delivers the result to the window as the answer to the intent it started.
        shadowOf(window).receiveResult(request, resultCode, answer);
    }

    /**
     * The first started intent of any kind; the one-element array lets the lambda hand it out.
     */
    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = TestSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * One message per line, so contains() and count() look at all of the tag's messages at once.
     */
    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static int count(String tag, String text) {
        // Quoted so "(" is literal; limit -1 keeps trailing empty parts, so "aXbX" split on "X"
        // gives 3 parts and a count of 2.
        return log(tag).split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    // then runs what the SDK posted before its answer to Unity
    private static void awaitLog(String tag, String text) {
        TestSupport.await(() -> log(tag).contains(text));
        ShadowLooper.idleMainLooper();
    }

    private static void awaitCount(String text, int n) {
        // Counts only "UnityPlayer" lines; at least n, so extra answers do not stall the wait.
        TestSupport.await(() -> count("UnityPlayer", text) >= n);
        ShadowLooper.idleMainLooper();
    }
}
