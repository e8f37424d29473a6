package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Stand-in for MPAndroidChart's OnChartValueSelectedListener under its plain names; a chart calls it through com.github.mikephil.charting.listener.c. */
public interface OnChartValueSelectedListener extends c {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();

    @Override
    default void a(Entry e, com.github.mikephil.charting.c.d h) {
        Highlight high;
        if (h instanceof Highlight) {
            high = (Highlight) h;
        } else {
            // Any other highlight is copied into a new Highlight carrying only the values these
            // calls read.
            high = new Highlight(h.a(), h.f());
            high.a(h.i(), h.j());
        }
        onValueSelected(e, high);
    }

    @Override
    default void j_() {
        onNothingSelected();
    }
}
