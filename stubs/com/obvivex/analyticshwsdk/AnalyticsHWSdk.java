package com.obvivex.analyticshwsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's analytics service (not fetched): calls are logged.
 */
public class AnalyticsHWSdk {
    private static final String TAG = "AnalyticsHWSdk";

    public static void init(Context context, String appId, String areaId, String productId) {
        Log.i(TAG, "init appId = " + appId + " areaId = " + areaId + " productId = " + productId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
