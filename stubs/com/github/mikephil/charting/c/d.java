package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.YAxis;

/** Stand-in for MPAndroidChart's Highlight (obfuscated com.github.mikephil.charting.c.d): which entry is selected and where it is drawn. */
public class d {

    private float x = Float.NaN;
    private float y = Float.NaN;
    private float xPx;
    private float yPx;
    private int dataIndex = -1;
    private int dataSetIndex;
    private int stackIndex = -1;
    private YAxis.AxisDependency axis;
    private float drawX;
    private float drawY;

    public d(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public d(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this.x = x;
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
        this.dataSetIndex = dataSetIndex;
        this.axis = axis;
    }

    public d(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex, YAxis.AxisDependency axis) {
        this(x, y, xPx, yPx, dataSetIndex, axis);
        this.stackIndex = stackIndex;
    }

    /** x value */
    public float a() {
        return x;
    }

    /** y value */
    public float b() {
        return y;
    }

    /** x in pixels */
    public float c() {
        return xPx;
    }

    /** y in pixels */
    public float d() {
        return yPx;
    }

    /** data index (combined charts) */
    public int e() {
        return dataIndex;
    }

    public void a(int index) {
        dataIndex = index;
    }

    /** data set index */
    public int f() {
        return dataSetIndex;
    }

    /** stack index */
    public int g() {
        return stackIndex;
    }

    /** axis */
    public YAxis.AxisDependency h() {
        return axis;
    }

    /** setDraw */
    public void a(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public void setDraw(float x, float y) {
        a(x, y);
    }

    /** drawX */
    public float i() {
        return drawX;
    }

    /** drawY */
    public float j() {
        return drawY;
    }

    /** equalTo */
    public boolean a(d h) {
        if (h == null) return false;
        return dataSetIndex == h.dataSetIndex && x == h.x && stackIndex == h.stackIndex && dataIndex == h.dataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex + ", stackIndex (only stacked barentry): " + stackIndex;
    }
}
