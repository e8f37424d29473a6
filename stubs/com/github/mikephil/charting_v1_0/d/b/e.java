package com.github.mikephil.charting_v1_0.d.b;

import com.github.mikephil.charting_v1_0.data.Entry;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x IDataSet (obfuscated com.github.mikephil.charting_v1_0.d.b.e). */
public interface e {

    List<? extends Entry> getEntries();

    /** entry at an x index, or null */
    Entry g(int xIndex);

    /** getYValForXIndex: the value at an x index, NaN when no entry has it */
    float h(int xIndex);

    /** entry count */
    int F();

    /** colour */
    int getColor();

    boolean isDrawValues();
}
