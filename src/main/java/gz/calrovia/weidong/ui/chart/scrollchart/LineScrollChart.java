/*
 * Line chart view on AppLineChart that puts a ChartScrollHelper into N during a(), forwards
 * computeScroll to it and exposes resetScroll for callers. It also keeps a protected scrolling
 * flag that the a(MotionEvent, ...) and b(MotionEvent, ...) overrides switch on and off, and
 * highlight lookups ignore the x they are given.
 */
package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.listener.ChartTouchListener;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.scroll.ChartScrollHelper;

public class LineScrollChart extends AppLineChart {

    /**
     * Becomes true after a(MotionEvent, ...) and false after b(MotionEvent, ...); both overrides
     * call super first.
     */
    protected boolean scrolling = false;

    public LineScrollChart(Context context) {
        super(context);
    }

    @Override
    protected void B() {
        super.B();
        // Runs after super.B(), so the zero minimum offset is the value in effect when B()
        // returns.
        setMinOffset(0f);
    }

    public LineScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.a(me, lastPerformedGesture);
        scrolling = true;
    }

    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.b(me, lastPerformedGesture);
        scrolling = false;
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
    protected void a() {
        a(true);
        super.a();
        // Created after super.a() returns, so N holds this helper, built from the chart, U.q() and
        // 3.0F, once a() ends.
        N = new ChartScrollHelper(this, U.q(), 3.0F);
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

    /**
     * Public entry point to reset the helper; it does nothing if N is not a ChartScrollHelper.
     */
    public void resetScroll() {
        if (N instanceof ChartScrollHelper) {
            ((ChartScrollHelper) N).resetScroll();
        }
    }
}
