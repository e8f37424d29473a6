/*
 * Turns numbers into display text or plain values: the formatting methods pass a decimal count and
 * a value to StringUtil.formatDecimal, the unboxing methods map null to 0, and roundFloat and
 * toChineseNumber hand off to common helpers.
 */
package com.calrovia.utils;

/**
 * Numbers for display: rounding to a count of decimal places, unboxing with 0 for null, Chinese
 * numerals.
 */
public class NumberUtils {

    public static String format(int decimalPlaces, double value) {
        return StringUtil.formatDecimal(decimalPlaces, value);
    }

    public static String formatDecimal(int decimalPlaces, double value) {
        return StringUtil.formatDecimal(decimalPlaces, value);
    }

    /**
     * Same as formatDecimal(int, double) with the arguments swapped; a call with two int arguments
     * matches both overloads and does not compile.
     */
    public static String formatDecimal(double value, int decimalPlaces) {
        return StringUtil.formatDecimal(decimalPlaces, value);
    }

    /**
     * One decimal place.
     */
    public static String formatDecimal(Double value) {
        return StringUtil.formatDecimal(1, value == null ? 0d : value);
    }

    public static String doubleToString(double value) {
        return StringUtil.formatDecimal(1, value);
    }

    public static String floatToString(float value) {
        return StringUtil.formatDecimal(1, value);
    }

    public static float roundFloat(int decimalPlaces, float value) {
        return com.calrovia.common.NumberUtil.roundFloat(decimalPlaces, value);
    }

    public static int roundToInt(double value) {
        // Math.round rounds halves up (2.5 to 3, -2.5 to -2); a result beyond int range wraps in
        // the cast, so 3e9 gives -1294967296.
        return (int) Math.round(value);
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static int intValue(Integer value) {
        return toInt(value);
    }

    public static int unboxInteger(Integer value) {
        return toInt(value);
    }

    public static float toFloat(Integer value) {
        // A float holds ints exactly only up to 2^24, so 16777217 becomes 16777216.
        return value == null ? 0f : value;
    }

    public static float unboxFloat(Integer value) {
        return toFloat(value);
    }

    public static String toChineseNumber(int number) {
        return com.calrovia.common.ChineseNumberUtil.toChinese(number);
    }
}
