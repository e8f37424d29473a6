package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import java.util.List;

/** Stand-in for MPAndroidChart's LineScatterCandleRadarDataSet (obfuscated com.github.mikephil.charting.data.n): the highlight lines. */
public abstract class n<T extends Entry> extends d<T> implements com.github.mikephil.charting.d.b.h<T> {

    protected boolean drawVerticalHighlight = true;
    protected boolean drawHorizontalHighlight = true;
    protected float highlightLineWidth = 0.5f;

    public n(List<T> values, String label) {
        super(values, label);
        highlightLineWidth = com.github.mikephil.charting.g.i.a(0.5f);
    }

    /** setDrawVerticalHighlightIndicator */
    public void h(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    /** setDrawHorizontalHighlightIndicator */
    public void d(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    /** setDrawHighlightIndicators */
    public void i(boolean enabled) {
        h(enabled);
        d(enabled);
    }

    @Override
    public boolean U() {
        return drawVerticalHighlight;
    }

    @Override
    public boolean V() {
        return drawHorizontalHighlight;
    }

    /** setHighlightLineWidth in dp */
    public void i(float width) {
        highlightLineWidth = com.github.mikephil.charting.g.i.a(width);
    }

    @Override
    public float W() {
        return highlightLineWidth;
    }

    @Override
    public DashPathEffect Y() {
        return dashHighlight;
    }
}
