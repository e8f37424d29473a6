// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK (obfuscated OneKeyLoginManager:
// a() = the instance). No carrier is reachable: init and the number pre-fetch answer 1022 (done).
// The one-tap sign-in opens the sign-in screen (view.ShanYanOneKeyActivity, answer 1000 "shown")
// when a run chose the SIM's carrier token in the system property "standin.shanyan.token"; its
// button then answers with {"token": ...} and code 1000. With no token chosen (no SIM) it fails
// with 1023 and shows no screen. b() closes the sign-in screen.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.e.c;
import com.chuanglan.shanyan_sdk.e.d;
import com.chuanglan.shanyan_sdk.e.f;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.f.b;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import org.json.JSONObject;

public class a_2 {
    static final int CODE_DONE = 1022;
    static final int CODE_AUTH_OK = 1000;
    static final int CODE_AUTH_FAILED = 1023;

    private static final a_2 INSTANCE = new a_2();
    private Context context;
    private b config;
    private String token;
    private g openListener;
    private f authListener;
    private Activity screen;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, d listener) {
        this.context = context.getApplicationContext();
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
        if (token == null || context == null) {
            openListener.a(CODE_AUTH_FAILED, "{\"message\":\"no carrier number\"}");
            return;
        }
        this.token = token;
        this.openListener = openListener;
        this.authListener = authListener;
        // opened from the screen that set up its views, else from the context given at init
        Context from = config != null && !config.customViews.isEmpty() ? config.customViews.get(0).getContext() : context;
        from.startActivity(new Intent(from, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void b() {
        if (screen != null) {
            screen.finish();
            screen = null;
        }
    }

    // ---- the sign-in screen ----

    public b config() {
        return config;
    }

    public void screenShown(Activity screen) {
        this.screen = screen;
        if (openListener != null) {
            openListener.a(CODE_AUTH_OK, "{\"message\":\"screen shown\"}");
        }
    }

    public void screenGone(Activity screen) {
        if (this.screen == screen) {
            this.screen = null;
        }
    }

    /** The screen's one-tap button: the token goes to the sign-in listener and the screen closes. */
    public void authorize() {
        f listener = authListener;
        b();
        if (listener != null) {
            listener.a(CODE_AUTH_OK, new JSONObject(java.util.Collections.singletonMap("token", token)).toString());
        }
    }
}
