package com.github.mikephil.charting.d.a;

/** Stand-in for MPAndroidChart's CombinedDataProvider (obfuscated com.github.mikephil.charting.d.a.f). */
public interface f extends a, g, d {
}
