/*
 * Prepares each test of the two SDKs: startServer runs StandInServer, publishes its base URL as a
 * system property, clears the static state of the HOLDERS classes and selects FORMAL, so it
 * belongs at the start of a test. await pumps the main looper until a condition holds, and
 * nextStarted reads the activities the code under test launched.
 */
package support;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaContext;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.action.HttpUtils;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.third.qq.QQ;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.utils.Preferences;
import com.obvivex.yokasdk.view.Loading;
import com.obvivex.yokahwsdk.YokaHWConfig;
import com.obvivex.yokahwsdk.YokaHWContext;
import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.data.CommonHeadData;
import com.obvivex.yokahwsdk.data.Dimen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Starts the stand-in server for a test, points both SDKs at it and clears the SDKs' singletons. */
public final class TestSupport {

    /**
     * These are the classes whose static non-final fields are cleared for each test; a class
     * missing from this list carries its state over from the test before.
     */
    private static final Class<?>[] HOLDERS = {
            YokaSdk.class, YokaConfig.class, YokaContext.class, Variable.class, Account.class,
            ListenerManager.class, QQ.class, Wechat.class, Loading.class, Preferences.class, HttpUtils.class,
            YokaHWSdk.class, YokaHWConfig.class, YokaHWContext.class, CommonHeadData.class, Dimen.class,
            com.obvivex.yokahwsdk.common.Variable.class, com.obvivex.yokahwsdk.listener.ListenerManager.class,
            com.obvivex.yokahwsdk.third.wechat.Wechat.class, com.obvivex.yokahwsdk.view.Loading.class,
            com.obvivex.yokahwsdk.utils.Preferences.class};

    private TestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        server.start();
        System.setProperty(Server.SERVER_PROPERTY, server.getBaseUrl());
        for (Class<?> holder : HOLDERS) {
            for (Field field : holder.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Reference fields become null and booleans become false. Other primitives such as
                // ints keep their values, and final fields are skipped because a static final
                // cannot be set this way.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (!field.getType().isPrimitive() || field.getType() == boolean.class)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
        // Each SDK has its own Server class, so both are set.
        Server.setEnvironment("FORMAL");
        com.obvivex.yokahwsdk.common.Server.setEnvironment("FORMAL");
        return server;
    }

    /** Runs the main looper until the condition holds; the SDKs answer on their own threads. */
    public static void await(BooleanSupplier condition) {
        // This is a 15 s wall-clock deadline. The loop retries about every 20 ms and fails with
        // "timed out" once a check still comes back false after the deadline.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Callbacks posted to the main thread run only when the looper is idled here, so each
            // check sees their effects.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the following activity
        // rather than the same one.
        return Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
