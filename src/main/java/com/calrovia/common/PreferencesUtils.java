/*
 * Every method forwards straight to PreferenceUtil, so where values are stored and what the
 * boolean write results mean are decided there. Several names reach the same call: putString,
 * saveString and save(String) all store a string.
 */
package com.calrovia.common;

import android.content.Context;


/**
 * Values kept in the app's shared preferences (PreferenceUtil) under the names these callers use.
 */
public class PreferencesUtils {

    public static boolean putString(Context ctx, String key, String value) {
        return PreferenceUtil.putString(ctx, key, value);
    }

    public static String getString(Context ctx, String key) {
        // Reads without a default use getString2 and getBoolean2; what a missing key yields is up
        // to PreferenceUtil.
        return PreferenceUtil.getString2(ctx, key);
    }

    public static boolean saveString(Context ctx, String key, String value) {
        return PreferenceUtil.putString(ctx, key, value);
    }

    public static boolean putLong(Context ctx, String key, long value) {
        return PreferenceUtil.putLong(ctx, key, value);
    }

    public static boolean saveLong(Context ctx, String key, long value) {
        return PreferenceUtil.putLong(ctx, key, value);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        return PreferenceUtil.getLongOrDefault(ctx, key, defValue);
    }

    public static boolean putInt(Context ctx, String key, int value) {
        return PreferenceUtil.putInt(ctx, key, value);
    }

    /**
     * Despite its generic name, put stores an int.
     */
    public static boolean put(Context ctx, String key, int value) {
        return PreferenceUtil.putInt(ctx, key, value);
    }

    public static boolean putBoolean(Context ctx, String key, boolean value) {
        return PreferenceUtil.putBoolean(ctx, key, value);
    }

    public static boolean save(Context ctx, String key, long value) {
        // Goes through this class's putLong, ending at the same PreferenceUtil.putLong as
        // saveLong.
        return putLong(ctx, key, value);
    }

    public static boolean save(Context ctx, String key, String value) {
        return PreferenceUtil.putString(ctx, key, value);
    }

    public static boolean getBoolean(Context ctx, String key) {
        return PreferenceUtil.getBoolean2(ctx, key);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        // defValue is passed on to getBooleanOrDefault, unlike the two-argument overload.
        return PreferenceUtil.getBooleanOrDefault(ctx, key, defValue);
    }
}
