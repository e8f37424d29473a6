package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** Stand-in for MPAndroidChart's ChartAnimator under its plain name; the work is in com.github.mikephil.charting.animation.a. */
public class ChartAnimator extends a {

    public ChartAnimator() {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        super(listener);
    }
}
