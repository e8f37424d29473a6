package com.github.mikephil.charting_v1_0.d.b;

/** Stand-in for MPAndroidChart 1.x ILineDataSet (obfuscated com.github.mikephil.charting_v1_0.d.b.f). */
public interface f extends e {
}
