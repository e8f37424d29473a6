package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for MPAndroidChart's CandleStickChart: one bar per entry from its low to its high. */
public class CandleStickChart extends BarLineChartBase<com.github.mikephil.charting.data.h> implements com.github.mikephil.charting.d.a.d {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MPAndroidChart's init also gives the x axis 0.5 space min and max through setSpaceMin and
     * setSpaceMax; this stub never calls those setters.
     */
    @Override
    protected void a() {
        super.a();
        S = new com.github.mikephil.charting.f.e(this, V, U);
        J.u = -0.5f;
    }

    @Override
    protected void c() {
        super.c();
        if (D == null) return;
        J.a(D.g() - 0.5f, D.h() + 0.5f);
    }

    @Override
    public com.github.mikephil.charting.data.h getCandleData() {
        return D;
    }
}
