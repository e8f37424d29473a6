package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** Stand-in for MPAndroidChart's ILineDataSet (obfuscated com.github.mikephil.charting.d.b.f). */
public interface f extends h<Entry> {

    LineDataSet.Mode b();

    /** cubic intensity */
    float c();

    /** circle radius */
    float d();

    /** circle hole radius */
    float e();

    /** circle colour for an index */
    int a(int index);

    /** circle colour count */
    int D();

    /** circles drawn */
    boolean B();

    /** circle hole drawn */
    boolean C();

    /** circle hole colour */
    int L();

    /** line width */
    float S();

    /** fill drawn */
    boolean T();

    /** fill colour */
    int k();

    /** fill alpha */
    int getFillAlpha();

    /** fill drawable */
    android.graphics.drawable.Drawable h();
}
