package com.github.mikephil.charting_v1_0.d.b;

/** Stand-in for MPAndroidChart 1.x IBarDataSet (obfuscated com.github.mikephil.charting_v1_0.d.b.a). */
public interface a extends e {
}
