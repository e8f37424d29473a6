package com.calrovia.logger;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;

/**
 * Text of what is logged: a throwable with its stack, arrays and objects as JSON.
 */
public class LogFormatter {

    static String format(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String format(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            return format((Throwable) object);
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }

    /**
     * Strings and numbers as they are, anything else as JSON.
     */
    static String formatStructured(Object object) {
        if (object == null || object instanceof CharSequence || object instanceof Number
                || object instanceof Boolean || object instanceof Throwable) {
            return format(object);
        }
        try {
            return JSON.toJSONString(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }
}
