/*
 * Static wrapper over one private SharedPreferences file. Each read falls back to a fixed default
 * of false, 0 or an empty string. Each write uses commit, which writes synchronously and blocks
 * the caller until the write finishes.
 */
package com.bellelin.hippopphotoeditor.share;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static String prefsName = "name_on_cake_shared_prefs";

    public static String countKey = "count";

    /**
     * Looked up again on every call; Context.MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void removeKey(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    public static boolean containsKey(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Unlike getString, this lets the caller choose the fallback, for example null, to tell a
     * missing key apart from an empty stored value.
     */
    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
