package com.github.mikephil.charting_v1_0.g;

import android.graphics.RectF;

/** Stand-in for MPAndroidChart 1.x ViewPortHandler (obfuscated com.github.mikephil.charting_v1_0.g.g): content area and drag offsets. */
public class g {

    public final RectF content = new RectF();
    public float dragOffsetLeft;
    public float dragOffsetRight;

    /** drag offset on both sides */
    public void c(float offset) {
        dragOffsetLeft = offset;
        dragOffsetRight = offset;
    }

    /** drag offset on the left */
    public void a(float offset) {
        dragOffsetLeft = offset;
    }

    /** drag offset on the right */
    public void b(float offset) {
        dragOffsetRight = offset;
    }

    /** drag offset on the left */
    public void l(float offset) {
        dragOffsetLeft = offset;
    }
}
