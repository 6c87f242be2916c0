/*
 * Wraps one app-private SharedPreferences file named user_data behind static getters and setters
 * for strings, booleans, ints, floats and longs. The first call fixes the cached instance, and
 * later calls reuse it whatever context they pass. Each setter writes with commit, so the value is
 * stored by the time the call returns.
 */
package com.obvivex.yokasdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Cached on first use and shared by every method in this class.
     */
    private static SharedPreferences sUserPref = null;

    public static SharedPreferences getSharedPreferences(Context pContext) {
	if (sUserPref == null) {
	    // The context is used only on this first lookup. MODE_PRIVATE limits the file to this app.
	    sUserPref = pContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
	}
	return sUserPref;
    }



    public static String getString(Context pContext, String pKey, String pDef) {
	return getSharedPreferences(pContext).getString(pKey, pDef);
    }

    public static void setString(Context pContext, String pKey, String pValue) {
	// commit writes synchronously on the calling thread and returns whether it succeeded; that
	// boolean is dropped here.
	getSharedPreferences(pContext).edit().putString(pKey, pValue).commit();
    }

    public static boolean getBoolean(Context pContext, String pKey, boolean pDef) {
	return getSharedPreferences(pContext).getBoolean(pKey, pDef);
    }

    public static void setBoolean(Context pContext, String pKey, boolean pValue) {
	getSharedPreferences(pContext).edit().putBoolean(pKey, pValue).commit();
    }

    public static int getInt(Context pContext, String pKey, int pDef) {
	return getSharedPreferences(pContext).getInt(pKey, pDef);
    }

    public static void setInt(Context pContext, String pKey, int pValue) {
	getSharedPreferences(pContext).edit().putInt(pKey, pValue).commit();
    }

    public static float getFloat(Context pContext, String pKey, float pDef) {
	return getSharedPreferences(pContext).getFloat(pKey, pDef);
    }

    public static void setFloat(Context pContext, String pKey, float pValue) {
	getSharedPreferences(pContext).edit().putFloat(pKey, pValue).commit();
    }

    public static long getLong(Context pContext, String pKey, long pDef) {
	return getSharedPreferences(pContext).getLong(pKey, pDef);
    }

    public static void setLong(Context pContext, String pKey, long pValue) {
	getSharedPreferences(pContext).edit().putLong(pKey, pValue).commit();
    }
}
