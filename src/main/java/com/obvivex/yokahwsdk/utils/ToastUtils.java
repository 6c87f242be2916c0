/*
 * Shows short toasts from any thread by posting their creation to the main looper. Most helpers
 * look up a string resource by name through ResUtils and pass the text to showToast(Context,
 * String). That method keeps the last plain toast in a static field so cancelToast can dismiss it.
 * showWelcomeToast builds a custom toast from a layout whose text holds a %s placeholder, sized to
 * fit its text and logo. The helpers that take no Context, except cancelToast, read YokaHWSdk's
 * current activity, so it must be set first.
 */
package com.obvivex.yokahwsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.yokahwsdk.YokaHWSdk;

/**
 * Toast提示信息帮助类
 */
public class ToastUtils {
	
	/**
	 * Only showToast(Context, String) assigns this field, so cancelToast dismisses the latest
	 * plain toast but never a welcome toast.
	 */
	private static Toast mToast;
	
	public static void showToast(final Context context,final String strShow){
		Runnable r = new Runnable(){  
		    public void run(){  
				// The toast is created inside the posted Runnable, so it is built on the main
				// thread even when the caller runs on a background thread.
				mToast = Toast.makeText(context, strShow, Toast.LENGTH_SHORT);
				mToast.show();
		    }   
		};   
		new Handler(Looper.getMainLooper()).post(r);  
	}

	public static void showToast(String strShow){
		Context context = YokaHWSdk.getInstance().getActivity().getApplicationContext();
		showToast(context, strShow);
	}

	public static void showToast(int iShowResId){
		Context context = YokaHWSdk.getInstance().getActivity().getApplicationContext();
		// getIdentifier returns 0 for an unknown name, and getString(0) throws
		// Resources.NotFoundException, so a misspelled resource name fails here.
		String strShow = YokaHWSdk.getInstance().getActivity().getResources().getString(iShowResId);
		showToast(context, strShow);
	}

	public static void showToastResString(String strResId) {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), strResId);
		showToast(resId);
	}

	public static void showToastErrorParseJson() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_parse_json");
		showToast(resId);
	}

	public static void showToastErrorNetworkTimeout(String strMessage) {
		String strShow = YokaHWSdk.getInstance().getActivity().getResources().
				getString(ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_network_timeout"));
		// The caller's message is appended directly to the resource text, with no separator added.
		strShow += strMessage;
		Context context = YokaHWSdk.getInstance().getActivity().getApplicationContext();
		showToast(context, strShow);
	}

	/**
	 * 验证码为空的错误提示
	 */
	public static void showToastErrorSmsCodeEmpty() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_sms_code_empty");
		showToast(resId);
	}

	/**
	 * 验证码不匹配的错误提示
	 */
	public static void showToastErrorSmsCode() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_sms_code");
		showToast(resId);
	}

	/**
	 * 用户名为空的错误提示
	 */
	public static void showToastErrorUsernameEmpty() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_username_empty");
		showToast(resId);
	}


	/**
	 * 用户名长度错误的提示
	 */
	public static void showToastErrorUsernameLength() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_username_length");
		showToast(resId);
	}

	/**
	 * 用户名只能为字母和数字
	 */
	public static void showToastErrorUsernameText() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_username_text");
		showToast(resId);
	}

	/**
	 * 用户名需以字母开头
	 */
	public static void showToastErrorUsernameFirstAlphabet() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_username_firstalphabet");
		showToast(resId);
	}

	/**
	 * 密码为空的错误提示
	 */
	public static void showToastErrorPasswordEmpty() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_password_empty");
		showToast(resId);
	}

	/**
	 * 密码长度错误的提示
	 */
	public static void showToastErrorPasswordLength() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_password_length");
		showToast(resId);
	}

	/**
	 * 密码只能为字母和数字或符号的提示
	 */
	public static void showToastErrorPasswordText() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_password_text");
		showToast(resId);
	}

	/**
	 * 手机号码错误的提示
	 */
	public static void showToastErrorPhoneNumber() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_phone_number");
		showToast(resId);
	}

	public static void showToastErrorIDNumberLength() {
		int resId = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_error_id_number_length");
		showToast(resId);
	}
	/**
	 * 取消toast
	 */
	public static void cancelToast(){
		// Does nothing until showToast(Context, String) has run once.
		if(mToast != null){
			mToast.cancel();
		}
	}

	/**
	 * 欢迎语
	 * @param message
	 */
	public static void showWelcomeToast(final String message) {

		Runnable r = new Runnable(){
			public void run() {
				Context context = YokaHWSdk.getInstance().getActivity().getApplicationContext();
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(ResUtils.getLayoutId(context, "sdk_welcome_toast"), null);
				TextView welcometext = (TextView) view.findViewById(ResUtils.getId(context, "sdk_welcome_toast_text"));
				// The layout's own text serves as the template, and every literal %s in it is
				// replaced by message.
				String newCont = welcometext.getText().toString().replaceAll("%s", message);
				welcometext.setText(newCont);
				ImageView logo = (ImageView) view.findViewById(ResUtils.getId(context, "sdk_welcome_toast_logo"));
				RelativeLayout layout = (RelativeLayout) view.findViewById(ResUtils.getId(context, "sdk_welcome_toast_layout"));
				int defaultWC = (int)(context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_width")));
				// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural size
				// before any layout.
				welcometext.measure(0,0);
				int textWidth = welcometext.getMeasuredWidth();
				logo.measure(0, 0);
				int logoWidth = logo.getMeasuredWidth();
				// The width is the text width plus three logo widths, but never below
				// sdk_popwindow_width. For example, text of 300 px and a logo of 40 px give 420
				// px, which is raised to 500 px if the default width is 500.
				int calcWidth = textWidth + logoWidth * 3;
				calcWidth = calcWidth <= defaultWC ? defaultWC : calcWidth;
				ViewGroup.LayoutParams params = layout.getLayoutParams();
				// The width is written into the layout's existing params object and takes effect
				// when the toast view is laid out.
				params.width = calcWidth;
				final float popHeight = context.getResources().getDimension(ResUtils.getDimenId(context, "sdk_popwindow_height"));
				Toast toast = new Toast(context);
				// The cast applies to popHeight before negation and integer division. A height of
				// 201.5 px becomes 201, then -201/2 = -100, and the layout's params.height is
				// added to that.
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, -(int)(popHeight)/2 + params.height);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();

			}
		};

		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void showWelcomeToastGuest() {
		// Passes the guest welcome string as the replacement for %s.
		int resGuest = ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_welcome_to_the_game_guest");
		String guest = YokaHWSdk.getInstance().getActivity().getResources().getString(resGuest);
		showWelcomeToast(guest);
	}
}
