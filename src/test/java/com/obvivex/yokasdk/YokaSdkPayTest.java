/*
 * Drives the Yoka SDK under Robolectric against a local StandInServer: init and host look-up,
 * registration and login, real-name binding, Alipay and WeChat payment, pay query, crash reporting
 * and the cached-IP retry. setUp starts the server, gives the device a fixed ANDROID_ID and
 * registers login, pay and ID-card callbacks on the YokaSdk singleton; each callback appends a
 * short string to the shared events list. Tests call init() before other SDK work, except for
 * environment settings, and login() wherever a logged-in player is needed. They then wait on that
 * list, on toasts, or on ShadowLog lines written under tags such as "StandInServer". Helpers find
 * views by resource name through ResUtils and take started intents from TestSupport's queue.
 */
package com.obvivex.yokasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obvivex.yokasdk.activity.BindIDNumberActivity;
import com.obvivex.yokasdk.activity.GuestPayPhoneBindActivity;
import com.obvivex.yokasdk.activity.PayActivity;
import com.obvivex.yokasdk.activity.YokaLoginActivity;
import com.obvivex.yokasdk.activity.YokaRegisterActivity;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.IDCardInfo;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.data.UploadData;
import com.obvivex.yokasdk.listener.YokaIDCardCallback;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.utils.ResUtils;
import com.priralio.zhijianshanhai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class YokaSdkPayTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Synchronized because callbacks may be fired off the test thread while TestSupport.await
     * polls contains() on it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any SDK call, so everything the SDK reads from ANDROID_ID sees this one
        // value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Callbacks go on the singleton before init, so a test sees every event from its first
        // request on.
        YokaSdk sdk = YokaSdk.getInstance();
        sdk.setDebug(true);
        sdk.setLoginCallback(new YokaLoginCallback() {
            public void onLoginSuccess(int type, LoginInfo info) { events.add("login:" + type); }
            public void onLoginFail(int type, String message) { events.add("loginFail:" + message); }
            public void onLoginError(int type, String message) { events.add("loginError:" + message); }
            public void onLoginViewClose() { }
        });
        sdk.setPayCallback(new YokaPayCallback() {
            public void onPaySuccess(int type, PayInfo info) {
                // Encodes type, SDK order id and game order id, e.g. "paid:0:<orderId>:order1";
                // tests rebuild it from Variable's current order id and the "order1" that openPay
                // passes.
                events.add("paid:" + type + ":" + info.getOrderId() + ":" + info.getAppOrderId());
            }
            public void onPayFail(int type, String message) { events.add("payFail:" + type + ":" + message); }
            public void onPayViewClose() { events.add("payClose"); }
        });
        sdk.setIdCardCallback(new YokaIDCardCallback() {
            // Only the "realName" field is recorded, so the real-name test matches "id:张三".
            public void onBindIDCardSuccess(IDCardInfo info) { events.add("id:" + info.get("realName")); }
            public void onBindIDCardFail(String message) { events.add("idFail:" + message); }
            public void onBindIDCardViewClose() { }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() {
        // App, area and product ids; the first test reads them back as "114|10001|205".
        YokaSdk.getInstance().init(activity, "114", "10001", "205");
    }

    // the game's player registers through the SDK's screen, then logs in with the account
    private void login() {
        // Registers player01/secret01, then logs in with the same pair; each screen finishes
        // itself on success, which is what the awaits wait for.
        YokaRegisterActivity reg = Robolectric.buildActivity(YokaRegisterActivity.class).setup().get();
        type(reg, "sdk_register_username", "player01", "sdk_register_password", "secret01");
        click(reg, "sdk_register_register");
        TestSupport.await(reg::isFinishing);
        YokaLoginActivity login = Robolectric.buildActivity(YokaLoginActivity.class).setup().get();
        type(login, "sdk_yoka_login_username", "player01", "sdk_yoka_login_password", "secret01");
        click(login, "sdk_yoka_login_login");
        TestSupport.await(login::isFinishing);
        // Status 2 follows an account login; after a guest login the status is 1.
        assertEquals(2, YokaSdk.getInstance().getLoginStatus());
    }

    /**
     * showPay only starts an intent from the host activity, so the PayActivity is built from that
     * intent to carry its extras; price 6 is shown as "6.0元".
     */
    private PayActivity openPay(float price) {
        YokaSdk.getInstance().showPay(activity, price, "60钻石", "player01", "一区", "order1", "sno1", "ext1");
        return Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
    }

    /**
     * Pairs of view name and text; an odd count throws at i + 1.
     */
    private static void type(Activity a, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById(ResUtils.getId(a, idsAndTexts[i]))).setText(idsAndTexts[i + 1]);
        }
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResUtils.getId(a, id)).performClick();
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResUtils.getId(a, id))).getText().toString();
    }

    private String string(String name) {
        return activity.getString(ResUtils.getStringId(activity, name));
    }

    private void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitEvent(String event) {
        TestSupport.await(() -> events.contains(event));
    }

    /**
     * Drains TestSupport's queue until an intent for the given class turns up. Intents for other
     * screens are consumed and dropped; the one-element array lets the lambda hand its hit out.
     */
    private Intent started(Class<?> screen) {
        Intent[] hit = new Intent[1];
        TestSupport.await(() -> {
            for (Intent i; (i = TestSupport.nextStarted(activity)) != null; ) {
                // Assumes explicit intents, since getComponent() would be null otherwise.
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    hit[0] = i;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /**
     * Messages for the tag that contain part, kept in log order, so get(0) is the earliest match.
     */
    private static List<String> log(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(part))
                .collect(Collectors.toList());
    }

    // init sets the ids and looks each of its four hosts up; a request's timing reaches the upload
    @Test
    public void initLooksUpHostsAndRequestTimingIsUploaded() {
        init();
        YokaContext ctx = YokaSdk.getInstance().getYokaContext();
        assertEquals("114|10001|205", ctx.getAppId() + "|" + ctx.getAreaId() + "|" + ctx.getProductId());
        // the four hosts are one here ("localhost"): a look-up answered first fills the cache the later ones read
        TestSupport.await(() -> Variable.getInstance().getHostParams().get("localhost") != null);
        for (String host : new String[] {Server.cas, Server.reguser, Server.userapi, Server.pay}) {
            assertEquals("127.0.0.1", Variable.getInstance().getHostParams().get(host));
        }
        // The answer is also saved in Preferences under the host name, the entry
        // refusedConnectionRetriesThroughTheCachedIp presets.
        assertEquals("127.0.0.1", Preferences.getString(activity, "localhost", null));
        // The first sign_d request names the host it resolves.
        assertTrue(log("StandInServer", "GET /177023/sign_d?").get(0).contains("host=localhost"));

        login();
        // The upload carries the login request's URL in encoded form, "cas%2Flogin", with its HTTP
        // code 200.
        TestSupport.await(() -> log("StandInServer", "GET /userapi/upload?").stream()
                .anyMatch(m -> m.contains("httpcode=200") && m.contains("cas%2Flogin")));
    }

    // the real-name screen checks the ID length, shows a refusal, then verifies
    @Test
    public void bindIDCardChecksLengthAndVerifies() {
        init();
        login();
        YokaSdk.getInstance().showBindIDCard(activity, true);
        BindIDNumberActivity screen = Robolectric.buildActivity(BindIDNumberActivity.class,
                started(BindIDNumberActivity.class)).setup().get();
        // A 10-character number fails the length check, so the refusal is a toast and no request
        // is sent.
        type(screen, "sdk_bind_id_name", "张三", "sdk_bind_id_id_number", "1101011990");
        click(screen, "sdk_bind_id_bind");
        awaitToast(string("sdk_error_id_number_length"));
        assertTrue(log("StandInServer", "/userapi/realNameVerify").isEmpty());

        // Eighteen characters pass the length check; the server refuses, idFail is raised and the
        // screen stays open.
        type(screen, "sdk_bind_id_id_number", "11010119900307ABCD");
        click(screen, "sdk_bind_id_bind");
        awaitEvent("idFail:姓名或身份证号码错误");
        assertFalse(screen.isFinishing());

        type(screen, "sdk_bind_id_id_number", "110101199003071234");
        click(screen, "sdk_bind_id_bind");
        awaitEvent("id:张三");
        assertTrue(screen.isFinishing());
        // get(1) is the second realNameVerify request, the accepted one, in log order.
        assertTrue(log("StandInServer", "GET /userapi/realNameVerify").get(1).contains("validate=1"));
    }

    // no pay screen before a login; a guest is sent to bind a phone first
    @Test
    public void showPayNeedsALoggedInPlayer() {
        init();
        YokaSdk.getInstance().showPay(activity, 6, "60钻石", "player01", "一区", "order1", "sno1", "ext1");
        // Without a login, showPay only toasts and starts nothing.
        awaitToast(string("sdk_error_pay_not_login"));
        assertNull(TestSupport.nextStarted(activity));

        YokaSdkEvent.guestLogin();
        // Guest login sets status 1.
        TestSupport.await(() -> YokaSdk.getInstance().getLoginStatus() == 1);
        YokaSdk.getInstance().showPay(activity, 6, "60钻石", "player01", "一区", "order1", "sno1", "ext1");
        // A guest gets a toast and the phone-bind screen in place of the pay screen.
        awaitToast(string("sdk_error_pay_guest_login"));
        assertEquals(GuestPayPhoneBindActivity.class.getName(),
                TestSupport.nextStarted(activity).getComponent().getClassName());
    }

    // Alipay through PayTask, unpaid by default, paid when the test says so
    @Test
    public void alipayPaysThroughPayTask() {
        init();
        login();
        PayActivity pay = openPay(6);
        // Price, item, role and server name shown on the pay screen, joined with "|".
        assertEquals("6.0元|60钻石|player01|一区", text(pay, "sdk_pay_price_value") + "|" + text(pay, "sdk_pay_item_value")
                + "|" + text(pay, "sdk_pay_user_value") + "|" + text(pay, "sdk_pay_server_value"));
        click(pay, "sdk_pay_btn_alipay");
        // PayTask answers unpaid unless told otherwise; that reaches onPayFail with type 0 and a
        // message starting "6001,", and the screen closes.
        awaitEvent("payFail:0:6001,");
        assertTrue(pay.isFinishing());
        String unpaid = Variable.getInstance().getOrderId();

        // Makes only the next PayTask call report success.
        PayTask.setNextPaid();
        click(openPay(6), "sdk_pay_btn_alipay");
        TestSupport.await(() -> events.contains("paid:0:" + Variable.getInstance().getOrderId() + ":order1"));
        // Each openPay creates a fresh order, so the paid order id differs from the unpaid one.
        assertFalse(unpaid.equals(Variable.getInstance().getOrderId()));
    }

    // WeChat pay answers on WXPayEntryActivity, unpaid by default, paid when the test says so
    @Test
    public void wechatPayAnswersOnTheWXPayScreen() {
        init();
        login();
        click(openPay(6), "sdk_pay_btn_wechatpay");
        // Building WXPayEntryActivity from the started intent is what delivers WeChat's answer;
        // type 1 marks WeChat in the events.
        Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
        awaitEvent("payFail:1:-2,user cancelled");

        WXAPIFactory.setNextPaid();
        click(openPay(6), "sdk_pay_btn_wechatpay");
        Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
        TestSupport.await(() -> events.contains("paid:1:" + Variable.getInstance().getOrderId() + ":order1"));
    }

    // switched-off channels, a refused order, closing the pay screen
    @Test
    public void payScreenRefusesAndCloses() {
        init();
        login();
        // With both channels off, each button only toasts and no order is created on the server.
        YokaSdk.getInstance().setAlipayPayOff(true);
        YokaSdk.getInstance().setWeixinPayOff(true);
        PayActivity pay = openPay(6);
        click(pay, "sdk_pay_btn_alipay");
        awaitToast(string("sdk_tips_alipay_pay_off"));
        click(pay, "sdk_pay_btn_wechatpay");
        awaitToast(string("sdk_tips_wechat_pay_off"));
        assertTrue(log("StandInServer", "/pay/createOrder").isEmpty());

        YokaSdk.getInstance().setAlipayPayOff(false);
        // A price of 0 is refused with the toast "金额错误". The screen stays open and its Alipay
        // button clickable again, so the player can still choose.
        PayActivity free = openPay(0);
        click(free, "sdk_pay_btn_alipay");
        awaitToast("金额错误");
        assertFalse(free.isFinishing());
        assertTrue(free.findViewById(ResUtils.getId(free, "sdk_pay_btn_alipay")).isClickable());

        // Closing fires onPayViewClose before the screen finishes.
        click(free, "sdk_btn_close");
        assertTrue(events.contains("payClose"));
        assertTrue(free.isFinishing());
    }

    // an order is unpaid until the pay server marks it paid
    @Test
    public void payQueryTellsUnpaidFromPaid() {
        init();
        login();
        // Creates an order without the pay screen; the await waits for its id to land in Variable.
        YokaSdkEvent.pay(1, "6.0", "order1", "sno1", "ext1");
        TestSupport.await(() -> Variable.getInstance().getOrderId() != null);
        String orderId = Variable.getInstance().getOrderId();
        YokaSdkEvent.payQuery(orderId);
        // Query results arrive as pay callbacks, type 0, message "order not pay".
        awaitEvent("payFail:0:order not pay");

        // markPaid returns true for an order the server holds; the next query then reports it
        // paid, still carrying the game order id "order1".
        assertTrue(server.markPaid(orderId));
        YokaSdkEvent.payQuery(orderId);
        awaitEvent("paid:0:" + orderId + ":order1");
    }

    // an uncaught exception is collected, posted, then handed to the previous handler
    @Test
    public void crashHandlerReportsThenHandsOn() throws Exception {
        init();
        // The default handler is process-wide, so the original is restored in finally for later
        // tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = Collections.synchronizedList(new ArrayList<Throwable>());
        // Set before CrashHandler.init so this lambda is the previous handler the crash is handed
        // to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            CrashHandler.getInstance().init(activity);
            Thread game = new Thread(() -> {
                throw new IllegalStateException("boom", new RuntimeException("root cause"));
            });
            game.start();
            // The uncaught handler runs on the dying thread before it ends, so after join the
            // hand-off has happened.
            game.join();
            assertEquals("boom", handed.get(0).getMessage());
            // info2json is private; reflection reads the report that was built, whose
            // events[0].parameters.data holds the Base64 trace.
            Field f = CrashHandler.class.getDeclaredField("info2json");
            f.setAccessible(true);
            JSONObject report = new JSONObject((String) f.get(CrashHandler.getInstance()));
            String trace = new String(Base64.decode(report.getJSONArray("events").getJSONObject(0)
                    .getJSONObject("parameters").getString("data"), Base64.DEFAULT));
            assertTrue(trace.contains("boom") && trace.contains("root cause"));
            // the post can't connect; its failed timing reaches the upload
            TestSupport.await(() -> log("StandInServer", "GET /userapi/upload?").stream()
                    .anyMatch(m -> m.contains("report.example") && m.contains("httpcode=0")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    // a refused connection uploads its timing, switches to the cached IP and retries through onTimeOut
    @Test
    public void refusedConnectionRetriesThroughTheCachedIp() throws Exception {
        server.stop();
        server = new StandInServer();
        server.start(InetAddress.getByName("127.0.0.2"));
        // Points requests at localhost:port; the FORMAL environment is set so this property is the
        // address used.
        System.setProperty(Server.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        YokaSdk.getInstance().setEnvironment("FORMAL");
        // the HTTP-DNS answer an earlier session kept for the host
        Preferences.setString(activity, "localhost", "127.0.0.2");
        init();
        login();
        // At least three requests switched to the cached IP.
        assertTrue(log("HttpUtils", "set isConnectWithIpOfHttpDns = true").size() >= 3);
        // The refused login's upload records httpcode=0 for cas%2Flogin.
        assertTrue(log("BaseAction", "/userapi/upload?").stream()
                .anyMatch(m -> m.contains("httpcode=0") && m.contains("cas%2Flogin")));
        // The latest upload is the retried login: answered with 200 through the HTTP-DNS IP.
        UploadData last = Variable.getInstance().getUploadData();
        assertTrue(last.getUrl().contains("/cas/login?"));
        assertEquals("200", last.getResponseCode());
        assertTrue(last.isConnectWithIpOfHttpDns());
        // Only the retry reaches the server; the refused attempt never connected.
        assertEquals(1, log("StandInServer", "GET /cas/login?").size());
    }
}
