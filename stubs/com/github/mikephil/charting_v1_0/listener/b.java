package com.github.mikephil.charting_v1_0.listener;

import android.view.MotionEvent;

/** Stand-in for MPAndroidChart 1.x OnChartGestureListener (obfuscated com.github.mikephil.charting_v1_0.listener.b). */
public interface b {

    /** onChartGestureStart */
    void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** onChartGestureEnd */
    void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** onChartLongPressed */
    void a(MotionEvent me);

    /** onChartDoubleTapped */
    void b(MotionEvent me);

    /** onChartSingleTapped */
    void c(MotionEvent me);

    /** onChartFling */
    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** onChartScale */
    void a(MotionEvent me, float scaleX, float scaleY);

    /** onChartTranslate */
    void b(MotionEvent me, float dX, float dY);
}
