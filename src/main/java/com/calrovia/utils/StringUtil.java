package com.calrovia.utils;

import java.util.Map;
import java.util.UUID;

/**
 * String helpers of com.calrovia.common.StringUtil, with the checks and conversions the protocol
 * and database layers call.
 */
public class StringUtil extends com.calrovia.common.StringUtil {

    public static boolean isEmptyOrNull(String src) {
        return src == null || src.length() == 0;
    }

    /**
     * Replaces each ${word} in src with the value of word in variables.
     */
    public static String replaceVariables(String src, Map<String, String> variables) {
        return replacePlaceholders(src, variables);
    }

    public static boolean isArrayContains(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static long getLongValue(String src, long defaultValue) {
        try {
            return Long.parseLong(src.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntValue(String src, int defaultValue) {
        try {
            return Integer.parseInt(src.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
