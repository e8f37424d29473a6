package com.calrovia.ble.business.log;

import android.util.Log;

/**
 * Static debug printer of the SDK: prints a message with the caller's class and a level
 * (1 error, 2 warning, 3 info) while printing is open.
 */
public class BleDebugLogger {

    private static boolean printEnabled = true;

    public static void printMessage(Object caller, String msg, int level) {
        if (!printEnabled || msg == null) {
            return;
        }
        String tag = caller == null ? "LsBle" : (caller instanceof Class ? ((Class<?>) caller).getSimpleName() : caller.getClass().getSimpleName());
        if (level == 1) {
            Log.e(tag, msg);
        } else if (level == 2) {
            Log.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void openPrintMessage() {
        printEnabled = true;
    }

    public static void cancelPrintMessage() {
        printEnabled = false;
    }
}
