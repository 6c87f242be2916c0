package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the real one is served only as AARs that need
 * Google-only AndroidX).
 */
public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize: " + context.getPackageName());
    }
}
