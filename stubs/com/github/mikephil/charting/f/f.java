package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's CombinedChartRenderer (obfuscated com.github.mikephil.charting.f.f): the bar, candle and line renderers in turn. */
public class f extends g {

    protected List<g> a = new ArrayList<>();
    protected WeakReference<com.github.mikephil.charting.charts.Chart> b;

    public f(com.github.mikephil.charting.charts.CombinedChart chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
        b = new WeakReference<com.github.mikephil.charting.charts.Chart>(chart);
        b();
    }

    /** createRenderers */
    public void b() {
        a.clear();
        com.github.mikephil.charting.charts.CombinedChart chart = (com.github.mikephil.charting.charts.CombinedChart) b.get();
        if (chart == null) return;
        // Always adds bar, candle and line renderers in this order; the library follows the
        // chart's draw order, line before candle by default, and also adds bubble and scatter
        // renderers.
        a.add(new b(chart, h, p));
        a.add(new e(chart, h, p));
        a.add(new j(chart, h, p));
    }

    @Override
    public void a() {
        for (g r : a) if (hasData(r)) r.a();
    }

    private boolean hasData(g r) {
        com.github.mikephil.charting.charts.CombinedChart chart = (com.github.mikephil.charting.charts.CombinedChart) b.get();
        if (chart == null || chart.getData() == null) return false;
        if (r instanceof b) return chart.getBarData() != null;
        if (r instanceof e) return chart.getCandleData() != null;
        if (r instanceof j) return chart.getLineData() != null;
        return false;
    }

    @Override
    public void a(Canvas c) {
        for (g r : a) if (hasData(r)) r.a(c);
    }

    @Override
    public void b(Canvas c) {
        for (g r : a) if (hasData(r)) r.b(c);
    }

    @Override
    public void c(Canvas c) {
        for (g r : a) if (hasData(r)) r.c(c);
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        com.github.mikephil.charting.charts.CombinedChart chart = (com.github.mikephil.charting.charts.CombinedChart) b.get();
        if (chart == null) return;
        for (g r : a) {
            if (!hasData(r)) continue;
            List<com.github.mikephil.charting.c.d> mine = new ArrayList<>();
            com.github.mikephil.charting.data.c data = r instanceof b ? chart.getBarData() : r instanceof e ? chart.getCandleData() : chart.getLineData();
            for (com.github.mikephil.charting.c.d h : indices) {
                // Keeps any highlight whose set index fits this renderer's data; the library
                // matches the highlight's data index instead.
                if (h.f() < data.d()) mine.add(h);
            }
            r.a(c, mine.toArray(new com.github.mikephil.charting.c.d[0]));
        }
    }
}
