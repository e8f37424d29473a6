package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;

/**
 * Stand-in for MPAndroidChart's Chart: a view that keeps the data, the highlights, the marker and the listeners
 * the app hands it, draws through its renderer, and passes touches to its touch listener.
 */
public abstract class Chart<T extends com.github.mikephil.charting.data.j<? extends com.github.mikephil.charting.d.b.e<? extends Entry>>>
        extends ViewGroup implements com.github.mikephil.charting.d.a.e {

    /** the data */
    protected T D;
    /** the view port */
    protected ViewPortHandler U;
    /** the animator */
    protected ChartAnimator V;
    /** the data renderer */
    protected com.github.mikephil.charting.f.g S;
    /** the values to highlight */
    protected d[] aa;
    /** the marker */
    protected com.github.mikephil.charting.components.d ad;
    /** the x axis */
    protected XAxis J;
    /** value selection listener */
    protected com.github.mikephil.charting.listener.c M;
    /** touch listener */
    protected ChartTouchListener N;
    /** legend */
    protected Legend L;
    /** highlighter */
    protected com.github.mikephil.charting.c.f highlighter;
    protected boolean logEnabled;
    /** drag deceleration friction (0: the content stops when the finger lifts) */
    protected float k_2 = 0.9f;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected boolean drawMarkers = true;
    protected String description = "";
    protected String noDataText = "No chart data available.";
    protected Paint infoPaint;
    protected float extraTopOffset, extraRightOffset, extraBottomOffset, extraLeftOffset;
    protected boolean offsetsCalculated;
    private final ArrayList<Runnable> onLayoutJobs = new ArrayList<>();

    public Chart(Context context) {
        super(context);
        a();
        b();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        a();
        b();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        a();
        b();
    }

    /** init */
    protected void a() {
        setWillNotDraw(false);
        V = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        com.github.mikephil.charting.g.i.a(getContext());
        U = new ViewPortHandler();
        L = new Legend();
        J = new XAxis();
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(com.github.mikephil.charting.g.i.a(12f));
    }

    /** setLogEnabled */
    public void a(boolean enabled) {
        // Only stored: unlike the library, nothing in this stub writes a log when it is on.
        logEnabled = enabled;
    }

    public void setData(T data) {
        D = data;
        offsetsCalculated = false;
        if (data == null) return;
        // Unlike the library, no default value formatter is given to the data sets before the
        // refresh.
        h();
    }

    @Override
    public T getData() {
        return D;
    }

    /** clear */
    public void s() {
        D = null;
        offsetsCalculated = false;
        // Unlike the library, the touch listener's last highlight is not cleared here.
        aa = null;
        invalidate();
    }

    /** isEmpty */
    public boolean F() {
        return D == null || D.k() <= 0;
    }

    /** notifyDataSetChanged */
    public abstract void h();

    /** calculateOffsets; run once the chart is built too (the app's charts set their markers and extra offsets there before any data) */
    protected abstract void B();

    /** calculateOffsets under the other release's name (LSSleepChartView overrides it): the chart works out its offsets through it */
    protected void b() {
        B();
    }

    /** calcMinMax */
    protected abstract void c();

    public void setDescription(String desc) {
        // The text is kept but never drawn in this stub; the library draws the description on the
        // chart.
        description = desc == null ? "" : desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = com.github.mikephil.charting.g.i.a(offset);
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = com.github.mikephil.charting.g.i.a(offset);
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = com.github.mikephil.charting.g.i.a(offset);
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = com.github.mikephil.charting.g.i.a(offset);
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public Legend getLegend() {
        return L;
    }

    public XAxis getXAxis() {
        return J;
    }

    public ViewPortHandler getViewPortHandler() {
        return U;
    }

    public void setMarker(com.github.mikephil.charting.components.d marker) {
        ad = marker;
    }

    public com.github.mikephil.charting.components.d getMarker() {
        return ad;
    }

    /** setDrawMarkers */
    public void b(boolean enabled) {
        drawMarkers = enabled;
    }

    /** isDrawMarkersEnabled */
    public boolean z() {
        return drawMarkers;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.c l) {
        M = l;
    }

    public void setOnTouchListener(ChartTouchListener l) {
        N = l;
    }

    public void setHighlighter(com.github.mikephil.charting.c.b highlighter) {
        this.highlighter = highlighter;
    }

    public com.github.mikephil.charting.f.g getRenderer() {
        return S;
    }

    public void setRenderer(com.github.mikephil.charting.f.g renderer) {
        if (renderer != null) S = renderer;
    }

    public d[] getHighlighted() {
        return aa;
    }

    /** valuesToHighlight */
    public boolean u() {
        return aa != null && aa.length > 0 && aa[0] != null;
    }

    protected void setLastHighlighted(d[] highs) {
        if (N instanceof com.github.mikephil.charting.listener.a) {
            ((com.github.mikephil.charting.listener.a) N).a(highs == null || highs.length == 0 ? null : highs[0]);
        }
    }

    public void highlightValues(d[] highs) {
        aa = highs;
        setLastHighlighted(highs);
        invalidate();
    }

    /** highlightValues under the obfuscated release's name */
    public void a(d[] highs) {
        highlightValues(highs);
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (D == null || dataSetIndex < 0 || dataSetIndex >= D.d()) a((d) null, callListener);
        else a(new com.github.mikephil.charting.highlight.Highlight(x, dataSetIndex), callListener);
    }

    /** highlightValue */
    public void a(d high, boolean callListener) {
        Entry e = null;
        if (high == null) {
            aa = null;
        } else {
            e = D == null ? null : D.a(high);
            if (e == null) {
                aa = null;
                high = null;
            } else {
                aa = new d[]{high};
            }
        }
        setLastHighlighted(aa);
        if (callListener && M != null) {
            if (!u()) M.j_();
            else M.a(e, high);
        }
        invalidate();
    }

    /** getHighlightByTouchPoint */
    public d a(float x, float y) {
        if (D == null || highlighter == null) return null;
        return highlighter.a(x, y);
    }

    /** getMarkerPosition */
    protected float[] b(d high) {
        return new float[]{high.i(), high.j()};
    }

    /** drawMarkers */
    protected void e(Canvas canvas) {
        if (ad == null || !z() || !u()) return;
        for (d highlight : aa) {
            com.github.mikephil.charting.d.b.e set = D.a(highlight.f());
            Entry e = D.a(highlight);
            if (set == null || e == null) continue;
            int entryIndex = set.b(e);
            if (entryIndex > set.E() * V.b()) continue;
            float[] pos = b(highlight);
            if (!U.b(pos[0], pos[1])) continue;
            ad.a(e, highlight);
            ad.a(canvas, pos[0], pos[1]);
        }
    }

    /** drawMarkers under the other release's name (com.calrovia.chart.sleep's chart overrides it): the chart draws its markers through it */
    protected void d(Canvas canvas) {
        e(canvas);
    }

    /** animateX */
    public void a(int durationMillis, Easing.EasingOption easing) {
        V.a(durationMillis, easing);
    }

    @Override
    public float getXChartMin() {
        return J.t();
    }

    @Override
    public float getXChartMax() {
        return J.u();
    }

    @Override
    public RectF getContentRect() {
        return U.l();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (D == null) {
            if (noDataText != null && noDataText.length() > 0) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        if (!offsetsCalculated) {
            b();
            offsetsCalculated = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            U.a(w, h);
        }
        h();
        for (Runnable r : onLayoutJobs) post(r);
        onLayoutJobs.clear();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** runs the job once the chart has a size */
    public void addViewportJob(Runnable job) {
        if (U.a()) post(job);
        else onLayoutJobs.add(job);
    }

    /** clearAllViewportJobs: drops the jobs still waiting for a size */
    public void A() {
        onLayoutJobs.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) com.github.mikephil.charting.g.i.a(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (N == null || D == null || !touchEnabled) return false;
        return N.onTouch(this, event);
    }
}
