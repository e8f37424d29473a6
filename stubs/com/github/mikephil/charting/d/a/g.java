package com.github.mikephil.charting.d.a;

/** Stand-in for MPAndroidChart's LineDataProvider (obfuscated com.github.mikephil.charting.d.a.g). */
public interface g extends b {

    com.github.mikephil.charting.data.l getLineData();
}
