/*
 * Debug logging helpers that append the caller's source file and line to each message, gated by
 * the enabled flag. getCallerLocation walks the current stack and reports the first frame outside
 * Thread and this class. logToServer also writes through LogicServices file operations whatever
 * the flag says.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.format;

import android.util.Log;

import gz.calrovia.weidong.logic.LogicServices;

import java.util.Arrays;
import java.util.List;

public class BloodSugarLogger {

    /**
     * Public and mutable, so any caller can switch console output on or off; the file write in
     * logToServer ignores it.
     */
    public static boolean enabled = true;

    /**
     * Native frames are skipped too; it returns null when no frame qualifies, and formatMessage
     * then prints "null".
     */
    private static String getCallerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            for (StackTraceElement trace : stackTraceElements) {
                if (!trace.isNativeMethod() &&
                        !trace.getClassName().equals(Thread.class.getName()) &&
                        !trace.getClassName().equals(BloodSugarLogger.class.getName())) {
                    return "(" + trace.getFileName() + ":" + trace.getLineNumber() + ") ]";
                }
            }
        }
        return null;
    }

    public static void logMessage(String message) {
        if (enabled) {
            Log.e("@@", formatMessage(message));
        }
    }

    public static void logValue(Object object) {
        if (enabled) {
            Log.e("@@", formatMessage(object.toString()));
        }
    }

    public static void logList(List list) {
        if (enabled) {
            // A null list is logged as plain "null", with no caller location.
            Log.e("@@", list != null ? formatMessage(Arrays.toString(list.toArray())) : "null");
        }
    }

    public static void logToServer(Object object){
        LogicServices.getInstance().getFileOperations().writeLog("@@:"+object.toString());
        logValue(object);
    }

    public static void logWithTag(String tag, String message) {
        if (enabled) {
            Log.i(tag, formatMessage(message));
        }
    }

    private static String formatMessage(String message) {
        return message + " ;" + getCallerLocation();
    }

}
