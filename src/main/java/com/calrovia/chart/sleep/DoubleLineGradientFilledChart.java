/*
 * A chart view for DoubleLineData that installs its own DoubleLineRenderer and
 * DoubleLineHighlighter during setup and applies a fixed, non-draggable and non-zoomable look.
 * Marker drawing runs once per highlight, and each highlight is pushed into the chart data before
 * its marker calls. When data changes, the renderer's onDataChanged is called and the view is
 * redrawn. It also holds a list of rectangles that only changes through setRectFList.
 */
package com.calrovia.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.calrovia.uilib.chart.sleep.DoubleLineChartView;
import com.calrovia.uilib.chart.sleep.DoubleLineData;
import com.calrovia.uilib.chart.sleep.DoubleLineHighlighter;
import com.github.mikephil.charting.charts.BarLineChartBase;

import java.util.List;

public class DoubleLineGradientFilledChart extends BarLineChartBase<DoubleLineData> implements DoubleLineChartView {


    public DoubleLineGradientFilledChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DoubleLineGradientFilledChart (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleLineGradientFilledChart (Context context) {
        super(context);
    }

    @Override
    protected void a() {
        super.a();
        S = new DoubleLineRenderer(this, V, U);
        setHighlighter(new DoubleLineHighlighter(this));
        configureChart();
    }

    /**
     * Dragging, scaling and double-tap zoom are switched off while touch stays on, so taps still
     * reach the highlighter installed in a(). The blank no-data text means an empty chart shows
     * nothing, and the extra top offset reserves 30 units above the plot.
     */
    protected void configureChart() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().d(false);
        getAxisRight().d(false);

        getAxisLeft().b(7.0F);
        getAxisLeft().a(0.0F);
        getAxisLeft().d(false);

        getXAxis().d(false);
        setTouchEnabled(true);
        setExtraTopOffset(30f);
    }



    /**
     * Draws all MarkerViews on the highlighted positions.
     */
    @Override
    protected void d(Canvas canvas) {
        // Nothing is drawn unless all three guards pass.
        if (ad == null || !z() || !u())
            return;

        for (int i = 0; i < aa.length; i++) {

            com.github.mikephil.charting.c.d highlight = aa[i];

            DoubleLineData data = D;
            // The data's highlight index is set from each highlight before the two calls on ad.
            // Each pass of the loop therefore sees its own highlight in the shared DoubleLineData,
            // and the index left behind is the last highlight's.
            data.setHighlightIndex(highlight.f());

            ad.a(null, highlight);

            ad.a(canvas, highlight.i(), highlight.j());
        }
    }


    @Override
    public void h() {
        super.h();
        ((DoubleLineRenderer)S).onDataChanged();
        invalidate();
    }

    @Override
    public DoubleLineData getDoubleLineData() {
        return D;
    }

    /**
     * Stays null until setRectFList is called, and the getter returns the stored list itself.
     */
    private List<RectF> rectFList;

    @Override
    public List<RectF> getRectFList() {
        return rectFList;
    }

    @Override
    public void setRectFList(List<RectF> rectFList) {
        this.rectFList = rectFList;
    }
}
