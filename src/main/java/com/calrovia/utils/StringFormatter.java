package com.calrovia.utils;

import android.content.Context;

/**
 * A string resource filled with its format arguments.
 */
public class StringFormatter {

    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
