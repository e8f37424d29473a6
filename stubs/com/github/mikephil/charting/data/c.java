package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData (obfuscated com.github.mikephil.charting.data.c). */
public class c<T extends com.github.mikephil.charting.d.b.b<? extends Entry>> extends j<T> {

    public c() {
        super();
    }

    @SafeVarargs
    public c(T... sets) {
        super(sets);
    }

    public c(List<T> sets) {
        super(sets);
    }
}
