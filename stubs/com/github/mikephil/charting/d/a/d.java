package com.github.mikephil.charting.d.a;

/** Stand-in for MPAndroidChart's CandleDataProvider (obfuscated com.github.mikephil.charting.d.a.d). */
public interface d extends b {

    com.github.mikephil.charting.data.h getCandleData();
}
