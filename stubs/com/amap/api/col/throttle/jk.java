// Stand-in for AMap SDK internals (obfuscated key store in SharedPreferences): a(ctx, key) reads,
// a(ctx, key, value) writes, b(ctx, key) removes.
package com.amap.api.col.throttle;

import android.content.Context;
import android.content.SharedPreferences;

public final class jk {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("amap_throttle", Context.MODE_PRIVATE);
    }

    public static String a(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void a(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void b(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
