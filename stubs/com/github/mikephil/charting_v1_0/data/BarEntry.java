package com.github.mikephil.charting_v1_0.data;

/** Stand-in for MPAndroidChart 1.x BarEntry: a bar value at an x index, with the stacked points and colours of this build. */
public class BarEntry extends Entry {

    private float[] points;
    private int[] colors;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }
}
