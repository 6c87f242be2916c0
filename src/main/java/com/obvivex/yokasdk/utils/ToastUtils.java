/*
 * Shows short toasts for the SDK and posts the display work to the main looper, so callers on any
 * thread can use it. Most helpers look up a string resource by name through ResUtils, resolve it
 * against the SDK's current activity and pass it to the text overload, which uses the application
 * context. The last plain toast is kept so that cancelToast can dismiss it. The welcome toast
 * builds a custom view sized to its text and logo and is not kept.
 */
package com.obvivex.yokasdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdk;

/**
 * show toast
 *
 */
public class ToastUtils {

    /**
     * Assigned on the main thread inside the posted runnable, so it holds the toast of the most
     * recent run, not of a call that is still waiting in the queue.
     */
    private static Toast mToast;

    /**
     * show toast
     *
     * @param context
     *            Context
     * @param message
     *            message content
     */
    public static void showToast(final Context context, final String message) {
	Runnable runnable = new Runnable() {

	    @Override
	    public void run() {
		mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		mToast.show();
	    }
	};

	// A Handler on the main looper lets background threads, such as network callbacks, trigger
	// toasts, since a Toast needs a thread with a looper.
	Handler handler = new Handler(Looper.getMainLooper());
	handler.post(runnable);
    }

    /**
     * show toast
     *
     * @param text
     *            message content
     */
    public static void showToast(String text) {
	showToast(YokaSdk.getInstance().getActivity().getApplicationContext(),
		text);
    }

    /**
     * show toast
     *
     * @param resId
     *            message id
     */
    public static void showToast(int resId) {
	// The resource is resolved at once on the caller's thread; only the display is deferred.
	showToast(
		YokaSdk.getInstance().getActivity().getApplicationContext(),
		YokaSdk.getInstance().getActivity().getResources()
			.getString(resId));
    }

    public static void showToastResString(String str) {
	// An unknown name gives id 0 from getIdentifier, and getString(0) then throws
	// Resources.NotFoundException.
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		str));
    }

    /**
     * show prompt that fail to parse json
     */
    public static void showToastErrorParseJson() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_parse_json"));
    }

    /**
     * show prompt that network is timeout
     */
    public static void showToastErrorNetworkTimeout(String errorStr) {
	// The error text is appended straight after the localized prefix, with no separator.
	String message = YokaSdk.getInstance().getActivity().getResources()
		.getString(ResUtils.getStringId(YokaSdk.getInstance()
			.getActivity(), "sdk_error_network_timeout"))
		+ errorStr;
	showToast(message);
    }

    public static void showToastErrorSmsCodeEmpty() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_sms_code_empty"));
    }

    public static void showToastErrorSmsCode() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_sms_code"));
    }

    public static void showToastErrorUsernameEmpty() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_username_empty"));
    }

    public static void showToastErrorUsernameLength() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_username_length"));
    }

    public static void showToastErrorUsernameText() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_username_text"));
    }

    public static void showToastErrorUsernameFirstAlphabet() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_username_firstalphabet"));
    }

    public static void showToastErrorPasswordEmpty() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_password_empty"));
    }

    public static void showToastErrorPasswordLength() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_password_length"));
    }

    public static void showToastErrorPasswordText() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_password_text"));
    }

    public static void showToastErrorPhoneNumber() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_phone_number"));
    }

    public static void showToastErrorIDNumberLength() {
	showToast(ResUtils.getStringId(YokaSdk.getInstance().getActivity(),
		"sdk_error_id_number_length"));
    }

    public static void cancelToast() {
	// Cancels only the toast from the most recent showToast run; welcome toasts are not tracked.
	if (mToast != null) {
	    mToast.cancel();
	}
    }

    /**
     * show prompt that welcome to the game
     * 
     * @param username
     *            user name
     */
    public static void showWelcomeToast(final String username) {
	// When the config hides welcome toasts, nothing is inflated or posted.
	if (YokaConfig.getInstance().isHideWelcomeToast()) {
	    return;
	}
	Runnable runnable = new Runnable() {

	    @Override
	    public void run() {
		Context context = YokaSdk.getInstance().getActivity().getApplicationContext();
		View layout = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "sdk_welcome_toast"), null);
		TextView text = (TextView) layout.findViewById(ResUtils.getId(context
				, "sdk_welcome_toast_text"));
		String template = text.getText().toString();
		// The layout's default text serves as a template, and every %s in it is replaced by the
		// name. replace works on literal text, so no format specifiers are interpreted.
		String welcomeText = template.replace("%s", username);
		text.setText(welcomeText);
		ImageView logo = (ImageView) layout.findViewById(ResUtils.getId(
				context, "sdk_welcome_toast_logo"));
		RelativeLayout toastLayout = (RelativeLayout) layout
				.findViewById(ResUtils.getId(context, "sdk_welcome_toast_layout"));
		int width = (int) context.getResources().getDimension(
			ResUtils.getDimenId(context, "sdk_popwindow_width"));
		// measure(0, 0) passes UNSPECIFIED specs, which gives each view its natural width before
		// layout.
		text.measure(0, 0);
		int textWidth = text.getMeasuredWidth();
		logo.measure(0, 0);
		int logoWidth = logo.getMeasuredWidth();
		// The panel is at least sdk_popwindow_width wide and grows to fit the text plus three logo
		// widths. For example, text of 300 px and a logo of 40 px give 420, which is used when the
		// dimension is smaller.
		int measureWidth = textWidth + 3 * logoWidth;
		toastLayout.getLayoutParams().width = measureWidth > width ? measureWidth: width;

		int height = (int) context.getResources().getDimension(
			ResUtils.getDimenId(context, "sdk_popwindow_height"));
		Toast toast = new Toast(context);
		// The vertical offset moves the toast up by half of sdk_popwindow_height, then down by the
		// panel's layout-param height; for example, 400 and a fixed 100 give -100.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, -height / 2
				+ toastLayout.getLayoutParams().height);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	    }
	};

	Handler handler = new Handler(Looper.getMainLooper());
	handler.post(runnable);
    }

    public static void showWelcomeToastGuest() {
	// The guest greeting is passed as the username, so it fills the %s slot of the welcome
	// template instead of replacing the whole text.
	int id = ResUtils.getStringId(
		YokaSdk.getInstance().getActivity(),
		"sdk_welcome_to_the_game_guest");
	String message = YokaSdk.getInstance().getActivity().getResources()
		.getString(id);
	showWelcomeToast(message);
    }

    

}
