/*
 * Sends debug, error, info and warning messages to android.util.Log only while one static flag,
 * false by default and changed through setDebug, is true.
 */
package com.dorterel.ysad.ad.utils;

import android.util.Log;

public class Logger {

    /**
     * Static, so one call to setDebug switches logging for every caller at once.
     */
    private static boolean debugMode = false;

    public static void setDebug(boolean isDebug) {
        debugMode = isDebug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void d_dev(String tag, String text) {
        if (debugMode) {
            Log.d(tag, text);
        }
    }

    public static void e_dev(String tag, String text) {
        if (debugMode) {
            Log.e(tag, text);
        }
    }

    public static void i_dev(String tag, String text) {
        if (debugMode) {
            Log.i(tag, text);
        }
    }

    public static void w_dev(String tag, String text) {
        if (debugMode) {
            Log.w(tag, text);
        }
    }
}
