/*
 * Lays out one x step per label across the content width, scrolls by a pixel translation clamped
 * to the zoomed width, and draws data, highlight lines, left-axis limit lines, x labels and
 * markers. Unlike MPAndroidChart, it has no pinch or double-tap zoom, no fling, no y-axis labels
 * or grid, no right axis, no legend and no description text.
 */
package com.github.mikephil.charting_v1_0.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MPAndroidChart 1.x BarLineChartBase: x labels from the data, a left y axis, zoom (visible x range)
 * and scrolling, limit lines, the highlighted x index with its marker, and the value selection listener.
 */
public abstract class BarLineChartBase extends View {

    /** highlight per tap enabled */
    public boolean n = true;
    /** draw the highlighted entry's marker above the chart */
    public boolean A;
    /** the second line of the no-data text */
    public String V;
    /** colour of the no-data text */
    public int W = Color.rgb(247, 189, 51);
    /** size of the no-data text in dp */
    public int ab = 12;

    protected j data;
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected final XAxis xAxis = new XAxis();
    protected final Legend legend = new Legend();
    protected final com.github.mikephil.charting_v1_0.g.g viewPort = new com.github.mikephil.charting_v1_0.g.g();
    protected d[] highlighted;
    protected MarkerView markerView;
    protected Map<Integer, MarkerView> markerViews;
    protected com.github.mikephil.charting_v1_0.listener.c selectionListener;
    protected com.github.mikephil.charting_v1_0.listener.b gestureListener;
    protected boolean touchEnabled = true;
    protected boolean dragEnabled = true;
    protected boolean drawMarkerViews = true;
    protected String noDataText = "No chart data available.";
    protected String description = "";
    protected float extraTop, extraRight, extraBottom, extraLeft;
    protected float minOffset = 15f;
    protected float visibleScale = 1f;
    protected float transX;
    protected float phaseX = 1f;
    protected int pendingXIndex = -1;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private float lastTouchX;

    public BarLineChartBase(Context c) {
        super(c);
        gestures = init();
    }

    public BarLineChartBase(Context c, AttributeSet a) {
        super(c, a);
        gestures = init();
    }

    public BarLineChartBase(Context c, AttributeSet a, int s) {
        super(c, a, s);
        gestures = init();
    }

