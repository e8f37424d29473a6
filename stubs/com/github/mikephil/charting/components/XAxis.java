package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis: position, label rotation and clipping of the first and last labels. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public int E = 1;
    public int F = 1;
    private float labelRotationAngle = 0f;
    private boolean avoidFirstLastClipping = false;
    private XAxisPosition position = XAxisPosition.TOP;

    private java.util.List<? extends com.github.mikephil.charting.data.f> labelEntries;

    /** the entries the labels stand for */
    public void a(java.util.List<? extends com.github.mikephil.charting.data.f> entries) {
        labelEntries = entries;
    }

    public XAxis() {
        yOffset = com.github.mikephil.charting.g.i.a(4f);
    }

    /** setPosition */
    public void a(XAxisPosition pos) {
        position = pos;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition B() {
        return position;
    }

    /** setLabelRotationAngle */
    public void h(float angle) {
        labelRotationAngle = angle;
    }

    public float C() {
        return labelRotationAngle;
    }

    /** setAvoidFirstLastClipping */
    public void h(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean D() {
        return avoidFirstLastClipping;
    }
}
