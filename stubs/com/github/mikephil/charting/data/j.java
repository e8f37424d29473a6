package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.d;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for MPAndroidChart's ChartData (obfuscated com.github.mikephil.charting.data.j): the data sets of a chart and their value ranges. */
public class j<T extends com.github.mikephil.charting.d.b.e<? extends Entry>> {

    protected List<T> dataSets;
    protected float yMax = -Float.MAX_VALUE;
    protected float yMin = Float.MAX_VALUE;
    protected float xMax = -Float.MAX_VALUE;
    protected float xMin = Float.MAX_VALUE;

    public j() {
        dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public j(T... sets) {
        dataSets = new ArrayList<>(Arrays.asList(sets));
        b();
    }

    public j(List<T> sets) {
        dataSets = sets;
        b();
    }

    /** notifyDataChanged / calcMinMax */
    public void b() {
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        if (dataSets == null) return;
        for (T set : dataSets) {
            if (set.E() == 0) continue;
            if (set.getYMax() > yMax) yMax = set.getYMax();
            if (set.getYMin() < yMin) yMin = set.getYMin();
            if (set.getXMax() > xMax) xMax = set.getXMax();
            if (set.getXMin() < xMin) xMin = set.getXMin();
        }
    }

    /** data set count */
    public int d() {
        return dataSets == null ? 0 : dataSets.size();
    }

    /** data set count under the other release's name */
    public int getDataSetCount() {
        return d();
    }

    /** data set at index under the other release's name */
    public T getDataSet(int index) {
        return a(index);
    }

    /** the data sets */
    public List<T> i() {
        return dataSets;
    }

    /** the data sets (older name) */
    public List<T> j() {
        return dataSets;
    }

    /** data set at index */
    public T a(int index) {
        if (dataSets == null || index < 0 || index >= dataSets.size()) return null;
        return dataSets.get(index);
    }

    /** addDataSet */
    public void a(T set) {
        if (set == null) return;
        dataSets.add(set);
        b();
    }

    /** entry a highlight points at */
    public Entry a(d highlight) {
        if (highlight == null || highlight.f() >= dataSets.size()) return null;
        for (Entry e : entries(dataSets.get(highlight.f()))) {
            if (e.getX() == highlight.a()) return e;
        }
        return null;
    }

    private List<Entry> entries(T set) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < set.E(); i++) list.add(set.k(i));
        return list;
    }

    /** setDrawValues on every set */
    public void a(boolean enabled) {
        for (T set : dataSets) {
            if (set instanceof e) ((e<?>) set).b(enabled);
        }
    }

    /** setValueFormatter on every set */
    public void a(com.github.mikephil.charting.b.f formatter) {
        for (T set : dataSets) {
            if (set instanceof e) ((e<?>) set).a(formatter);
        }
    }

    /** y min */
    public float e() {
        return yMin;
    }

    /** y max */
    public float f() {
        return yMax;
    }

    /** x min */
    public float g() {
        return xMin;
    }

    /** x max */
    public float h() {
        return xMax;
    }

    /** total entry count */
    public int k() {
        int n = 0;
        for (T set : dataSets) n += set.E();
        return n;
    }
}
