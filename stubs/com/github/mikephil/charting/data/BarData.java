package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's BarData under its plain name; the work is in com.github.mikephil.charting.data.a. */
public class BarData extends a {

    public BarData() {
        super();
    }

    public BarData(com.github.mikephil.charting.d.b.a... sets) {
        super(sets);
    }

    public BarData(List<? extends com.github.mikephil.charting.d.b.a> sets) {
        super(sets);
    }
}
