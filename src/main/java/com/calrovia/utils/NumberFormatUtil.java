package com.calrovia.utils;

/**
 * A number with the given count of decimal places as text.
 */
public class NumberFormatUtil {

    public static String formatDecimal(int decimalPlaces, Float value) {
        return StringUtil.formatDecimal(decimalPlaces, value == null ? 0f : value);
    }
}
