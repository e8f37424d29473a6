package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: two y axes and an x axis with their renderers and transformers,
 * drag/zoom settings, and the drawing order (grid, data, limit lines, axes, labels, highlights, marker).
 */
public abstract class BarLineChartBase<T extends com.github.mikephil.charting.data.c<? extends com.github.mikephil.charting.d.b.b<? extends Entry>>>
        extends Chart<T> implements com.github.mikephil.charting.d.a.b {

    /** left axis */
    protected YAxis n;
    /** right axis */
    protected YAxis o;
    /** left axis renderer */
    protected com.github.mikephil.charting.f.t p;
    /** right axis renderer */
    protected com.github.mikephil.charting.f.t q;
    /** left transformer */
    protected Transformer r;
    /** right transformer */
    protected Transformer s;
    /** x axis renderer */
    protected com.github.mikephil.charting.renderer.XAxisRenderer t;
    protected boolean drawGridBackground;
    protected Paint gridBackgroundPaint;
    protected boolean dragEnabled = true;
    protected boolean scaleXEnabled = true;
    protected boolean scaleYEnabled = true;
    protected boolean pinchZoom;
    protected boolean doubleTapToZoom = true;
    protected boolean highlightPerDrag = true;
    protected float minOffset = 15f;
    protected com.github.mikephil.charting.listener.b gestureListener;
    private final float[] visibleBuffer = new float[2];
    /** position buffer */
    protected float[] aw = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        n = new YAxis(YAxis.AxisDependency.LEFT);
        o = new YAxis(YAxis.AxisDependency.RIGHT);
        r = new Transformer(U);
        s = new Transformer(U);
        p = new com.github.mikephil.charting.f.t(U, n, r);
        q = new com.github.mikephil.charting.f.t(U, o, s);
        t = new com.github.mikephil.charting.f.q(U, J, r);
        setHighlighter(new com.github.mikephil.charting.c.b<BarLineChartBase>(this));
        N = D();
        gridBackgroundPaint = new Paint();
        gridBackgroundPaint.setStyle(Paint.Style.FILL);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    /** the touch listener the chart starts with */
    protected com.github.mikephil.charting.listener.ChartTouchListener D() {
        return new com.github.mikephil.charting.listener.a(this, U.q(), 3f);
    }

    public YAxis getAxisLeft() {
        return n;
    }

    public YAxis getAxisRight() {
        return o;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? n : o;
    }

    @Override
    public Transformer a(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? r : s;
    }

    @Override
    public boolean c(YAxis.AxisDependency axis) {
        return getAxis(axis).C();
    }

    public void setXAxisRenderer(com.github.mikephil.charting.renderer.XAxisRenderer renderer) {
        t = renderer;
    }

    public void setOnChartGestureListener(com.github.mikephil.charting.listener.b l) {
        gestureListener = l;
    }

    public com.github.mikephil.charting.listener.b getOnChartGestureListener() {
        return gestureListener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDrag;
    }

    public void setMinOffset(float minOffset) {
        this.minOffset = minOffset;
    }

    /** pixel distance between two x values */
    public float d(int fromX, int toX) {
        float[] pts = {fromX, 0f, toX, 0f};
        a(YAxis.AxisDependency.LEFT).a(pts);
        return Math.abs(pts[2] - pts[0]);
    }

    /** scale x enabled */
    public boolean l() {
        return scaleXEnabled;
    }

    /** scale y enabled */
    public boolean m() {
        return scaleYEnabled;
    }

    /** fitScreen: no zoom, no scroll */
    public void E() {
        Matrix m = new Matrix();
        U.a(m, this, false);
        postInvalidate();
    }

    /** moveViewToX: scrolls so the x value is at the content's left edge */
    public void a(float xValue) {
        float[] pts = {xValue, 0f};
        a(YAxis.AxisDependency.LEFT).a(pts);
        Matrix m = new Matrix(U.q());
        m.postTranslate(U.g() - pts[0], 0f);
        // Applied at once, unlike the library, which queues the move as a job that waits until the
        // chart has a size.
        U.a(m, this, true);
    }

    /** highlightValue at x in a data set, calling the listener */
    public void a(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    /** runs the job once the chart has its size */
    public void a(Runnable job) {
        addViewportJob(job);
    }

    /** x position in pixels of an entry */
    public float getEntryXPosition(Entry e) {
        float[] pts = {e.getX(), e.getY()};
        a(YAxis.AxisDependency.LEFT).a(pts);
        return pts[0];
    }

    @Override
    public void h() {
        if (D == null) return;
        if (S != null) S.a();
        c();
        p.a(n.t(), n.u(), n.C());
        q.a(o.t(), o.u(), o.C());
        t.a(J.t(), J.u(), false);
        // Unlike the library, no legend is computed before the offsets are worked out.
        b();
    }

    @Override
    protected void c() {
        if (D == null) return;
        J.a(D.g(), D.h());
        n.a(minY(YAxis.AxisDependency.LEFT), maxY(YAxis.AxisDependency.LEFT));
        o.a(minY(YAxis.AxisDependency.RIGHT), maxY(YAxis.AxisDependency.RIGHT));
    }

    private float minY(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (Object o : D.i()) {
            com.github.mikephil.charting.d.b.e set = (com.github.mikephil.charting.d.b.e) o;
            if (set.v() == axis && set.E() > 0) min = Math.min(min, set.getYMin());
        }
        return min == Float.MAX_VALUE ? D.e() : min;
    }

    private float maxY(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (Object o : D.i()) {
            com.github.mikephil.charting.d.b.e set = (com.github.mikephil.charting.d.b.e) o;
            if (set.v() == axis && set.E() > 0) max = Math.max(max, set.getYMax());
        }
        return max == -Float.MAX_VALUE ? D.f() : max;
    }

    @Override
    protected void B() {
        float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;
        if (n.A() && n.h() && n.E() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            offsetLeft += n.v() + com.github.mikephil.charting.g.i.a(p.a(), n.p()) + n.v();
        }
        if (o.A() && o.h() && o.E() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            offsetRight += o.v() + com.github.mikephil.charting.g.i.a(q.a(), o.p()) + o.v();
        }
        if (J.A() && J.h()) {
            t.a().setTextSize(J.y());
            float xLabelHeight = com.github.mikephil.charting.g.i.b(t.a(), "Q") + J.w();
            if (J.B() == XAxis.XAxisPosition.BOTTOM) offsetBottom += xLabelHeight;
            else if (J.B() == XAxis.XAxisPosition.TOP) offsetTop += xLabelHeight;
            else if (J.B() == XAxis.XAxisPosition.BOTH_SIDED) {
                offsetBottom += xLabelHeight;
                offsetTop += xLabelHeight;
            }
        }
        // No legend space enters the offsets here, unlike the library.
        offsetTop += extraTopOffset;
        offsetRight += extraRightOffset;
        offsetBottom += extraBottomOffset;
        offsetLeft += extraLeftOffset;
        float min = com.github.mikephil.charting.g.i.a(minOffset);
        U.a(Math.max(min, offsetLeft), Math.max(min, offsetTop), Math.max(min, offsetRight), Math.max(min, offsetBottom));
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        s.a(J.t(), J.v_, o.v_, o.t());
        r.a(J.t(), J.v_, n.v_, n.t());
        s.a(false);
        r.a(false);
    }

    @Override
    public float getYChartMin() {
        return Math.min(n.t(), o.t());
    }

    @Override
    public float getYChartMax() {
        return Math.max(n.u(), o.u());
    }

    public float getYMax() {
        return D == null ? 0f : D.f();
    }

    @Override
    public float getLowestVisibleX() {
        visibleBuffer[0] = U.g();
        visibleBuffer[1] = U.i();
        a(YAxis.AxisDependency.LEFT).b(visibleBuffer);
        return Math.max(J.t(), visibleBuffer[0]);
    }

    @Override
    public float getHighestVisibleX() {
        visibleBuffer[0] = U.h();
        visibleBuffer[1] = U.i();
        a(YAxis.AxisDependency.LEFT).b(visibleBuffer);
        return Math.min(J.u(), visibleBuffer[0]);
    }

    /** zoom by the given factors around the value (x, y) */
    public void a(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis) {
        Matrix m = new Matrix();
        m.set(U.q());
        float[] pts = {xValue, yValue};
        a(axis).a(pts);
        m.postScale(scaleX, scaleY, pts[0], pts[1]);
        // Also applied at once here, where the library queues the zoom as a viewport job.
        U.a(m, this, false);
        postInvalidate();
    }

    /** drawGridBackground */
    protected void a(Canvas c) {
        // Only the fill is drawn; the library also draws the grid border here when borders are on,
        // which this stub cannot set.
        if (drawGridBackground) c.drawRect(U.l(), gridBackgroundPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (D == null) return;
        // Unlike the library, there is no auto-scaling of the y range to the visible x values
        // before the axes are computed.
        a(canvas);
        if (n.A()) p.a(n.t(), n.u(), n.C());
        if (o.A()) q.a(o.t(), o.u(), o.C());
        if (J.A()) t.a(J.t(), J.u(), false);
        t.b(canvas);
        p.c(canvas);
        q.c(canvas);
        t.c(canvas);
        p.b(canvas);
        q.b(canvas);
        if (n.o()) p.e(canvas);
        if (o.o()) q.e(canvas);
        int clip = canvas.save();
        if (!(S instanceof com.github.mikephil.charting.f.b) || ((com.github.mikephil.charting.f.b) S).isClipToContent()) canvas.clipRect(U.l());
        S.a(canvas);
        if (u()) S.a(canvas, aa);
        canvas.restoreToCount(clip);
        S.c(canvas);
        if (!n.o()) p.e(canvas);
        if (!o.o()) q.e(canvas);
        t.e(canvas);
        t.a(canvas);
        p.a(canvas);
        q.a(canvas);
        S.b(canvas);
        // Unlike the library, neither the legend nor the description is drawn before the markers.
        d(canvas);
    }
}
