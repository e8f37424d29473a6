package com.github.mikephil.charting_v1_0.data;

import android.graphics.DashPathEffect;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x BarDataSet (obfuscated com.github.mikephil.charting_v1_0.data.b). */
public class b extends DataSet<BarEntry> implements com.github.mikephil.charting_v1_0.d.b.a {

    float barSpace = 0.15f;
    int highLightAlpha = 120;
    int[] colors;
    DashPathEffect highlightDash;

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** setBarSpacePercent */
    public void a(float percent) {
        barSpace = percent / 100f;
    }

    /** setColor */
    public void a(int c) {
        color = c;
    }

    /** setColors */
    public void a(int[] colors) {
        this.colors = colors;
    }

    /** setHighlightDashPathEffect */
    public void a(DashPathEffect effect) {
        highlightDash = effect;
    }

    /** setDrawValues */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    /** setValueTextSize */
    public void b(float size) {
        // Stores the size as given, whereas MPAndroidChart converts value text size from dp to
        // pixels.
        valueTextSize = size;
    }

    /** setHighLightColor */
    public void c(int c) {
        highlightColor = c;
    }

    /** setHighLightAlpha */
    public void e(int alpha) {
        highLightAlpha = alpha;
    }

    public float f_barSpace() {
        return barSpace;
    }

    public int colorAt(int index) {
        return colors == null || colors.length == 0 ? color : colors[index % colors.length];
    }
}
