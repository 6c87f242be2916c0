/*
 * This class only logs and sends nothing, unlike the real AppsFlyer SDK; init just keeps the dev
 * key for start's log line.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (its AAR needs a library that is not served): calls are logged.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;
    private String devKey;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        Log.i(TAG, "init devKey = " + devKey + " listener = " + (listener != null));
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start devKey = " + devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
