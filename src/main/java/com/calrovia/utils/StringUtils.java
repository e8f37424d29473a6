package com.calrovia.utils;

/**
 * The string helpers of com.calrovia.utils.StringUtil under the name these callers use.
 */
public class StringUtils extends com.calrovia.utils.StringUtil {

    public static String formatDecimal(double value) {
        return formatDecimal(1, value);
    }
}
