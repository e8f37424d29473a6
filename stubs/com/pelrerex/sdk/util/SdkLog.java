// Stand-in for the pelrerex pillow SDK's log.
package com.pelrerex.sdk.util;

import android.util.Log;

public class SdkLog {
    public static void log(String message) {
        Log.d("PillowSdk", message);
    }
}
