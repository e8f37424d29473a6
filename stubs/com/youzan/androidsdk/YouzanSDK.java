// Stand-in for the Youzan shop SDK (com.youzan.androidsdk.YouzanSDK). The shop host is not reached:
// yzlogin answers with the shop session whose access token a run chose in the system property
// "standin.youzan.token", and fails when none was chosen or init was not called.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdkx5.b;

public class YouzanSDK {
    private static boolean initialized;

    public static void isDebug(boolean debug) {
    }

    public static void init(Context context, String clientId, String appKey, b adapter) {
        initialized = true;
    }

    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender, YzLoginCallback callback) {
        String token = System.getProperty("standin.youzan.token");
        if (!initialized || token == null) {
            callback.onFail("youzan login failed");
        } else {
            callback.onSuccess(new YouzanToken(userId, token));
        }
    }

    public static void userLogout(Context context) {
    }
}
