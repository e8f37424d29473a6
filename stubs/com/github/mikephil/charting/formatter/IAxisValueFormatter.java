package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart's IAxisValueFormatter under its plain names; an axis calls it through com.github.mikephil.charting.b.d. */
public interface IAxisValueFormatter extends com.github.mikephil.charting.b.d {

    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();

    @Override
    default String a(float value, AxisBase axis) {
        return getFormattedValue(value, axis);
    }
}
