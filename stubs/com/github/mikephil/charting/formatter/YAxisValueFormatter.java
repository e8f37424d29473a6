package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Stand-in for MPAndroidChart's older YAxisValueFormatter: the label for a y value. */
public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
