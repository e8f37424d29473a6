package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart's Highlight under its plain name; the work is in com.github.mikephil.charting.c.d. */
public class Highlight extends com.github.mikephil.charting.c.d {

    public Highlight(float x, int dataSetIndex) {
        super(x, dataSetIndex);
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, com.github.mikephil.charting.components.YAxis.AxisDependency axis) {
        super(x, y, xPx, yPx, dataSetIndex, axis);
    }
}
