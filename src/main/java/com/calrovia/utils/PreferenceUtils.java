/*
 * Forwards string and long preference reads and writes to PreferenceUtil with the caller's Context
 * and keeps nothing itself; getString reads through PreferenceUtil.getString2, and getLong hands
 * defValue to getLongOrDefault.
 */
package com.calrovia.utils;

import android.content.Context;

import com.calrovia.common.PreferenceUtil;

/**
 * Values kept in the app's shared preferences (PreferenceUtil) under the name these callers use.
 */
public class PreferenceUtils {

    public static boolean putString(Context ctx, String key, String value) {
        return PreferenceUtil.putString(ctx, key, value);
    }

    public static String getString(Context ctx, String key) {
        return PreferenceUtil.getString2(ctx, key);
    }

    public static boolean putLong(Context ctx, String key, long value) {
        return PreferenceUtil.putLong(ctx, key, value);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        return PreferenceUtil.getLongOrDefault(ctx, key, defValue);
    }
}
