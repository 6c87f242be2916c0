package com.priralio.zhijianshanhai.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;

import com.obvivex.yokahwsdk.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest {
    private StandInServer server;
    private SDKActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginOpensTheLoginWindow() {
        activity.login();
        Intent started = TestSupport.nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
