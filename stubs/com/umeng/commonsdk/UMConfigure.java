// Stand-in for the Umeng common SDK's UMConfigure. The served Umeng jars (analytics 7.5.3, common
// 1.5.3) cannot be loaded by a Java 7+ verifier (their classes lack stack map frames), so the called
// Umeng classes are replaced here. Nothing is reported: init only records, after the policy was
// granted, that Umeng was set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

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
}
