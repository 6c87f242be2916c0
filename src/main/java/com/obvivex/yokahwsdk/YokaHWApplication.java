/*
 * Application subclass whose startup adds nothing beyond the platform default.
 */
package com.obvivex.yokahwsdk;

import android.app.Application;

public class YokaHWApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
