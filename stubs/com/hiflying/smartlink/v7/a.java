// Stand-in for the HiFlying SmartLink SDK's v7 linker (obfuscated): g() = instance, a(ms) = timeout,
// a(boolean) = only one device, a(listener), a(context, password, ssid) = start, e() = stop. The
// Wi-Fi broadcast reaches no device here, so a started setup ends with the timeout callback.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.c;

public class a {
    private static final a INSTANCE = new a();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 60000;
    private boolean onlyOne;
    private c listener;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.b();
            }
        }
    };

    public static a g() {
        return INSTANCE;
    }

    public void a(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void a(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(Context context, String password, String ssid) {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMillis);
    }

    public void e() {
        handler.removeCallbacks(timeout);
    }
}
