package com.github.mikephil.charting.b;

/** Stand-in for MPAndroidChart's IFillFormatter (obfuscated com.github.mikephil.charting.b.e): where a line's fill ends. */
public interface e {

    /** getFillLinePosition */
    float a(com.github.mikephil.charting.d.b.f dataSet, com.github.mikephil.charting.d.a.g dataProvider);
}
