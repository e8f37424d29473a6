package com.github.mikephil.charting_v1_0.data;

import java.util.List;

/** Stand-in for MPAndroidChart 1.x BarData (obfuscated com.github.mikephil.charting_v1_0.data.a). */
public class a extends j {

    public a(List<p> xVals, List<? extends com.github.mikephil.charting_v1_0.d.b.a> sets) {
        super(xVals, sets);
    }
}
