/*
 * Bar chart view built on ColorBarChart that puts a ChartScrollHelper into N during a(), forwards
 * computeScroll to it and resets it from s(). Bars are drawn through a NoOpColorBarRenderer built
 * from this chart, V and U, and highlight lookups ignore the x they are given.
 */
package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;

import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.scroll.ChartScrollHelper;
import gz.calrovia.weidong.ui.chart.highlight2.NoOpColorBarRenderer;

public class BarScrollChart extends ColorBarChart {

    public BarScrollChart(Context context) {
        super(context);
    }

    public BarScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void B() {
        super.B();
        // Runs after super.B(), so the zero minimum offset is the value in effect when B()
        // returns.
        setMinOffset(0f);
    }


    @Override
    protected void a() {
        a(true);
        super.a();
        // Created after super.a() returns, so N holds this helper, built from the chart, U.q() and
        // 3.0F, once a() ends.
        N = new ChartScrollHelper(this, U.q(), 3.0F);
    }


    @Override
    public void s() {
        // super.s() runs first and the helper is reset afterwards; the cast below requires N to
        // still hold the ChartScrollHelper set in a().
        super.s();
        ((ChartScrollHelper) N).resetScroll();
    }


    @Override
    protected com.github.mikephil.charting.f.b getBarChartRenderer() {
        return new NoOpColorBarRenderer(this, V, U);
    }

    // always highlight the entry under the horizontal centre of the chart
    @Override
    public d a(float x, float y) {
        // The x argument is ignored and y passes through unchanged, so every call uses the same x
        // pixel, U.o() / 2.
        float xPixel = U.o() / 2.0F;
        return super.a(xPixel, y);
    }

    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.c l) {
        super.setOnChartValueSelectedListener(l);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The instanceof check skips forwarding when N holds anything other than a
        // ChartScrollHelper.
        if (N instanceof ChartScrollHelper) {
            ((ChartScrollHelper) N).computeScroll();
        }

    }
}
