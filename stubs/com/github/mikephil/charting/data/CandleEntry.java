package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's CandleEntry: a span from low to high at x (y is their middle). */
public class CandleEntry extends Entry {

    private float high;
    private float low;

    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
        this.low = low;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }
}
