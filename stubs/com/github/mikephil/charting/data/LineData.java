package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's LineData under its plain name; the work is in com.github.mikephil.charting.data.l. */
public class LineData extends l {

    public LineData() {
        super();
    }

    public LineData(com.github.mikephil.charting.d.b.f... sets) {
        super(sets);
    }

    public LineData(List<? extends com.github.mikephil.charting.d.b.f> sets) {
        super(sets);
    }
}
