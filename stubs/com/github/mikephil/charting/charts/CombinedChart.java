/*
 * a() here has no setHighlightFullBarEnabled to pair with: e() is fixed to false, while the
 * library's CombinedChart returns a flag that setter can turn on.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for MPAndroidChart's CombinedChart: line, bar and candle data in one chart. */
public class CombinedChart extends BarLineChartBase<com.github.mikephil.charting.data.k> implements com.github.mikephil.charting.d.a.f {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        S = new com.github.mikephil.charting.f.f(this, V, U);
    }

    @Override
    public void setData(com.github.mikephil.charting.data.k data) {
        super.setData(data);
        if (S instanceof com.github.mikephil.charting.f.f) {
            ((com.github.mikephil.charting.f.f) S).b();
            S.a();
        }
    }

    @Override
    public com.github.mikephil.charting.data.l getLineData() {
        return D == null ? null : D.getLineData();
    }

    @Override
    public com.github.mikephil.charting.data.a getBarData() {
        return D == null ? null : D.getBarData();
    }

    @Override
    public com.github.mikephil.charting.data.h getCandleData() {
        return D == null ? null : D.getCandleData();
    }

    @Override
    public boolean e() {
        return false;
    }
}
