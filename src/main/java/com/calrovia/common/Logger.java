/*
 * All public methods funnel into write, which drops a message unless logging is open and its
 * priority reaches logLevel, then prints it with android.util.Log.println. The switches are
 * process-wide static state, so setLogLevel, openLog and closeLog affect every caller at once.
 * appId is only stored and returned here, never added to messages.
 */
package com.calrovia.common;

import android.util.Log;

/**
 * Log of the libraries: each message goes to android.util.Log when its priority (Log.VERBOSE ..
 * Log.ERROR) reaches the level set by setLogLevel, and nothing is written after closeLog().
 */
public class Logger {

    /**
     * Default threshold: DEBUG and above are written, while VERBOSE is dropped until
     * setLogLevel(Log.VERBOSE).
     */
    private static int logLevel = Log.DEBUG;
    private static boolean logOpen = true;
    private static String appId;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void openLog() {
        logOpen = true;
    }

    public static void closeLog() {
        logOpen = false;
    }

    private static boolean isLoggable(int priority) {
        // Both checks must pass: closeLog silences everything regardless of level; with logLevel
        // WARN, INFO (4 < 5) is dropped while ERROR (6) is written.
        return logOpen && priority >= logLevel;
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (!isLoggable(priority)) {
            return;
        }
        // String.valueOf turns a null message into the text "null"; a throwable adds its stack
        // trace on a new line.
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "" : tag, text);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    /**
     * Trace markers are VERBOSE, so under the default DEBUG threshold they are not written.
     */
    public static void beginTrace(String name) {
        write(Log.VERBOSE, "Trace", "begin " + name, null);
    }

    public static void endTrace(String name) {
        write(Log.VERBOSE, "Trace", "end " + name, null);
    }

    /**
     * Messages without a tag are written under the tag "Logger".
     */
    public static void log(String msg) {
        write(Log.DEBUG, "Logger", msg, null);
    }

    public static void log(String tag, Object value) {
        write(Log.DEBUG, tag, String.valueOf(value), null);
    }

    public static void error(String msg) {
        write(Log.ERROR, "Logger", msg, null);
    }

    public static void traceBegin(String name) {
        beginTrace(name);
    }

    public static void traceEnd(String name) {
        endTrace(name);
    }
}
