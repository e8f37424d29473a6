/*
 * Writes log lines through Log.println after dropping any below the static logLevel and putting
 * logMark before the tag; d, i, w and e only pick the priority. The timing methods share
 * startTimes, keyed by name: Start records the current milliseconds, Step logs the time since then
 * with the name as tag, and End logs it and removes the entry. Step or End for a name with no
 * Start logs nothing.
 */
package com.calrovia.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Log of the libraries on android.util.Log, with a level (android priorities) and a mark put before
 * every tag; logMillionSecondStart/Step/End log the milliseconds a named piece of work took.
 */
public class LSLog {

    private static int logLevel = Log.DEBUG;
    private static String logMark = "";
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogMark(String mark) {
        // A null mark becomes empty, since concatenating null would put the text null before every
        // tag.
        logMark = mark == null ? "" : mark;
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Android priorities rise from VERBOSE 2 to ERROR 6, so with the level at WARN (5) a d
        // call at DEBUG (3) is dropped while w and e pass.
        if (priority < logLevel) {
            return;
        }
        // String.valueOf turns a null message into the text null instead of failing.
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, logMark + tag, text);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logMillionSecondStart(String name) {
        // Calling Start again for a running name replaces its time; the lock guards the map when
        // several threads time work at once.
        synchronized (startTimes) {
            startTimes.put(name, System.currentTimeMillis());
        }
    }

    public static void logMillionSecondStep(String name, String step) {
        Long start;
        synchronized (startTimes) {
            start = startTimes.get(name);
        }
        if (start != null) {
            // A name started at 1000 ms and stepped at 1250 ms with step "parse" logs "parse:
            // 250ms"; the entry stays for later steps.
            print(Log.DEBUG, name, step + ": " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void logMillionSecondEnd(String name) {
        Long start;
        synchronized (startTimes) {
            start = startTimes.remove(name);
        }
        if (start != null) {
            print(Log.DEBUG, name, "end: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    private static void print(int priority, String tag, String msg) {
        print(priority, tag, msg, null);
    }
}
