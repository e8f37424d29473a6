package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's AxisBase: range, labels (count, formatter), grid and axis lines, limit lines. */
public abstract class AxisBase extends a {

    protected com.github.mikephil.charting.b.d valueFormatter;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    /** the label values */
    public float[] b = new float[0];
    /** the label count in use */
    public int d;
    protected int labelCount = 6;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected boolean forceLabels;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean centerAxisLabels;
    protected DashPathEffect gridDashPathEffect;
    protected List<LimitLine> limitLines = new ArrayList<>();
    protected boolean drawLimitLinesBehindData;
    protected boolean customAxisMin;
    protected boolean customAxisMax;
    public float t;
    public float u;
    public float v_ = 0f;
    protected float spaceMin;
    protected float spaceMax;

    public AxisBase() {
        textSize = com.github.mikephil.charting.g.i.a(10f);
        xOffset = com.github.mikephil.charting.g.i.a(5f);
        yOffset = com.github.mikephil.charting.g.i.a(5f);
    }

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean a() {
        return drawGridLines;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean b() {
        return drawAxisLine;
    }

    /** setCenterAxisLabels */
    public void c(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean c() {
        return centerAxisLabels && d > 0;
    }

    /** setGridColor */
    public void a(int color) {
        gridColor = color;
    }

    public int e() {
        return gridColor;
    }

    /** setAxisLineWidth in dp */
    public void a(float width) {
        axisLineWidth = com.github.mikephil.charting.g.i.a(width);
    }

    public float f() {
        return axisLineWidth;
    }

    /** setGridLineWidth in dp */
    public void b(float width) {
        gridLineWidth = com.github.mikephil.charting.g.i.a(width);
    }

    public float g() {
        return gridLineWidth;
    }

    /** setAxisLineColor */
    public void b(int color) {
        axisLineColor = color;
    }

    public int s() {
        return axisLineColor;
    }

    /** setDrawLabels */
    public void g(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean h() {
        return drawLabels;
    }

    /** setLabelCount */
    public void a(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setLabelCount(int count, boolean force) {
        a(count, force);
    }

    public int i() {
        return labelCount;
    }

    public boolean j() {
        return forceLabels;
    }

    /** setGranularity */
    public void c(int granularityValue) {
        granularity = granularityValue;
        granularityEnabled = true;
    }

    /** setGranularityEnabled */
    public void f(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean k() {
        return granularityEnabled;
    }

    public float l() {
        return granularity;
    }

    /** addLimitLine */
    public void a(LimitLine l) {
        limitLines.add(l);
    }

    public void addLimitLine(LimitLine l) {
        a(l);
    }

    /** removeAllLimitLines */
    public void m() {
        limitLines.clear();
    }

    /** limit lines */
    public List<LimitLine> n() {
        return limitLines;
    }

    /** setDrawLimitLinesBehindData */
    public void d(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public boolean o() {
        return drawLimitLinesBehindData;
    }

    /** the longest label text */
    public String p() {
        String longest = "";
        for (int i = 0; i < b.length; i++) {
            String text = getFormattedLabel(i);
            if (text != null && longest.length() < text.length()) longest = text;
        }
        return longest;
    }

    /** formatted label at index */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= b.length) return "";
        return q().a(b[index], this);
    }

    /** value formatter (default: value with as many decimals as the step needs) */
    public com.github.mikephil.charting.b.d q() {
        if (valueFormatter == null) {
            valueFormatter = new com.github.mikephil.charting.b.d() {
                @Override
                public String a(float value, AxisBase axis) {
                    // Unlike the library's default formatter, which uses a fixed count of decimals
                    // worked out from the label step, this one ignores the step: values within
                    // 0.0001 of a whole number print as integers (2.00003 gives "2"), others as
                    // Float.toString (2.5 gives "2.5").
                    return Math.abs(value - Math.round(value)) < 1e-4 ? String.valueOf(Math.round(value)) : String.valueOf(value);
                }
            };
        }
        return valueFormatter;
    }

    /** setValueFormatter */
    public void a(com.github.mikephil.charting.b.d f) {
        valueFormatter = f;
    }

    public void setValueFormatter(com.github.mikephil.charting.b.d f) {
        valueFormatter = f;
    }

    /** enableGridDashedLine */
    public void a(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect r() {
        return gridDashPathEffect;
    }

    /** setAxisMinimum */
    public void c(float min) {
        customAxisMin = true;
        u = min;
        v_ = Math.abs(t - u);
    }

    /** setAxisMaximum */
    public void d(float max) {
        customAxisMax = true;
        t = max;
        v_ = Math.abs(t - u);
    }

    /** resetAxisMinimum */
    public void F() {
        customAxisMin = false;
    }

    /** resetAxisMaximum */
    public void G() {
        customAxisMax = false;
    }

    /** axis minimum */
    public float t() {
        return u;
    }

    /** axis maximum */
    public float u() {
        return t;
    }

    /** calculate: range from the data's min and max unless set by hand */
    public void a(float dataMin, float dataMax) {
        // spaceMin and spaceMax are never assigned in this stub, so both stay 0 and the range is
        // the bare data range, while the library's setSpaceMin and setSpaceMax can widen it.
        float min = customAxisMin ? u : dataMin - spaceMin;
        float max = customAxisMax ? t : dataMax + spaceMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        u = min;
        t = max;
        v_ = Math.abs(max - min);
    }
}
