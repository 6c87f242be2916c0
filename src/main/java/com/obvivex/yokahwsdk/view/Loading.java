/*
 * Shows one modal, non-cancelable loading dialog at a time, with an animated image. The static
 * loadingDialog field is shared by every call: showLoading first closes any dialog still showing,
 * then builds and stores a new one, and closeLoading dismisses and clears it. The login, register
 * and wait variants look up a message string and pass it to showLoading.
 */
package com.obvivex.yokahwsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.utils.ResUtils;

/**
 * 加载提示框
 */
public class Loading {
	/**
	 * Holds the most recently shown dialog. closeLoading clears it only while that dialog is still
	 * showing; a dialog dismissed some other way stays referenced until the next showLoading
	 * replaces it.
	 */
	private static Dialog loadingDialog;

	/**
	 * 显示正在加载
	 * @param context 获取的上下文
	 * @param info 提示文字（当前布局未显示）
	 */
	public static void showLoading(Context context,String info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the size comes from the LayoutParams passed to
		// setContentView further down.
		View v = inflater.inflate(ResUtils.getLayoutId(context, "sdk_loading"), null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(ResUtils.getId(context, "sdk_loading_view"));// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(ResUtils.getId(context, "sdk_loading_img")); // 获取播放动画的图片
		// 渐变旋转动画效果
		Animation hyperspaceJumpAnimation = AnimationUtils.
				loadAnimation(context,ResUtils.getAnimId(context, "sdk_loading_animation"));
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// Closing first keeps repeated calls from stacking dialogs and from losing the reference
		// to one that is still visible.
		closeLoading();
		// The style resource shares the name "sdk_loading" with the layout but is a different
		// resource type.
		loadingDialog = new Dialog(context, ResUtils.getStyleId(context, "sdk_loading"));// 创建自定义样式dialog
		loadingDialog.setCancelable(false); // 不可用 "返回键 取消"
		loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		loadingDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public static void closeLoading() {
		// Checking isShowing avoids dismissing a dialog that is already gone.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showLoading(Context context) {
		showLoading(context,"");
	}

	/**
	 * The string id is resolved against the activity held by YokaHWSdk, but the text is read
	 * through the given context.
	 */
	public static void showLoginLoading(Context context) {
		showLoading(context,context.getString(ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_loading_logining")));
	}

	public static void showRegisterLoading(Context context) {
		showLoading(context,context.getString(ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_loading_registering")));
	}

	public static void showWaitLoading(Context context) {
		showLoading(context,context.getString(ResUtils.getStringId(YokaHWSdk.getInstance().getActivity(), "sdk_loading_waiting")));
	}

}
