/*
 * Reads and writes typed values in the app-private SharedPreferences file named user_data, through
 * static getter and setter pairs keyed by string. The SharedPreferences object is fetched on first
 * use and cached in a static field. Later calls reuse it whatever Context they pass.
 */
package com.obvivex.yokahwsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户存储本地数据工具
 */
public class Preferences {

    private static SharedPreferences sUserPref;

    public static SharedPreferences getSharedPreferences(Context ctx) {
        if (sUserPref == null) {
            // Only the Context of the first call opens the file, and MODE_PRIVATE limits it to
            // this app.
            sUserPref = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        }
        return sUserPref;
    }

    // ============================================= SharedPreferences for User setting ===========================================
    public static String getString(Context context, String key, String def) {
        // Returns def when the key is absent. A value stored under a different type makes the
        // typed getter throw ClassCastException.
        return getSharedPreferences(context).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        // commit() writes to disk synchronously on the calling thread, and its success flag is
        // ignored here and in every setter below.
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getSharedPreferences(context).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        return getSharedPreferences(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static float getFloat(Context context, String key, float def) {
        return getSharedPreferences(context).getFloat(key, def);
    }

    public static void setFloat(Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        return getSharedPreferences(context).getLong(key, def);
    }

    public static void setLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

}
