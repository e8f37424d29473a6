package com.github.mikephil.charting.d.a;

import com.github.mikephil.charting.components.YAxis;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataProvider (obfuscated com.github.mikephil.charting.d.a.b). */
public interface b extends e {

    /** transformer of an axis */
    com.github.mikephil.charting.utils.Transformer a(YAxis.AxisDependency axis);

    /** axis inverted */
    boolean c(YAxis.AxisDependency axis);

    @Override
    com.github.mikephil.charting.data.c getData();

    float getLowestVisibleX();

    float getHighestVisibleX();
}
