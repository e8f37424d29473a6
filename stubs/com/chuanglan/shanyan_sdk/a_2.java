// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK (obfuscated OneKeyLoginManager:
// a() = the instance). No carrier is reachable: init and the number pre-fetch answer 1022 (done),
// and the one-tap sign-in answers with the carrier token a run chose in the system property
// "standin.shanyan.token" ({"token": ...} with code 1000), or with failure code 1023 when none
// was chosen. b() closes the sign-in screen.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.e.c;
import com.chuanglan.shanyan_sdk.e.d;
import com.chuanglan.shanyan_sdk.e.f;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.f.b;

import org.json.JSONObject;

public class a_2 {
    static final int CODE_DONE = 1022;
    static final int CODE_AUTH_OK = 1000;
    static final int CODE_AUTH_FAILED = 1023;

    private static final a_2 INSTANCE = new a_2();
    private b config;
    private boolean screenOpen;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, d listener) {
        listener.a(CODE_DONE, "{\"message\":\"init done\"}");
    }

    public void a(c listener) {
        listener.a(CODE_DONE, "{\"message\":\"prefetch done\"}");
    }

    public void a(b config) {
        this.config = config;
    }

    public void a(boolean hideScreen, g openListener, f authListener) {
        String token = System.getProperty("standin.shanyan.token");
        if (token == null) {
            openListener.a(CODE_AUTH_FAILED, "{\"message\":\"no carrier number\"}");
            return;
        }
        screenOpen = true;
        openListener.a(CODE_AUTH_OK, "{\"message\":\"screen shown\"}");
        authListener.a(CODE_AUTH_OK, new JSONObject(java.util.Collections.singletonMap("token", token)).toString());
    }

    public void b() {
        screenOpen = false;
    }
}
