package com.obvivex.yokasdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * util for system
 *
 */
public class SystemUtils {

    /**
     * open the keyboard
     *
     * @param context
     *            Context
     * @param view
     *            select editText
     */
    public static void openKeyboard(Context context, View view) {
	InputMethodManager imm = (InputMethodManager) context
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	if (imm!=null&&view!=null) {
	    view.requestFocus();
	    imm.showSoftInput(view, 0);
	}
    }

    /**
     * hide the keyboard
     *
     * @param context
     *            Context
     * @param view
     *            select text
     */
    public static void hideKeyboard(Context context, View view) {
	InputMethodManager imm = (InputMethodManager) context
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	if (imm!=null&&view!=null) {
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
    }
}
