package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter (obfuscated com.github.mikephil.charting.b.d). The other
 * release the aerobics charts were built against names the axis parameter by its obfuscated base
 * (components.a) and adds getDecimalDigits; a formatter implements either form.
 */
public interface d {

    /** getFormattedValue */
    default String a(float value, AxisBase axis) {
        return a(value, (com.github.mikephil.charting.components.a) axis);
    }

    /** getFormattedValue, axis under the other release's name */
    default String a(float value, com.github.mikephil.charting.components.a axis) {
        return a(value, (AxisBase) axis);
    }

    /** getDecimalDigits */
    default int a() {
        return 0;
    }
}
