package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's CandleData under its plain name; the work is in com.github.mikephil.charting.data.h. */
public class CandleData extends h {

    public CandleData(com.github.mikephil.charting.d.b.d... sets) {
        super(sets);
    }

    public CandleData(List<? extends com.github.mikephil.charting.d.b.d> sets) {
        super(sets);
    }
}
