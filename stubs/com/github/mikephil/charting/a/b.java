package com.github.mikephil.charting.a;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's BarBuffer (obfuscated com.github.mikephil.charting.a.b): left, top, right, bottom of each bar in values. */
public class b {

    /** the buffer: four floats per bar */
    public final float[] b;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int dataSetIndex;
    protected int dataSetCount;
    protected boolean inverted;
    protected float barWidth = 1f;

    public b(int size, int dataSetCount, boolean containsStacks) {
        this.b = new float[size];
        this.dataSetCount = dataSetCount;
    }

    /** setPhases */
    public void a(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** setDataSet */
    public void a(int index) {
        dataSetIndex = index;
    }

    /** setInverted */
    public void a(boolean inverted) {
        this.inverted = inverted;
    }

    /** setBarWidth */
    public void a(float barWidth) {
        this.barWidth = barWidth;
    }

    /** reset */
    public void a() {
        index = 0;
    }

    /** size */
    public int b() {
        // Gives the number of floats the last feed wrote, unlike MPAndroidChart, whose size()
        // returns the whole buffer length.
        return index;
    }

    private void addBar(float left, float top, float right, float bottom) {
        b[index++] = left;
        b[index++] = top;
        b[index++] = right;
        b[index++] = bottom;
    }

    /** feed: one rectangle per entry (per stack value for stacked entries) */
    public void a(com.github.mikephil.charting.d.b.a data) {
        float size = data.E() * phaseX;
        float barWidthHalf = barWidth / 2f;
        index = 0;
        for (int i = 0; i < size && index + 4 <= b.length; i++) {
            BarEntry e = data.k(i);
            if (e == null) continue;
            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            if (vals == null) {
                float top = (y >= 0 ? y : 0) * phaseY;
                float bottom = (y <= 0 ? y : 0) * phaseY;
                if (inverted) {
                    float t = top;
                    top = bottom;
                    bottom = t;
                }
                addBar(left, top, right, bottom);
            } else {
                float posY = 0f, negY = -e.getNegativeSum();
                for (float value : vals) {
                    float yStart, yEnd;
                    if (value >= 0f) {
                        yStart = posY;
                        yEnd = posY + value;
                        posY = yEnd;
                    } else {
                        yStart = negY;
                        yEnd = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }
                    // Stacked segments ignore the inverted flag here, whereas MPAndroidChart swaps
                    // top and bottom for them too.
                    float top = Math.max(yStart, yEnd) * phaseY, bottom = Math.min(yStart, yEnd) * phaseY;
                    if (index + 4 > b.length) break;
                    addBar(left, top, right, bottom);
                }
            }
        }
    }
}
