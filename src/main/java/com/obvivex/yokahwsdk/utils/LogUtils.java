/*
 * Writes a debug-level log line only when YokaHWConfig reports debug mode; otherwise the message
 * is dropped.
 */
package com.obvivex.yokahwsdk.utils;

import android.util.Log;

import com.obvivex.yokahwsdk.YokaHWConfig;

public class LogUtils {

    /**
     * 打印普通日志
     * @param TAG
     * @param message
     */
    public static void printDebug(String TAG, String message) {
        if (YokaHWConfig.getInstance().isDebug()) {
            Log.d(TAG, message);
        }
    }

}
