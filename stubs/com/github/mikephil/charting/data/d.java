package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataSet (obfuscated com.github.mikephil.charting.data.d): the highlight colour. */
public abstract class d<T extends Entry> extends DataSet<T> implements com.github.mikephil.charting.d.b.b<T> {

    protected int highlightColor = Color.rgb(255, 187, 115);

    public d(List<T> values, String label) {
        super(values, label);
    }

    /** setHighLightColor */
    public void b(int color) {
        highlightColor = color;
    }

    @Override
    public int i() {
        return highlightColor;
    }
}
