package com.obvivex.yokasdk.utils;

import android.content.Context;

/**
 * get resource information
 *
 */
public class ResUtils {

    /**
     * get layout id
     *
     * @param context
     *            Context
     * @param name
     *            layout name
     * @return layout id
     */
    public static int getLayoutId(Context context, String name) {
	return context.getResources().getIdentifier(name, "layout",
		context.getPackageName());
    }

    /**
     * get string id
     *
     * @param context
     *            Context
     * @param name
     *            string name
     * @return string id
     */
    public static int getStringId(Context context, String name) {
	return context.getResources().getIdentifier(name, "string",
		context.getPackageName());
    }

    /**
     * get drawable id
     *
     * @param context
     *            Context
     * @param name
     *            drawable name
     * @return drawable id
     */
    public static int getDrawableId(Context context, String name) {
	return context.getResources().getIdentifier(name, "drawable",
		context.getPackageName());
    }

    /**
     * get style id
     *
     * @param context
     *            Context
     * @param name
     *            style name
     * @return style id
     */
    public static int getStyleId(Context context, String name) {
	return context.getResources().getIdentifier(name, "style",
		context.getPackageName());
    }

    /**
     * get id
     *
     * @param context
     *            Context
     * @param name
     *            id name
     * @return id
     */
    public static int getId(Context context, String name) {
	return context.getResources().getIdentifier(name, "id",
		context.getPackageName());
    }

    /**
     * get color id
     *
     * @param context
     *            Context
     * @param name
     *            color name
     * @return color id
     */
    public static int getColorId(Context context, String name) {
	return context.getResources().getIdentifier(name, "color",
		context.getPackageName());
    }

    /**
     * get array id
     *
     * @param context
     *            Context
     * @param name
     *            array name
     * @return array id
     */
    public static int getArrayId(Context context, String name) {
	return context.getResources().getIdentifier(name, "array",
		context.getPackageName());
    }

    /**
     * get anim id
     *
     * @param context
     *            Context
     * @param name
     *            anim name
     * @return anim id
     */
    public static int getAnimId(Context context, String name) {
	return context.getResources().getIdentifier(name, "anim",
		context.getPackageName());
    }

    /**
     * get dimen id
     *
     * @param context
     *            Context
     * @param name
     *            dimen name
     * @return dimen id
     */
    public static int getDimenId(Context context, String name) {
	return context.getResources().getIdentifier(name, "dimen",
		context.getPackageName());
    }
}
