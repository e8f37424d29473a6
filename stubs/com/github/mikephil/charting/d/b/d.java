package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.CandleEntry;

/** Stand-in for MPAndroidChart's ICandleDataSet (obfuscated com.github.mikephil.charting.d.b.d). */
public interface d extends h<CandleEntry> {

    /** bar space */
    float b();

    /** shadow colour same as the candle's */
    boolean c();

    /** shadow width */
    float d();
}
