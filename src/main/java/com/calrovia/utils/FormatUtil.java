package com.calrovia.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Formatting: a string resource with its arguments, a random id.
 */
public class FormatUtil {

    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
