package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's IBarDataSet (obfuscated com.github.mikephil.charting.d.b.a). */
public interface a extends b<BarEntry> {

    /** stacked */
    boolean c();

    /** stack size */
    int d();

    /** bar border width */
    float e();

    /** bar border colour */
    int f();

    /** the colours */
    java.util.List<Integer> k();

    /** highlight alpha */
    int g();

    /** corner radius of the bars */
    float j();
}
