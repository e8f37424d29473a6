// Stand-in for Umeng's UMConfigure, in place of the served common 1.5.3 one, which predates the
// consent calls the app makes (preInit, submitPolicyGrantResult). It keeps the members the served
// Umeng classes use (isDebugLog, umDebugLog) and starts no reporting: init only records, after the
// policy was granted, that Umeng was set up.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.debug.UMLog;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static UMLog umDebugLog = new UMLog();

    private static boolean debugLog;
    private static boolean policyGranted;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
        if (!granted) {
            initialized = false;
        }
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = policyGranted;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }
}
