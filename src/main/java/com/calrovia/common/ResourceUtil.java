/*
 * All three methods are identical: Context.getString fills the resource text with args using
 * String.format rules, so context must be non-null.
 */
package com.calrovia.common;

import android.content.Context;

/**
 * A string resource filled with its format arguments.
 */
public class ResourceUtil {

    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
