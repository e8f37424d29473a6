package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's ChartHighlighter (obfuscated com.github.mikephil.charting.c.b): finds the entry
 * nearest to a touch, by x value, over all data sets of the chart.
 */
public class b<T extends com.github.mikephil.charting.d.a.b> implements f {

    protected T a;
    protected List<d> b = new ArrayList<>();

    public b(T chart) {
        this.a = chart;
    }

    @Override
    public d a(float x, float y) {
        com.github.mikephil.charting.g.d pos = b(x, y);
        float xVal = (float) pos.a;
        return a(xVal, x, y);
    }

    /** the x value under a touch */
    protected com.github.mikephil.charting.g.d b(float x, float y) {
        return a.a(YAxis.AxisDependency.LEFT).a(x, y);
    }

    /** highlight for the x value closest to the touch */
    protected d a(float xVal, float x, float y) {
        List<d> closest = b(xVal, x, y);
        if (closest.isEmpty()) return null;
        d best = null;
        float distance = Float.MAX_VALUE;
        for (d h : closest) {
            float dd = a(x, y, h.c(), h.d());
            if (dd < distance) {
                distance = dd;
                best = h;
            }
        }
        return best;
    }

    /** getDistance between a touch and a highlight's pixel position */
    protected float a(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /** the data the highlighter works on */
    protected com.github.mikephil.charting.data.c a() {
        return a.getData();
    }

    /** one highlight per data set, at the entry closest to xVal */
    protected List<d> b(float xVal, float x, float y) {
        b.clear();
        com.github.mikephil.charting.data.c data = a();
        if (data == null) return b;
        for (int i = 0, n = data.d(); i < n; i++) {
            com.github.mikephil.charting.d.b.e set = data.a(i);
            if (!set.o()) continue;
            d h = a(set, i, xVal, DataSet.Rounding.CLOSEST);
            if (h != null) b.add(h);
        }
        return b;
    }

    /** highlight of the entry of set closest to xValue */
    protected d a(com.github.mikephil.charting.d.b.e set, int dataSetIndex, float xValue, DataSet.Rounding rounding) {
        Entry e = set.a(xValue, rounding);
        if (e == null) return null;
        com.github.mikephil.charting.g.d px = a.a(set.v()).b(e.getX(), e.getY());
        return new com.github.mikephil.charting.highlight.Highlight(e.getX(), e.getY(), (float) px.a, (float) px.b, dataSetIndex, set.v());
    }
}
