package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointD under its plain name (a = x, b = y). */
public class MPPointD extends com.github.mikephil.charting.g.d {

    public MPPointD(double x, double y) {
        super(x, y);
    }
}
