/*
 * Holds the chart, its gesture detector and the last highlight; unlike the library's class, it has
 * no start or end actions that notify the gesture listener.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for MPAndroidChart's ChartTouchListener: the gesture detector of a chart and the last gesture. */
public abstract class ChartTouchListener<T extends com.github.mikephil.charting.charts.Chart> extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    /** last gesture */
    protected ChartGesture q = ChartGesture.NONE;
    /** last highlighted */
    protected com.github.mikephil.charting.c.d s;
    /** gesture detector */
    protected GestureDetector t;
    /** the chart */
    protected T u;

    public ChartTouchListener(T chart) {
        this.u = chart;
        t = new GestureDetector(chart.getContext(), this);
    }

    /** setLastHighlighted */
    public void a(com.github.mikephil.charting.c.d high) {
        s = high;
    }

    /** performHighlight */
    protected void a(com.github.mikephil.charting.c.d h, MotionEvent e) {
        if (h == null || h.a(s)) {
            u.a((com.github.mikephil.charting.c.d) null, true);
            s = null;
        } else {
            u.a(h, true);
            s = h;
        }
    }
}
