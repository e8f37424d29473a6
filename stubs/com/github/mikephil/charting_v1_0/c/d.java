package com.github.mikephil.charting_v1_0.c;

/** Stand-in for MPAndroidChart 1.x Highlight (obfuscated com.github.mikephil.charting_v1_0.c.d): an x index in a data set. */
public class d {

    private final int xIndex;
    private final int dataSetIndex;

    public d(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    /** data set index */
    public int a() {
        return dataSetIndex;
    }

    /** x index */
    public int b() {
        return xIndex;
    }
}
