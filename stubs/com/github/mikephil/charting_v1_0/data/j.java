package com.github.mikephil.charting_v1_0.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x LineData (obfuscated com.github.mikephil.charting_v1_0.data.j): x labels and data sets. */
public class j {

    protected List<p> xVals;
    protected List<com.github.mikephil.charting_v1_0.d.b.e> dataSets = new ArrayList<>();

    /**
     * Accepts data sets of any size, whereas MPAndroidChart throws IllegalArgumentException when a
     * set has more entries than there are x values.
     */
    public j(List<p> xVals, List<? extends com.github.mikephil.charting_v1_0.d.b.e> sets) {
        this.xVals = xVals == null ? new ArrayList<p>() : xVals;
        if (sets != null) dataSets.addAll(sets);
    }

    public j(p[] xVals, List<? extends com.github.mikephil.charting_v1_0.d.b.e> sets) {
        this(java.util.Arrays.asList(xVals), sets);
    }

    /** x labels */
    public List<p> j() {
        return xVals;
    }

    /** data sets */
    public List<com.github.mikephil.charting_v1_0.d.b.e> k() {
        return dataSets;
    }

    /** data set at index */
    public com.github.mikephil.charting_v1_0.d.b.e a(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /**
     * Recomputed on each call, whereas MPAndroidChart computes the range once when the data is
     * built.
     */
    float yMin() {
        float min = Float.MAX_VALUE;
        for (com.github.mikephil.charting_v1_0.d.b.e s : dataSets) min = Math.min(min, ((DataSet<?>) s).yMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    float yMax() {
        float max = -Float.MAX_VALUE;
        for (com.github.mikephil.charting_v1_0.d.b.e s : dataSets) max = Math.max(max, ((DataSet<?>) s).yMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getYMin() {
        return yMin();
    }

    public float getYMax() {
        return yMax();
    }
}
