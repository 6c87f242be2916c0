/*
 * Tracks the current modal loading dialog in a static field and shows a spinning image inside it.
 * Each show call first closes any dialog that is still showing, then builds and shows a new
 * non-cancelable one. The login, register and wait variants only choose a text resource, looked up
 * against the activity held by YokaSdk, and pass it on to the main showLoading.
 */
package com.obvivex.yokasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.utils.ResUtils;

public class Loading {
	
	private static Dialog loadingDialog;
	
	public static void showLoading(Context context, String loadingTxt) {
		LayoutInflater factory = LayoutInflater.from(context);
		View loading_view = factory.inflate(ResUtils.getLayoutId(context, "sdk_loading"), null);
		final RelativeLayout layout = (RelativeLayout) loading_view
				.findViewById(ResUtils.getId(context, "sdk_loading_view"));
		ImageView loadingImg = (ImageView) loading_view
				.findViewById(ResUtils.getId(context, "sdk_loading_img"));
		TextView loadingTXT = (TextView) loading_view
				.findViewById(ResUtils.getId(context, "sdk_loading_text"));

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(context,
				ResUtils.getAnimId(context, "sdk_loading_animation"));

		loadingImg.startAnimation(animation);

		loadingTXT.setText(loadingTxt);
		loadingTXT.setVisibility(View.GONE);
		
		// Closing before the field is reassigned means a second show call replaces the first
		// dialog instead of stacking another one on screen.
		closeLoading();
		
		loadingDialog = new Dialog(context, ResUtils.getStyleId(context, "sdk_loading"));
		// Because the dialog is not cancelable, Back cannot close it; it stays up until
		// closeLoading dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		loadingDialog.show();
	}
	
	/**
	 * Only a dialog that is showing is dismissed and forgotten; when there is no dialog this does
	 * nothing, so callers may call it whenever a request ends.
	 */
	public static void closeLoading() {
		
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public static void showLoading(Context context) {
		showLoading(context, "");
	}
	
	public static void showLoginLoading(Context context){
		showLoading(context,context.getString(ResUtils.getStringId(YokaSdk.getInstance().getActivity(), "sdk_loading_logining")));
	}
	
	public static void showRegisterLoading(Context context){
		showLoading(context,context.getString(ResUtils.getStringId(YokaSdk.getInstance().getActivity(), "sdk_loading_registering")));
	}
	
	public static void showWaitLoading(Context context){
		showLoading(context,context.getString(ResUtils.getStringId(YokaSdk.getInstance().getActivity(), "sdk_loading_waiting")));
	}
}
