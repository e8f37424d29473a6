package com.github.mikephil.charting_v1_0.g;

import android.content.Context;
import android.util.DisplayMetrics;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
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

    /**
     * The line's colour bands along x from fromX to toX: colours[0] up to stops[0], colours[i]
     * from stops[i-1] to stops[i], the last colour after the last stop (stops are x values).
     */
    public static void a(LineDataSet set, float fromX, int toX, int[] colors, int[] stops) {
        int[] bandColors = new int[colors.length * 2];
        float[] positions = new float[colors.length * 2];
        float span = toX - fromX;
        for (int i = 0; i < colors.length; i++) {
            bandColors[2 * i] = colors[i];
            bandColors[2 * i + 1] = colors[i];
            positions[2 * i] = i == 0 ? 0f : Math.max(0f, Math.min(1f, (stops[i - 1] - fromX) / span));
            positions[2 * i + 1] = i < stops.length ? Math.max(0f, Math.min(1f, (stops[i] - fromX) / span)) : 1f;
        }
        set.a(bandColors);
        set.a(positions);
        set.setGradientRange(fromX, toX);
    }
}
