/*
 * Runs a game host through the SDK's screens inside Robolectric and records every callback it
 * gets. GameActivity registers itself for all five callback kinds, so each result passes through
 * say(), which prints it and appends it to the shared list got. The run method then walks the
 * screens: next() builds whichever activity was last started, type() and click() act on views
 * looked up by resource name, and await() polls got until enough callbacks with a given prefix
 * have arrived. The local server and the yoka.server property are set up before the game activity
 * is built, and the server is stopped in finally.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.data.IDCardInfo;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.data.PhoneBindInfo;
import com.obvivex.yokasdk.data.RegisterInfo;
import com.obvivex.yokasdk.listener.YokaIDCardCallback;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.obvivex.yokasdk.listener.YokaPhoneBoundCallback;
import com.obvivex.yokasdk.listener.YokaRegisterCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start of the domestic SDK: a game activity sets the callbacks, starts the SDK and opens its
 * window; a user registers, logs in, binds an ID card and pays with Alipay (unpaid). Each callback
 * is printed. Run: mvn -B -Pexamples test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's activity */
    public static class GameActivity extends Activity implements YokaLoginCallback, YokaRegisterCallback,
            YokaIDCardCallback, YokaPayCallback, YokaPhoneBoundCallback {
        /**
         * Written from callback threads while await() streams over it on the runner thread; a
         * copy-on-write list lets that stream iterate without a ConcurrentModificationException.
         * It is static and never cleared, so the counts await() checks add up over the whole run.
         */
        static final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            YokaSdk sdk = YokaSdk.getInstance();
            sdk.setDebug(true);
            // Every callback points at this activity, so no SDK result bypasses say().
            sdk.setLoginCallback(this);
            sdk.setRegisterCallback(this);
            sdk.setIdCardCallback(this);
            sdk.setPayCallback(this);
            sdk.setPhoneBoundCallback(this);
            sdk.init(this, "1001", "1", "3");
            // The screen this starts is not built here; the first next() call in run takes it from
            // the queue of started activities.
            sdk.showYokaWindow(this, "1");
        }

        /**
         * Records the line without the ">> " prefix, so await() can match on the callback name,
         * e.g. "onLoginSuccess type=..." starts with "onLoginSuccess".
         */
        private static void say(String line) {
            System.out.println(">> " + line);
            got.add(line);
        }

        public void onLoginSuccess(int type, LoginInfo info) {
            say("onLoginSuccess type=" + type + " ticket=" + info.getTicket() + " " + info);
        }

        public void onLoginFail(int type, String message) {
            say("onLoginFail type=" + type + " " + message);
        }

        public void onLoginError(int type, String message) {
            say("onLoginError type=" + type + " " + message);
        }

        public void onLoginViewClose() {
            say("onLoginViewClose");
        }

        public void onRegisterSuccess(RegisterInfo info) {
            say("onRegisterSuccess " + info);
        }

        public void onRegisterFail(String message) {
            say("onRegisterFail " + message);
        }

        public void onRegisterError(String message) {
            say("onRegisterError " + message);
        }

        public void onBindIDCardSuccess(IDCardInfo info) {
            say("onBindIDCardSuccess " + info);
        }

        public void onBindIDCardFail(String message) {
            say("onBindIDCardFail " + message);
        }

        public void onBindIDCardViewClose() {
            say("onBindIDCardViewClose");
        }

        public void onPaySuccess(int payType, PayInfo info) {
            say("onPaySuccess payType=" + payType + " orderId=" + info.getOrderId() + " appOrderId=" + info.getAppOrderId());
        }

        public void onPayFail(int payType, String message) {
            say("onPayFail payType=" + payType + " " + message);
        }

        public void onPayViewClose() {
            say("onPayViewClose");
        }

        public void onBindPhoneSuccess(PhoneBindInfo info) {
            say("onBindPhoneSuccess " + info);
        }

        public void onBindPhoneFail(String message) {
            say("onBindPhoneFail " + message);
        }

        public void onBindPhoneViewClose() {
            say("onBindPhoneViewClose");
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the debug logging switched on in onCreate, to
        // standard output.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        server.start();
        // Set before the game activity is built, so the base URL of the local server is already in
        // place when the SDK starts.
        System.setProperty("yoka.server", server.getBaseUrl());
        // Stores a fixed ANDROID_ID in Robolectric's secure settings, so every run reads the same
        // device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            // setup() runs onCreate through onResume, so by now the SDK has been initialised and
            // asked to open its window.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            YokaSdk sdk = YokaSdk.getInstance();

            // 注册：欢迎页 -> 账号登录 -> 立即注册
            Activity screen = next(game);
            click(screen, "sdk_welcome_btn_yoka_login");
            screen = next(game);
            click(screen, "sdk_yoka_login_register_now");
            screen = next(game);
            type(screen, "sdk_register_username", "player01");
            type(screen, "sdk_register_password", "secret01");
            click(screen, "sdk_register_register");
            // Registration counts as finished when the first onLoginSuccess arrives.
            await("onLoginSuccess", 1);

            // 注销后用账号和密码登录
            sdk.logout();
            sdk.showYokaWindow(game, "1");
            screen = next(game);
            click(screen, "sdk_welcome_btn_yoka_login");
            screen = next(game);
            type(screen, "sdk_yoka_login_username", "player01");
            type(screen, "sdk_yoka_login_password", "secret01");
            click(screen, "sdk_yoka_login_login");
            // The count is 2 because got still holds the onLoginSuccess from registration.
            await("onLoginSuccess", 2);
            System.out.println(">> getLoginStatus()=" + sdk.getLoginStatus());

            sdk.showBindIDCard(game, false);
            screen = next(game);
            type(screen, "sdk_bind_id_name", "张三");
            type(screen, "sdk_bind_id_id_number", "11010519491231002X");
            click(screen, "sdk_bind_id_bind");
            // The prefix "onBindIDCard" also matches onBindIDCardFail and onBindIDCardViewClose,
            // so any outcome of the bind screen ends the wait.
            await("onBindIDCard", 1);

            sdk.showPay(game, 6, "60 gems", "player01", "S1", "GAME-ORDER-1", "", "");
            screen = next(game);
            click(screen, "sdk_pay_btn_alipay");
            // "onPay" matches onPaySuccess, onPayFail and onPayViewClose alike, so the run goes on
            // whichever way the payment ends.
            await("onPay", 1);
        } finally {
            // Runs even when await() throws its AssertionError, so the server never outlives the
            // run.
            server.stop();
        }
    }

    // 建起游戏或上一界面启动的下一个界面
    private static Activity next(Activity game) throws Exception {
        // Idles the main looper first so that any startActivity still queued on it has run; a
        // screen must have been started since the last call, or getNextStartedActivity returns
        // null and the next line throws.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(game.getApplication()).getNextStartedActivity();
        System.out.println(">> screen " + intent.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static TextView view(Activity screen, String id) {
        // Resolves the id by its resource name at run time; an unknown name gives 0, findViewById
        // then returns null and type() or click() throws. The view must be a TextView or subclass,
        // such as a Button.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private static void type(Activity screen, String id, String text) {
        view(screen, id).setText(text);
    }

    private static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    // 等 SDK 的 HTTP 线程回调，直到收到 count 个以 prefix 开头的回调
    private static void await(String prefix, int count) throws InterruptedException {
        // Gives the SDK's HTTP threads up to 15 seconds in all.
        long end = System.currentTimeMillis() + 15000;
        while (GameActivity.got.stream().filter(s -> s.startsWith(prefix)).count() < count) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + prefix + " callback");
            }
            // Runs whatever the HTTP threads posted to the main thread, which is where those
            // callbacks reach say().
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle drains work posted together with the matching callback, before the next
        // step starts.
        ShadowLooper.idleMainLooper();
    }
}
