package com.github.mikephil.charting.d.b;

import android.graphics.DashPathEffect;
import android.graphics.Shader;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IDataSet (obfuscated com.github.mikephil.charting.d.b.e). */
public interface e<T extends Entry> {

    /** entry count */
    int E();

    /** entry at index */
    T k(int index);

    /** entry closest to x */
    T e(float x);

    /** entry closest to x with the given rounding */
    T a(float x, DataSet.Rounding rounding);

    /** index of the entry */
    int b(Entry e);

    /** index of the entry closest to x */
    int a(float x, float closestToY, DataSet.Rounding rounding);

    /** highlight enabled */
    boolean o();

    /** visible */
    boolean u();

    /** axis dependency */
    YAxis.AxisDependency v();

    /** first colour */
    int l();

    /** colour for an index */
    int c(int index);

    /** all colours */
    java.util.List<Integer> getColors();

    /** label */
    String n();

    /** value formatter */
    com.github.mikephil.charting.b.f getValueFormatter();

    /** value text colour */
    int getValueTextColor(int index);

    /** value text size */
    float p();

    /** value drawing enabled */
    boolean q();

    float getYMin();

    float getYMax();

    /** y max */
    float H();

    float getXMin();

    float getXMax();

    /** gradient shader across the content, or null */
    Shader a(com.github.mikephil.charting.g.j viewPortHandler, float[] pts, int startIndex, Shader.TileMode tileMode);
}
