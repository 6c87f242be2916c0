/*
 * Shows or hides the soft keyboard through the InputMethodManager system service. Each call does
 * nothing if the service or the given view is null.
 */
package com.obvivex.yokahwsdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统工具类
 */
public class SystemUtils {

    /**
     * 打开软键盘
     * @param activity
     * @param et
     */
    public static void openKeyboard(Context activity, View et) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && et != null) {
            // The input method shows only for the focused view, so focus is requested before
            // showSoftInput.
            et.requestFocus();
            inputMethodManager.showSoftInput(et, 0);
        }
    }

    /**
     * 关闭软键盘
     * @param activity
     * @param root
     */
    public static void hideKeyboard(Context activity, View root) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && root != null) {
            // Only the window token is used, so any view attached to the target window works as
            // root.
            inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }
}
