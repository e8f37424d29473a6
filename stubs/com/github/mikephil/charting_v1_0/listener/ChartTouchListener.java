package com.github.mikephil.charting_v1_0.listener;

/** Stand-in for MPAndroidChart 1.x ChartTouchListener: the gestures. */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
