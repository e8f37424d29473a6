package com.calrovia.common;

import java.util.Locale;

/**
 * Text from a format pattern and its arguments (value with its unit, e.g. "%d bpm").
 */
public class CommonFormatter {

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
