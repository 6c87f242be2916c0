/*
 * logEvent only writes the event and its parameters to the log, whereas the real logger sends them
 * to Facebook.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: logs each event it is handed.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger: " + context.getPackageName());
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sb.append(" ").append(key).append("=").append(parameters.get(key));
            }
        }
        Log.i(TAG, "logEvent(" + packageName + "): " + eventName + sb);
    }
}
