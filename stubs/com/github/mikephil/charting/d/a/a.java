package com.github.mikephil.charting.d.a;

/** Stand-in for MPAndroidChart's BarDataProvider (obfuscated com.github.mikephil.charting.d.a.a). */
public interface a extends b {

    com.github.mikephil.charting.data.a getBarData();

    /** highlight full bar */
    boolean e();
}
