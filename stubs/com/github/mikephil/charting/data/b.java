package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/** Stand-in for MPAndroidChart's BarDataSet (obfuscated com.github.mikephil.charting.data.b): bars, stacks, highlight alpha, border. */
public class b extends d<BarEntry> implements com.github.mikephil.charting.d.b.a {

    private int stackSize = 1;
    private float barBorderWidth = 0f;
    private int barBorderColor = Color.BLACK;
    private int highLightAlpha = 120;
    private float radius = 0f;

    public b(List<BarEntry> values, String label) {
        super(values, label);
        highlightColor = Color.rgb(0, 0, 0);
        // Only the stack size is worked out here, and null entries are skipped. MPAndroidChart's
        // BarDataSet constructor also counts the entries including their stacks, and this stub
        // keeps no such count.
        for (BarEntry e : r) {
            float[] vals = e == null ? null : e.getYVals();
            if (vals != null && vals.length > stackSize) stackSize = vals.length;
        }
    }

    @Override
    public boolean c() {
        return stackSize > 1;
    }

    @Override
    public int d() {
        return stackSize;
    }

    @Override
    public List<Integer> k() {
        return colors;
    }

    /** setHighLightAlpha */
    public void a(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public int g() {
        return highLightAlpha;
    }

    /** setBarBorderWidth */
    public void b(float width) {
        barBorderWidth = width;
    }

    @Override
    public float e() {
        return barBorderWidth;
    }

    /** setBarBorderColor */
    public void i(int color) {
        barBorderColor = color;
    }

    @Override
    public int f() {
        return barBorderColor;
    }

    /** corner radius of the bars */
    public void a(float radius) {
        this.radius = radius;
    }

    @Override
    public float j() {
        return radius;
    }
}
