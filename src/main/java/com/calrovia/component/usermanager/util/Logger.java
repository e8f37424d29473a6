/*
 * Writes error and info messages tagged with the calling class, method and line. Output goes to a
 * pluggable LogSink when one is set and to Android Log otherwise. The enabled flag switches all
 * output off.
 */
package com.calrovia.component.usermanager.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static boolean enabled = true;
    public static String tag = "";
    public static LogSink sink;

    public static void logError(String message) {
        if (!enabled) {
            return;
        }

        StackTraceElement caller = getCaller();

        String call = formatCaller(caller);

        if (sink != null) {
            sink.onError(call, message);
        }
        else {
            Log.e(call, message);
        }
    }

    public static void logInfo(String message) {
        if (!enabled) {
            return;
        }

        StackTraceElement caller = getCaller();

        String call = formatCaller(caller);

        if (sink != null) {
            sink.onInfo(call, message);
        }
        else {
            Log.i(call, message);
        }
    }

    private static String formatCaller(StackTraceElement caller) {
        String className = caller.getClassName();

        className = className.substring(className.lastIndexOf(".") + 1);
        String call = String.format("%s.%s(L:%d)", className, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(tag)) {
            call = tag + ":" + call;
        }
        return call;
    }

    // Frame of the code that called logError/logInfo
    public static StackTraceElement getCaller() {
        // The fixed depth of 4 assumes exactly one logError or logInfo frame between getCaller and
        // the real caller; calling getCaller from anywhere else returns a different frame.
        StackTraceElement myAnnotationsStackTraceElement = Thread.currentThread().getStackTrace()[4];
        return  myAnnotationsStackTraceElement;
    }

    public interface LogSink {
        void onError(String tag, String message);

        void onInfo(String tag, String message);
    }
}
