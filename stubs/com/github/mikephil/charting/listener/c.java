package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's OnChartValueSelectedListener (obfuscated com.github.mikephil.charting.listener.c). */
public interface c {

    /** onValueSelected */
    void a(Entry e, d h);

    /** onNothingSelected */
    void j_();
}
