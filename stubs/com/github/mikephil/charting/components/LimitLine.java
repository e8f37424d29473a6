package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/** Stand-in for MPAndroidChart's LimitLine: a horizontal line at a value with a label, plus the start and end insets of this build. */
public class LimitLine extends a {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, LEFT_CENTER, LEFT_OUTSIDE
    }

    private float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    private String label = "";
    private DashPathEffect dashPathEffect = null;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private float startOffset;
    private float endOffset;
    private float labelInset;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** limit value */
    public float b() {
        return limit;
    }

    /** setLineWidth in dp (0.2 to 12) */
    public void a(float width) {
        lineWidth = com.github.mikephil.charting.g.i.a(Math.max(0.2f, Math.min(12f, width)));
    }

    public float c() {
        return lineWidth;
    }

    /** setLineColor */
    public void a(int color) {
        lineColor = color;
    }

    public int d() {
        return lineColor;
    }

    /** enableDashedLine */
    public void a(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect e() {
        return dashPathEffect;
    }

    /** setTextStyle */
    public void a(Paint.Style style) {
        textStyle = style;
    }

    public Paint.Style f() {
        return textStyle;
    }

    /** setLabelPosition */
    public void a(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public LimitLabelPosition g() {
        return labelPosition;
    }

    /** setLabel */
    public void a(String label) {
        this.label = label;
    }

    public String h() {
        return label;
    }

    /** inset of the line's start from the content's left, in dp */
    public void b(float dp) {
        startOffset = com.github.mikephil.charting.g.i.a(dp);
    }

    public float i() {
        return startOffset;
    }

    /** inset of the line's end from the content's right, in dp */
    public void c(float dp) {
        endOffset = com.github.mikephil.charting.g.i.a(dp);
    }

    public float j() {
        return endOffset;
    }

    /** gap between the line's start and its label, in dp */
    public void d(float dp) {
        labelInset = com.github.mikephil.charting.g.i.a(dp);
    }

    public float k() {
        return labelInset;
    }
}
