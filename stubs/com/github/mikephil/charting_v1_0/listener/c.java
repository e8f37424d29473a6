package com.github.mikephil.charting_v1_0.listener;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.Entry;

/** Stand-in for MPAndroidChart 1.x OnChartValueSelectedListener (obfuscated com.github.mikephil.charting_v1_0.listener.c). */
public interface c {

    /** onValueSelected */
    void a(Entry e, int dataSetIndex, d h);

    /** onNothingSelected */
    void a();
}
