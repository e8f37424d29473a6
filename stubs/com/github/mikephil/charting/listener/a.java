/*
 * This stub only drags sideways. Unlike the library, it has no pinch zoom and no vertical drag.
 */
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Stand-in for MPAndroidChart's BarLineChartTouchListener (obfuscated com.github.mikephil.charting.listener.a):
 * a tap highlights the entry under it (and calls the chart's selection listener), a drag moves the content.
 */
public class a extends ChartTouchListener<BarLineChartBase> {

    private Matrix matrix;
    private final Matrix savedMatrix = new Matrix();
    private float startX;
    private float startY;
    private final float dragTriggerDist;
    private boolean dragging;
    private boolean dragMoves = true;

    public a(BarLineChartBase chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        this.matrix = touchMatrix;
        this.dragTriggerDist = com.github.mikephil.charting.g.i.a(dragTriggerDistance);
    }

    /** whether a drag moves the content (off: the chart stays put, a drag may still highlight) */
    public void a(boolean moves) {
        dragMoves = moves;
    }

    /** the touch matrix */
    public Matrix b() {
        return matrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        t.onTouchEvent(event);
        if (!u.isDragEnabled() && !u.isHighlightPerDragEnabled()) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the x distance starts a drag here, where the library measures the
                // straight-line distance over both axes.
                if (!dragging && Math.abs(event.getX() - startX) > dragTriggerDist) {
                    dragging = true;
                    q = ChartGesture.DRAG;
                    if (u.getOnChartGestureListener() != null) u.getOnChartGestureListener().a(event, q);
                }
                if (dragging) {
                    if (u.isDragEnabled() && dragMoves) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - startX, 0f);
                        u.getViewPortHandler().a(matrix, v, true);
                        if (u.getOnChartGestureListener() != null) u.getOnChartGestureListener().b(event, event.getX() - startX, 0f);
                    } else if (u.isHighlightPerDragEnabled()) {
                        b(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The library reports a gesture start on every press and a gesture end on every
                // lift; this stub reports them only around a drag.
                if (dragging && u.getOnChartGestureListener() != null) u.getOnChartGestureListener().b(event, q);
                dragging = false;
                q = ChartGesture.NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /** performHighlightDrag */
    protected void b(MotionEvent e) {
        com.github.mikephil.charting.c.d h = u.a(e.getX(), e.getY());
        if (h != null && !h.a(s)) {
            s = h;
            u.a(h, true);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        q = ChartGesture.SINGLE_TAP;
        if (u.getOnChartGestureListener() != null) u.getOnChartGestureListener().c(e);
        if (!u.isHighlightPerTapEnabled()) return false;
        com.github.mikephil.charting.c.d h = u.a(e.getX(), e.getY());
        a(h, e);
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        q = ChartGesture.DOUBLE_TAP;
        if (u.getOnChartGestureListener() != null) u.getOnChartGestureListener().b(e);
        if (u.isDoubleTapToZoomEnabled() && u.getData() != null && (u.l() || u.m())) {
            Matrix m = new Matrix(matrix);
            m.postScale(u.l() ? 1.4f : 1f, u.m() ? 1.4f : 1f, e.getX(), e.getY());
            u.getViewPortHandler().a(m, u, true);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        q = ChartGesture.FLING;
        if (u.getOnChartGestureListener() != null) u.getOnChartGestureListener().a(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /** computeScroll: nothing keeps moving after a fling in this stand-in */
    public void c() {
    }

    /** stopDeceleration */
    public void d() {
        dragging = false;
    }
}
