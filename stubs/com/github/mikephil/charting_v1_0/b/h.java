package com.github.mikephil.charting_v1_0.b;

import com.github.mikephil.charting_v1_0.components.YAxis;

/** Stand-in for MPAndroidChart 1.x YAxisValueFormatter (obfuscated com.github.mikephil.charting_v1_0.b.h). */
public interface h {

    /** getFormattedValue */
    String a(float value, YAxis yAxis);
}
