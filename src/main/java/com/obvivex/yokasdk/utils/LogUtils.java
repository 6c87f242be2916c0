package com.obvivex.yokasdk.utils;

import android.util.Log;

import com.obvivex.yokasdk.YokaConfig;

/**
 * print log
 *
 */
public class LogUtils {

    /**
     * print debug log
     *
     * @param tag
     *            tag
     * @param text
     *            text
     */
    public static void printDebug(String tag, String text) {
	if (YokaConfig.getInstance().isDebug()) {
	    Log.d(tag, text);
	}
    }
}
