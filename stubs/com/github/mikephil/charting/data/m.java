package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import java.util.List;

/** Stand-in for MPAndroidChart's LineRadarDataSet (obfuscated com.github.mikephil.charting.data.m): fill and line width. */
public abstract class m<T extends Entry> extends n<T> {

    protected int fillColor = Color.rgb(140, 234, 255);
    protected Drawable fillDrawable;
    protected int fillAlpha = 85;
    protected float lineWidth = 2.5f;
    protected boolean drawFilled = false;

    public m(List<T> values, String label) {
        super(values, label);
    }

    public int k() {
        return fillColor;
    }

    /** setFillColor */
    public void l(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public Drawable h() {
        return fillDrawable;
    }

    /** setFillDrawable */
    public void a(Drawable drawable) {
        fillDrawable = drawable;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    /** setFillAlpha */
    public void m(int alpha) {
        fillAlpha = alpha;
    }

    /** setLineWidth in dp */
    public void h(float width) {
        lineWidth = com.github.mikephil.charting.g.i.a(Math.max(0.2f, Math.min(10f, width)));
    }

    public float S() {
        return lineWidth;
    }

    /** setDrawFilled */
    public void f(boolean filled) {
        drawFilled = filled;
    }

    public boolean T() {
        return drawFilled;
    }
}
