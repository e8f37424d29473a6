/*
 * MPAndroidChart's ChartInterface also declares getXRange, getCenterOfView and
 * getDefaultValueFormatter, which this stub leaves out.
 */
package com.github.mikephil.charting.d.a;

/** Stand-in for MPAndroidChart's ChartInterface (obfuscated com.github.mikephil.charting.d.a.e). */
public interface e {

    com.github.mikephil.charting.data.j getData();

    int getWidth();

    int getHeight();

    android.graphics.RectF getContentRect();

    float getXChartMin();

    float getXChartMax();

    float getYChartMin();

    float getYChartMax();
}
