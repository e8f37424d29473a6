package com.github.mikephil.charting.d.b;

import android.graphics.DashPathEffect;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's ILineScatterCandleRadarDataSet (obfuscated com.github.mikephil.charting.d.b.h). */
public interface h<T extends Entry> extends b<T> {

    /** vertical highlight line enabled */
    boolean U();

    /** horizontal highlight line enabled */
    boolean V();

    /** highlight line width */
    float W();

    /** highlight dash effect */
    DashPathEffect Y();
}
