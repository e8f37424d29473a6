package com.github.mikephil.charting_v1_0.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x YAxis: range, labels, grid, limit lines. */
public class YAxis {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** label count */
    public int r = 6;
    public boolean forceLabels;
    public List<LimitLine> limitLines = new ArrayList<>();
    public com.github.mikephil.charting_v1_0.b.h formatter;
    public Typeface typeface;
    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public boolean enabled = true;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public boolean drawLimitLinesBehindData;
    public boolean startAtZero = true;
    public boolean inverted;
    public DashPathEffect gridDash;
    public int gridColor = Color.GRAY;
    public int axisLineColor = Color.GRAY;
    public int textColor = Color.BLACK;
    public float gridLineWidth = 1f;
    public float axisMin = Float.NaN;
    public float axisMax = Float.NaN;
    public float calcMin;
    public float calcMax;

    /** axis minimum in use */
    public float F() {
        return calcMin;
    }

    /** axis maximum in use */
    public float G() {
        return calcMax;
    }

    /** addLimitLine */
    public void a(LimitLine l) {
        limitLines.add(l);
    }

    /** removeAllLimitLines */
    public void i() {
        limitLines.clear();
    }

    public void a(com.github.mikephil.charting_v1_0.b.h f) {
        formatter = f;
    }

    public void a(Typeface tf) {
        typeface = tf;
    }

    /** typeface */
    public Typeface e() {
        return typeface;
    }

    public void a(YAxisLabelPosition pos) {
        position = pos;
    }

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** enableGridDashedLine */
    public void a(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** setGridColor */
    public void a(int color) {
        gridColor = color;
    }

    /** grid colour */
    public int s() {
        return gridColor;
    }

    /** grid line width */
    public float g() {
        return gridLineWidth;
    }

    /** setLabelCount */
    public void a(int count, boolean force) {
        // Stores any count, whereas MPAndroidChart clamps the label count to 2 to 25.
        r = count;
        forceLabels = force;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setAxisLineColor */
    public void b(int color) {
        axisLineColor = color;
    }

    /** setDrawLimitLinesBehindData */
    public void d(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    /** setTextColor */
    public void d(int color) {
        textColor = color;
    }

    public float textSize = 10f;
    public float spaceTop = 10f;
    public float xOffset = 5f;

    /** setTextSize */
    public void d(float size) {
        // Stores the size as given, whereas MPAndroidChart clamps text size to 6 to 24 and
        // converts it from dp to pixels.
        textSize = size;
    }

    /** setSpaceTop in percent */
    public void b(float percent) {
        spaceTop = percent;
    }

    /** setXOffset */
    public void c(float offset) {
        // Stores the offset as given, whereas MPAndroidChart converts it from dp to pixels.
        xOffset = offset;
    }

    /** text colour */
    public int v() {
        return textColor;
    }

    /** setEnabled */
    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    /** setAxisMinValue */
    public void e(float min) {
        axisMin = min;
    }

    /** setAxisMaxValue */
    public void f(float max) {
        axisMax = max;
    }

    /** setDrawLabels */
    public void g(boolean enabled) {
        drawLabels = enabled;
    }

    /** setStartAtZero */
    public void h(boolean enabled) {
        startAtZero = enabled;
    }

    /** range from the data unless set by hand */
    public void calculate(float dataMin, float dataMax) {
        float min = Float.isNaN(axisMin) ? (startAtZero ? Math.min(0f, dataMin) : dataMin) : axisMin;
        // Only space above the data is added here, whereas MPAndroidChart also pads below the data
        // by a percentage of the range.
        float max = Float.isNaN(axisMax) ? dataMax + Math.abs(dataMax - min) * spaceTop / 100f : axisMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        calcMin = min;
        calcMax = max;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
