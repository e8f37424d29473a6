package gz.calrovia.weidong.utils;

import android.util.Log;

/** Debug messages of the data parsers and sync code, to the system log. */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void printWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void printError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
