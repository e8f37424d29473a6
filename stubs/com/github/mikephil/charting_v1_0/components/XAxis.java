package com.github.mikephil.charting_v1_0.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Stand-in for MPAndroidChart 1.x XAxis: labels from the data's x values. */
public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public com.github.mikephil.charting_v1_0.b.g formatter;
    public Typeface typeface;
    public XAxisPosition position = XAxisPosition.TOP;
    public boolean enabled = true;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public boolean avoidFirstLastClipping;
    public boolean adjustXLabels;
    public float textSize = 10f;
    public int textColor = Color.BLACK;
    public int gridColor = Color.GRAY;
    public int axisLineColor = Color.GRAY;
    public float labelRotation;
    public float yOffset;
    public float axisLineWidth = 1f;
    public int labelsToSkip;
    public int labelColorHighlight = Color.BLACK;

    public void a(com.github.mikephil.charting_v1_0.b.g f) {
        formatter = f;
    }

    /** the value formatter */
    public com.github.mikephil.charting_v1_0.b.g D() {
        return formatter;
    }

    public void a(Typeface tf) {
        typeface = tf;
    }

    public void a(XAxisPosition pos) {
        position = pos;
    }

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setYOffset */
    public void a(float offset) {
        // Stores the offset as given, whereas MPAndroidChart converts it from dp to pixels.
        yOffset = offset;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setGridColor */
    public void b(int color) {
        gridColor = color;
    }

    /** setAvoidFirstLastClipping */
    public void c(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** setLabelRotationAngle */
    public void c(float angle) {
        labelRotation = angle;
    }

    /** setAxisLineColor */
    public void c(int color) {
        axisLineColor = color;
    }

    /** setDrawLabels */
    public void d(boolean enabled) {
        drawLabels = enabled;
    }

    /** setTextSize */
    public void d(float size) {
        // Stores the size as given, whereas MPAndroidChart clamps text size to 6 to 24 and
        // converts it from dp to pixels.
        textSize = size;
    }

    /** setTextColor */
    public void d(int color) {
        textColor = color;
    }

    /** colour of the highlighted label */
    public void e(int color) {
        labelColorHighlight = color;
    }

    /** setEnabled */
    public void f(boolean enabled) {
        this.enabled = enabled;
    }

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** setLabelsToSkip */
    public void g(int count) {
        // A negative count is kept as is here, whereas MPAndroidChart raises it to 0.
        labelsToSkip = count;
    }

    /** adjust the labels to the data */
    public void h(boolean enabled) {
        adjustXLabels = enabled;
    }
}
