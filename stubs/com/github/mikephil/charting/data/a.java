package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's BarData (obfuscated com.github.mikephil.charting.data.a): the bars' width in x units. */
public class a extends c<com.github.mikephil.charting.d.b.a> {

    private float barWidth = 0.85f;

    public a() {
        super();
    }

    public a(com.github.mikephil.charting.d.b.a... sets) {
        super(sets);
    }

    public a(List<? extends com.github.mikephil.charting.d.b.a> sets) {
        super(new java.util.ArrayList<com.github.mikephil.charting.d.b.a>(sets));
    }

    /** setBarWidth */
    public void a(float width) {
        barWidth = width;
    }

    /** getBarWidth */
    public float a() {
        return barWidth;
    }

    /** groupBars: puts the sets' bars side by side from fromX, groupSpace between groups */
    public void b(float groupSpace) {
        float fromX = g();
        float interval = d() * barWidth + groupSpace;
        for (int s = 0; s < d(); s++) {
            com.github.mikephil.charting.d.b.a set = a(s);
            for (int i = 0; i < set.E(); i++) {
                BarEntry e = set.k(i);
                e.setX(fromX + i * interval + groupSpace / 2f + s * barWidth + barWidth / 2f);
            }
        }
        b();
    }
}
