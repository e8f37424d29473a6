package com.github.mikephil.charting_v1_0.g;

import android.content.Context;
import android.util.DisplayMetrics;
import java.text.DecimalFormat;

/** Stand-in for MPAndroidChart 1.x Utils (obfuscated com.github.mikephil.charting_v1_0.g.f). */
public abstract class f {

    private static DisplayMetrics metrics;

    /** init */
    public static void b(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** convertDpToPixel */
    public static float a(float dp) {
        if (metrics == null) metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    /** formatNumber: the number with the given decimals, grouped by thousands when asked */
    public static String a(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) pattern.append('0');
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }
}
