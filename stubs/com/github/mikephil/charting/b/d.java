package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart's IAxisValueFormatter (obfuscated com.github.mikephil.charting.b.d). */
public interface d {

    /** getFormattedValue */
    String a(float value, AxisBase axis);
}
