package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's BarChart: bar data, bars drawn by the bar renderer. */
public class BarChart extends BarLineChartBase<com.github.mikephil.charting.data.a> implements com.github.mikephil.charting.d.a.a {

    protected boolean highlightFullBar = false;
    protected boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        // Unlike the library, no bar highlighter is set here.
        S = new com.github.mikephil.charting.f.b(this, V, U);
        J.u = -0.5f;
    }

    @Override
    protected void c() {
        super.c();
        if (D == null) return;
        float half = D.a() / 2f;
        // Both branches add half a bar, so fitBars does nothing; the library adds it only with
        // fitBars on.
        if (fitBars) J.a(D.g() - half, D.h() + half);
        else J.a(D.g() - half, D.h() + half);
    }

    @Override
    public com.github.mikephil.charting.data.a getBarData() {
        return D;
    }

    @Override
    public boolean e() {
        return highlightFullBar;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** the bounds of a bar in pixels */
    public RectF getBarBounds(BarEntry e) {
        RectF bounds = new RectF();
        com.github.mikephil.charting.d.b.a set = null;
        for (com.github.mikephil.charting.d.b.a s : D.i()) {
            if (s.b(e) >= 0) set = s;
        }
        if (set == null) {
            bounds.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return bounds;
        }
        float y = e.getY();
        float x = e.getX();
        float barWidth = D.a();
        bounds.set(x - barWidth / 2f, y >= 0 ? y : 0, x + barWidth / 2f, y <= 0 ? y : 0);
        a(set.v()).a(bounds);
        return bounds;
    }
}
