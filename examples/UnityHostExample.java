/*
 * Drives SDKActivity the way a Unity player host would, and after each step prints only the new
 * log entries whose tag is listed in SHOWN. The log is the only thing observed: messages for Unity
 * are read from entries tagged UnityPlayer, and entries with the other listed tags are printed
 * under their own tag. The seen field records how much of ShadowLog's list has already been
 * printed, so show() is called once after each step, in order. Guest login is picked by clicking
 * the view tagged guest in a LoginActivity built from the intent that login() started.
 */
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.obvivex.yokahwsdk.activity.LoginActivity;
import com.priralio.zhijianshanhai.sdk.SDKActivity;

import java.util.Arrays;
import java.util.List;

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
 * The start of the game's activity: does what Unity's player does with SDKActivity and prints what
 * Unity and the stand-ins were handed. Run: mvn -B -Pexamples test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Entries with any tag outside this list are skipped by show().
     */
    private static final List<String> SHOWN = Arrays.asList("UnityPlayer", "AppEventsLogger",
            "FirebaseAnalytics", "AppsFlyerLib", "AnalyticsHWSdk", "AnalyticsEvent", "FacebookSdk");
    /**
     * Index into ShadowLog's list of the first entry not yet printed; this works because the list
     * only grows during the run.
     */
    private int seen;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        server.start();
        System.setProperty("yoka.server", server.getBaseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            // Unity's player starts the activity
            SDKActivity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
            show("onCreate/onResume");

            activity.login();
            Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            System.out.println(">> login() opened " + started.getComponent().getShortClassName());
            Activity window = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
            // Relies on the guest tag LoginActivity gives its entry; the click goes through its
            // onClick to the guest login request.
            window.getWindow().getDecorView().findViewWithTag("guest").performClick();
            // SDK 的 HTTP 线程回调，等 Unity 收到结果
            long end = System.currentTimeMillis() + 15000;
            // Login counts as done when any UnityPlayer entry mentions OnLoginSuccess; the loop
            // idles the main looper so results posted by the HTTP thread can run.
            while (ShadowLog.getLogsForTag("UnityPlayer").stream().noneMatch(l -> l.msg.contains("OnLoginSuccess"))) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Unity got no OnLoginSuccess");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            show("guest login");

            activity.levelUp(3);
            show("levelUp(3)");
            activity.OnSureCreateRole("Hero");
            show("OnSureCreateRole(Hero)");
            activity.logout();
            // Null when logout() started no activity, a case the print below handles.
            started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            show("logout()");
            System.out.println(">> logout() opened " + (started == null ? "nothing" : started.getComponent().getShortClassName()));
        } finally {
            server.stop();
        }
    }

    // 打印上一步之后 Unity 和各替身收到的内容
    private void show(String step) {
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        System.out.println(">> " + step + ":");
        for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
            if (SHOWN.contains(item.tag)) {
                // Entries tagged UnityPlayer are printed as "Unity", with the "UnitySendMessage "
                // prefix taken out of the message.
                String who = "UnityPlayer".equals(item.tag) ? "Unity" : item.tag;
                System.out.println(">>   " + who + " got " + item.msg.replace("UnitySendMessage ", ""));
            }
        }
        // Moves the mark to the end, so the next step prints only what came after this one.
        seen = logs.size();
    }
}
