// Obfuscated name of Umeng's MobclickAgent (stand-in, see com.umeng.analytics): a(page) = onPageStart,
// b(page) = onPageEnd, a(context, eventId) = onEvent.
package com.e.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class b_2 {
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
