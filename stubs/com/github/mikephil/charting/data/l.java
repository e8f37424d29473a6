package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's LineData (obfuscated com.github.mikephil.charting.data.l). */
public class l extends c<com.github.mikephil.charting.d.b.f> {

    public l() {
        super();
    }

    public l(com.github.mikephil.charting.d.b.f... sets) {
        super(sets);
    }

    public l(List<? extends com.github.mikephil.charting.d.b.f> sets) {
        // Unlike the library, copies the list.
        super(new java.util.ArrayList<com.github.mikephil.charting.d.b.f>(sets));
    }
}
