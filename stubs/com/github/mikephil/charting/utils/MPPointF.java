package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointF under its plain name (a = x, b = y). */
public class MPPointF extends com.github.mikephil.charting.g.e {

    public MPPointF(float x, float y) {
        super(x, y);
    }
}
