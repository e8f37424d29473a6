/*
 * Hosts the rounded step-outline chart: at setup it swaps in DoubleLineGradientRenderer and
 * DoubleLineHighlighter and turns off dragging, scaling, the legend and the axes. It also holds
 * the bar rectangle list that the renderer writes while building an outline and that the
 * highlighter and highlight drawing read back.
 */
package com.calrovia.uilib.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;

import java.util.List;

public class DoubleLineGradientFilledChart extends BarLineChartBase<DoubleLineData> implements
        DoubleLineChartView {
    private List<RectF> rectFList;

    public DoubleLineGradientFilledChart(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public DoubleLineGradientFilledChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleLineGradientFilledChart(Context context) {
        super(context);
    }

    @Override
    protected void a() {
        super.a();
        // The renderer gets V as its animator and U as its viewport handler, in the order its
        // constructor takes them.
        this.S = new DoubleLineGradientRenderer(this, this.V, this.U);
        setHighlighter(new DoubleLineHighlighter(this));
        initChartSettings();
    }

    protected void initChartSettings() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().e(false);

        getAxisRight().e(false);

        getAxisLeft().d(7f);
        getAxisLeft().c(0f);
        getAxisLeft().e(false);

        getXAxis().e(false);

        setTouchEnabled(true);

        setExtraTopOffset(30f);
    }

    @Override
    protected void e(Canvas canvas) {
          // Markers are drawn only when ad is set and both z() and u() return true. For each
          // highlight, high.f() is handed to D.a, the same value the renderer uses to look up the
          // highlighted set, and the marker is refreshed with a null entry before it is drawn at
          // the highlight's stored position.
          if (ad == null || !z() || !u())
              return;

          for (int i = 0; i < aa.length; i++) {
              com.github.mikephil.charting.c.d high = aa[i];
              D.a(high.f());
              ad.a(null, high);
              ad.a(canvas, high.i(), high.j());
          }
    }

    @Override
    public void h() {
        super.h();
        ((DoubleLineGradientRenderer)S).clearCache();
        invalidate();
    }

    @Override
    public DoubleLineData getDoubleLineData() {
        return D;
    }

    @Override
    public List<RectF> getRectFList() {
        return rectFList;
    }

    @Override
    public void setRectFList(List<RectF> rectFList) {
        this.rectFList = rectFList;
    }

}
