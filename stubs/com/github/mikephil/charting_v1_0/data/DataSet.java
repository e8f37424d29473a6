package com.github.mikephil.charting_v1_0.data;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x DataSet: entries, label, colour and value drawing. */
public abstract class DataSet<T extends Entry> implements com.github.mikephil.charting_v1_0.d.b.e {

    protected List<T> entries;
    protected String label;
    protected int color = Color.rgb(140, 234, 255);
    protected int highlightColor = Color.rgb(255, 187, 115);
    protected boolean drawValues = true;
    protected int valueTextColor = Color.BLACK;
    protected float valueTextSize = 17f;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    @Override
    public List<T> getEntries() {
        return entries;
    }

    @Override
    public T g(int xIndex) {
        for (T e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    @Override
    public float h(int xIndex) {
        T e = g(xIndex);
        return e != null ? e.getVal() : Float.NaN;
    }

    /** entry count */
    @Override
    public int F() {
        return entries.size();
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isDrawValues() {
        return drawValues;
    }

    /**
     * Scans the entries on each call and gives Float.MAX_VALUE when there are none, whereas
     * MPAndroidChart keeps a computed range that stays 0 when empty.
     */
    public float yMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getVal());
        return min;
    }

    public float yMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getVal());
        return max;
    }
}
