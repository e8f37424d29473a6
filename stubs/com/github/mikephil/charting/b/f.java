package com.github.mikephil.charting.b;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IValueFormatter (obfuscated com.github.mikephil.charting.b.f). */
public interface f {

    /** getFormattedValue */
    String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.g.j viewPortHandler);
}
