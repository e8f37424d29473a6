package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Stand-in for MPAndroidChart's ChartAnimator (obfuscated com.github.mikephil.charting.animation.a): the x and y phases (0 to 1) the renderers scale by. */
public class a {

    /**
     * phaseY has no setter and no animation here, so it stays 1; the library can also animate y.
     */
    protected float phaseY = 1f;
    protected float phaseX = 1f;
    private ValueAnimator.AnimatorUpdateListener listener;

    public a() {
    }

    public a(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    /** phaseY */
    public float a() {
        return phaseY;
    }

    /** phaseX */
    public float b() {
        return phaseX;
    }

    public void setPhaseX(float phase) {
        phaseX = phase;
    }

    /** animateX */
    public void a(int durationMillis, Easing.EasingOption easing) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animatorX.setInterpolator(Easing.a(easing));
        animatorX.setDuration(durationMillis);
        if (listener != null) animatorX.addUpdateListener(listener);
        animatorX.start();
    }
}
