/*
 * Tracks a per-day count, kept under key as a "date|count" string, and uses it to decide whether
 * another call is allowed and what limit applies. c() allows a call unless today's stored count
 * has reached dailyLimit. a_(count) adds count to today's total, or starts over from count when
 * the stored date is another day. When ia.j returns 1, c() always allows and a_ records nothing.
 */
package com.amap.api.col.throttle;

import android.content.Context;
import android.text.TextUtils;

public final class ll extends lo {
    private int dailyLimit;
    private boolean enabled;
    private Context context;
    private int limit;

    /**
     * a() uses this only when it is above zero and below Integer.MAX_VALUE, otherwise it falls
     * back to Integer.MAX_VALUE.
     */
    private int defaultLimit = 0;

    private String key = "iKey";

    /**
     * A defaultLimit of 0 means a() returns Integer.MAX_VALUE, or c's a() value if larger,
     * whenever it does not use limit.
     */
    public ll(Context context, boolean enabled, int limit, int dailyLimit, String key) {
        setFields(context, enabled, limit, dailyLimit, key, 0);
    }


    public ll(Context context, boolean enabled, int limit, int dailyLimit,
                          String key, int defaultLimit) {
        setFields(context, enabled, limit, dailyLimit, key, defaultLimit);
    }

    private void setFields(Context context, boolean enabled, int limit, int dailyLimit,
                           String key, int defaultLimit) {
        this.context = context;
        this.enabled = enabled;
        this.limit = limit;
        this.dailyLimit = dailyLimit;
        this.key = key;
        this.defaultLimit = defaultLimit;
    }


    // 存储格式为 "yyyyMMdd|次数"
    @Override
    protected final boolean c() {
        if (ia.j(context) == 1) {
            return true;
        }
        if (!enabled) {
            // 如果没有开启按天存储，
            return false;
        }
        String stored = jk.a(context, key);
        if (TextUtils.isEmpty(stored)) {
            return true;
        }
        // The pipe is escaped because split takes a regex. Example: with "<today>|3" and
        // dailyLimit 5, 3 < 5 gives true, while "<today>|5" gives false.
        String[] parts = stored.split("\\|");
        if ((parts == null) || (parts.length < 2)) {
            jk.b(context, key);
            // 当前调用次数为0, 返回可以继续调用
            return true;
        }
        String storedDate = parts[0];
        String today = ij.a(System.currentTimeMillis(), "yyyyMMdd");

        if (today.equals(storedDate))
            return Integer.parseInt(parts[1]) < this.dailyLimit;

        // A count stored for another day does not count against today.
        return true;
    }

    @Override
    public final int a() {
        int i = 0;
        int j = ia.j(context);
        // Example: with limit 0 and defaultLimit 20 the result is 20, and with defaultLimit 0 it
        // is Integer.MAX_VALUE.
        if ((j == 1) || (this.limit <= 0)) {
            if ((this.defaultLimit > 0) && (this.defaultLimit < Integer.MAX_VALUE)) {
                i = this.defaultLimit;
            } else {
                i = Integer.MAX_VALUE;
            }
        } else {
            i = this.limit;
        }

        // Math.max lets c raise the result but never lower it.
        if (this.c != null) {
            i = Math.max(i, this.c.a());
        }

        return i;
    }

    @Override
    public final void a_(int count) {
        if (ia.j(context) == 1) {
            return;
        }
        String today = ij.a(System.currentTimeMillis(), "yyyyMMdd");
        String stored = jk.a(context, key);
        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split("\\|");
            if ((parts != null) && (parts.length >= 2)) {
                // Example: "<today>|4" with count 2 stores "<today>|6", while a value from another
                // day stores "<today>|2".
                if (today.equals(parts[0]))
                    count += Integer.parseInt(parts[1]);
            } else {
                jk.b(context, key);
            }
        }

        jk.a(context, key, today + "|" + count);
    }
}