    private GestureDetector init() {
        com.github.mikephil.charting_v1_0.g.f.b(getContext());
        return new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) gestureListener.c(e);
                if (n) highlightAtPixel(e.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragEnabled) {
                    transX -= dx;
                    clampTranslation();
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setData(j data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public j getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public com.github.mikephil.charting_v1_0.g.g getViewPortHandler() {
        return viewPort;
    }

    public d[] getHighlighted() {
        return highlighted;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public void setMarkerView(Map<Integer, MarkerView> views) {
        markerViews = views;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting_v1_0.listener.c l) {
        selectionListener = l;
    }

    public void setOnChartGestureListener(com.github.mikephil.charting_v1_0.listener.b l) {
        gestureListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setIsDrag(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * This setter and the next four ignore their argument in this stub, while in MPAndroidChart
     * they switch scaling, pinch zoom, double-tap zoom, drag deceleration and highlighting while
     * dragging.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawHighlightCenter(boolean enabled) {
        A = enabled;
    }

    /**
     * Ignored here, while MPAndroidChart switches the grid background behind the content.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Stored but never drawn in this stub, while MPAndroidChart draws the description text on the
     * chart.
     */
    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        V = text;
    }

    public void setNoDataTextColor(int color) {
        W = color;
    }

    public void setNoDataTextSize(int size) {
        ab = size;
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setDragOffsetX(int offset) {
        viewPort.c(offset);
    }

    /** setViewPortOffsets in dp */
    public void c(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        minOffset = 0f;
    }

    /** notifyDataSetChanged */
    public void a() {
        invalidate();
    }

    /** fitScreen */
    public void k() {
        visibleScale = 1f;
        transX = 0f;
        invalidate();
    }

    /** clears the highlight */
    public void x() {
        highlighted = null;
        invalidate();
    }

    /** zoom: the x range shown is the data's range divided by the factor (0 keeps it) */
    public void b(float scaleX) {
        if (scaleX > 0f) visibleScale = Math.max(1f, scaleX);
        clampTranslation();
        invalidate();
    }

    /** highlightValue at an x index of a data set */
    public void a(int xIndex, int dataSetIndex) {
        highlighted = xIndex < 0 ? null : new d[]{new d(xIndex, dataSetIndex)};
        invalidate();
    }

    /** scrolls so that the x index sits at the given pixel and selects the value there, as a tap on it does */
    public void b(int xIndex, int pixelX) {
        transX += pixelX - xPixel(xIndex);
        clampTranslation();
        if (data == null) invalidate();
        else select(xIndex);
    }

    /** animateX */
    public void a(int durationMillis, Easing.EasingOption easing) {
        // The easing option is ignored, so the phase follows ValueAnimator's default interpolator
        // rather than the chosen easing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    public int getLowestVisibleXIndex() {
        return Math.max(0, (int) Math.ceil(xIndexAt(contentLeft())));
    }

    public int getHighestVisibleXIndex() {
        return Math.min(xCount() - 1, (int) Math.floor(xIndexAt(contentRight())));
    }

    protected int xCount() {
        return data == null ? 0 : Math.max(1, data.j().size());
    }

    protected float contentLeft() {
        return com.github.mikephil.charting_v1_0.g.f.a(Math.max(minOffset, extraLeft));
    }

    protected float contentRight() {
        return getWidth() - com.github.mikephil.charting_v1_0.g.f.a(Math.max(minOffset, extraRight));
    }

    protected float contentTop() {
        return com.github.mikephil.charting_v1_0.g.f.a(Math.max(minOffset, extraTop));
    }

    protected float contentBottom() {
        float labels = xAxis.drawLabels && xAxis.enabled ? com.github.mikephil.charting_v1_0.g.f.a(xAxis.textSize + 4f) : 0f;
        return getHeight() - com.github.mikephil.charting_v1_0.g.f.a(Math.max(minOffset, extraBottom)) - labels;
    }

    /** width of one x step in pixels */
    protected float step() {
        int count = xCount();
        return (contentRight() - contentLeft()) * visibleScale / Math.max(1, count);
    }

    /** pixel x of the middle of an x index */
    public float xPixel(int xIndex) {
        return contentLeft() + transX + (xIndex + 0.5f) * step();
    }

    protected float xIndexAt(float pixel) {
        return (pixel - contentLeft() - transX) / step() - 0.5f;
    }

    /** pixel y of a value on the left axis */
    public float yPixel(float value) {
        float range = axisLeft.G() - axisLeft.F();
        float bottom = contentBottom(), top = contentTop();
        return bottom - (value - axisLeft.F()) / (range == 0 ? 1f : range) * (bottom - top);
    }

    protected void clampTranslation() {
        float contentWidth = contentRight() - contentLeft();
        float min = -(contentWidth * visibleScale - contentWidth) - viewPort.dragOffsetRight;
        transX = Math.max(min, Math.min(viewPort.dragOffsetLeft, transX));
    }

    protected void highlightAtPixel(float x) {
        if (data == null) return;
        select(Math.round(xIndexAt(x)));
    }

    private void select(int xIndex) {
        for (int i = 0; i < data.k().size(); i++) {
            Entry e = data.k().get(i).g(xIndex);
            if (e != null) {
                d h = new d(xIndex, i);
                highlighted = new d[]{h};
                if (selectionListener != null) selectionListener.a(e, i, h);
                invalidate();
                return;
            }
        }
        highlighted = null;
        if (selectionListener != null) selectionListener.a();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingXIndex >= 0 && w > 0) {
            int xIndex = pendingXIndex;
            pendingXIndex = -1;
            transX -= xPixel(xIndex) - step() / 2f - contentLeft();
            clampTranslation();
        }
    }

    /**
     * Only a single tap and a drag have an effect here, and the gesture listener gets just the
     * start, end and single-tap callbacks, while MPAndroidChart also reports long presses, double
     * taps, flings, scaling and translation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            if (gestureListener != null) gestureListener.a(event, com.github.mikephil.charting_v1_0.listener.ChartTouchListener.ChartGesture.NONE);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.b(event, Math.abs(event.getX() - lastTouchX) > 0
                    ? com.github.mikephil.charting_v1_0.listener.ChartTouchListener.ChartGesture.DRAG
                    : com.github.mikephil.charting_v1_0.listener.ChartTouchListener.ChartGesture.SINGLE_TAP);
        }
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(W);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(com.github.mikephil.charting_v1_0.g.f.a(ab));
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (V != null) canvas.drawText(V, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
            return;
        }
        axisLeft.calculate(data.getYMin(), data.getYMax());
        if (axisLeft.drawLimitLinesBehindData) drawLimitLines(canvas);
        int save = canvas.save();
        canvas.clipRect(contentLeft(), 0, contentRight(), getHeight());
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(save);
        if (!axisLeft.drawLimitLinesBehindData) drawLimitLines(canvas);
        drawXLabels(canvas);
        drawMarker(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected void drawLimitLines(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LimitLine l : axisLeft.getLimitLines()) {
            float y = yPixel(l.getLimit());
            p.setStyle(Paint.Style.STROKE);
            p.setColor(l.lineColor);
            p.setStrokeWidth(com.github.mikephil.charting_v1_0.g.f.a(l.lineWidth));
            p.setPathEffect(l.dash);
            canvas.drawLine(contentLeft(), y, contentRight(), y, p);
        }
    }

    /**
     * The axis position is never read, so labels always sit at the bottom, while MPAndroidChart's
     * x axis places them by its position setting, which defaults to the top.
     */
    protected void drawXLabels(Canvas canvas) {
        if (!xAxis.enabled || !xAxis.drawLabels) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.textColor);
        paint.setTextSize(com.github.mikephil.charting_v1_0.g.f.a(xAxis.textSize));
        List<p> labels = data.j();
        for (int i = 0; i < labels.size(); i++) {
            p label = labels.get(i);
            if (!label.b()) continue;
            float x = xPixel(i);
            if (x < contentLeft() || x > contentRight()) continue;
            String text = label.a();
            if (xAxis.D() != null) text = xAxis.D().a(text, i, viewPort);
            canvas.drawText(text == null ? "" : text, x, getHeight() - com.github.mikephil.charting_v1_0.g.f.a(Math.max(minOffset, extraBottom)), paint);
        }
    }

    protected void drawHighlight(Canvas canvas) {
        if (highlighted == null) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(255, 187, 115));
        p.setStrokeWidth(com.github.mikephil.charting_v1_0.g.f.a(1f));
        for (d h : highlighted) {
            float x = xPixel(h.b());
            canvas.drawLine(x, contentTop(), x, contentBottom(), p);
        }
    }

    protected void drawMarker(Canvas canvas) {
        if (!drawMarkerViews || highlighted == null) return;
        for (d h : highlighted) {
            com.github.mikephil.charting_v1_0.d.b.e set = data.a(h.a());
            Entry e = set == null ? null : set.g(h.b());
            if (e == null) continue;
            MarkerView mv = markerViews != null && markerViews.get(h.a()) != null ? markerViews.get(h.a()) : markerView;
            if (mv == null) continue;
            mv.a(e, h);
            mv.a(e, h, highlighted);
            mv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mv.layout(0, 0, mv.getMeasuredWidth(), mv.getMeasuredHeight());
            float x = xPixel(h.b());
            float y = A ? 0f : yPixel(e.getVal());
            mv.a(canvas, x, y, x - contentLeft(), contentRight() - contentLeft());
        }
    }
}
