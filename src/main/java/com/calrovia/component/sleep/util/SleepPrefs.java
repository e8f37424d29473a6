/*
 * Wraps one private SharedPreferences file for storing, reading and wiping long values.
 */
package com.calrovia.component.sleep.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SleepPrefs {
    /**
     * Public and mutable, and read on every call, so changing it points all later reads and writes
     * at another file.
     */
    public static String prefsName = "SleepPreference";

    /**
     * commit() writes synchronously and its boolean result is returned to the caller.
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing value.
     */
    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, -1L);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Removes every key in this preferences file; the commit result is not reported.
     */
    public static void clearAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

}
