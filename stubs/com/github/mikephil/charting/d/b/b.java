package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IBarLineScatterCandleBubbleDataSet (obfuscated com.github.mikephil.charting.d.b.b). */
public interface b<T extends Entry> extends e<T> {

    /** highlight colour */
    int i();
}
