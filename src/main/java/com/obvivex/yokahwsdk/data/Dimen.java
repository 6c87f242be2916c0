/*
 * Loads the login popup's layout sizes from dimension resources into static fields that other code
 * reads directly. init must run before the fields hold real values; until then each is 0. Each
 * value is found by resource name through ResUtils and then read with Resources.getDimension,
 * which gives pixels for the current display.
 */
package com.obvivex.yokahwsdk.data;

import android.app.Activity;

import com.obvivex.yokahwsdk.utils.ResUtils;

public class Dimen {

	private Activity activity;
	
	private static Dimen instance;
	/**
	 * Later calls ignore their argument and return the instance bound to the first Activity, so
	 * init always reads that Activity's resources.
	 */
	public static Dimen getInstance(Activity activity){
		if (instance==null) {
			instance = new Dimen(activity);
		}
		return instance;
	}
	
	/**
	 * Public, so callers can also build extra instances; all of them write the same static fields
	 * in init.
	 */
	public Dimen(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Static and shared by every instance, these fields are set only by init and are held in
	 * pixels.
	 */
	public static float loginWindowWidth;
	public static float loginWindowHeight;
	public static float loginTextToTop;
	public static float logoToTop;
	public static float logoWidth;
	public static float logoHeight;
	public static float iconToTop;
	public static float iconWidth;
	public static float iconHeight;
	public static float iconSpace;
	public static float iconTextSpace;
	public static float guestTextToBottom;
	public static float textSize24;
	public static float textSize28;
	
	public void init() {
		loginWindowWidth = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_popwindow_width"));
		loginWindowHeight = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_popwindow_height"));
		logoToTop = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_logo_to_top"));
		logoWidth = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_image_logo_width"));
		logoHeight = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_image_logo_height"));
		loginTextToTop = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_login_text_to_top"));
		iconToTop = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_icon_to_top"));
		iconWidth = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_icon_width"));
		iconHeight = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_icon_height"));
		iconSpace = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_icon_space"));
		iconTextSpace = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_icon_text_space"));
		guestTextToBottom = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_guest_text_to_bottom"));
		textSize24 = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_text_size_24"));
		textSize28 = activity.getResources().getDimension(ResUtils.getDimenId(activity, "hwsdk_text_size_28"));
	}
	
}
