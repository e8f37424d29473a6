package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's CandleData (obfuscated com.github.mikephil.charting.data.h). */
public class h extends c<com.github.mikephil.charting.d.b.d> {

    public h() {
        super();
    }

    public h(com.github.mikephil.charting.d.b.d... sets) {
        super(sets);
    }

    public h(List<? extends com.github.mikephil.charting.d.b.d> sets) {
        // The list is copied here, so later changes to the caller's list are not seen, while
        // MPAndroidChart keeps the list it is given.
        super(new java.util.ArrayList<com.github.mikephil.charting.d.b.d>(sets));
    }
}
