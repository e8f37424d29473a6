package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet: line mode, circles and an optional gradient of the line colours. */
public class LineDataSet extends m<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private List<Integer> circleColors = new ArrayList<>();
    private int circleHoleColor = Color.WHITE;
    private float circleRadius = com.github.mikephil.charting.g.i.a(8f);
    private float circleHoleRadius = com.github.mikephil.charting.g.i.a(4f);
    private float cubicIntensity = 0.2f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float[] gradientPositions;
    private com.github.mikephil.charting.b.e fillFormatter;
    private android.graphics.DashPathEffect lineDash;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public Mode b() {
        return mode;
    }

    public void a(Mode mode) {
        this.mode = mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** setCubicIntensity (0.05 to 1) */
    public void d(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    @Override
    public float c() {
        return cubicIntensity;
    }

    /** setCircleRadius in dp */
    public void a(float radius) {
        // Any radius is accepted in this stub, whereas MPAndroidChart's setCircleRadius ignores
        // values below 1 dp and only logs them.
        circleRadius = com.github.mikephil.charting.g.i.a(radius);
    }

    @Override
    public float d() {
        return circleRadius;
    }

    /** setCircleHoleRadius in dp */
    public void g(float radius) {
        // Any hole radius is accepted here, whereas MPAndroidChart's setCircleHoleRadius ignores
        // values below 0.5 dp and only logs them.
        circleHoleRadius = com.github.mikephil.charting.g.i.a(radius);
    }

    @Override
    public float e() {
        return circleHoleRadius;
    }

    /** setCircleColors */
    public void b(List<Integer> colors) {
        circleColors = colors;
    }

    /** setCircleColor */
    public void i(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    @Override
    public int D() {
        return circleColors.size();
    }

    @Override
    public int a(int index) {
        return circleColors.get(index % circleColors.size());
    }

    /** setCircleHoleColor */
    public void j(int color) {
        circleHoleColor = color;
    }

    @Override
    public int L() {
        return circleHoleColor;
    }

    /** setDrawCircles */
    public void g(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean B() {
        return drawCircles;
    }

    /** setDrawCircleHole */
    public void c(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean C() {
        return drawCircleHole;
    }

    /** fill alpha given as a plain number */
    public void g(int alpha) {
        m(alpha);
    }

    /** positions of the line colours when they form a gradient from bottom to top */
    public void a(float[] positions) {
        gradientPositions = positions;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    /** setFillFormatter */
    public void a(com.github.mikephil.charting.b.e formatter) {
        fillFormatter = formatter;
    }

    public com.github.mikephil.charting.b.e getFillFormatter() {
        return fillFormatter;
    }

    /** disableDashedLine */
    public void f() {
        lineDash = null;
    }
}
