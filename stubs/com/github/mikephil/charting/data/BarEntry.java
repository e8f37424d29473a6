package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.j;

/** Stand-in for MPAndroidChart's BarEntry: a bar at x, either one value or a stack of values. */
public class BarEntry extends Entry {

    private float[] yVals;
    private j[] ranges;
    private float negativeSum;
    private float positiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    /**
     * A null vals array makes calcPosNegSum throw a NullPointerException in this stub, whereas
     * MPAndroidChart's BarEntry treats null as no stack and leaves both sums at zero.
     */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
        calcPosNegSum();
        calcRanges();
    }

    /** Older order: the stacked values, then the x index. */
    public BarEntry(float[] vals, int xIndex) {
        this(xIndex, vals);
    }

    public BarEntry(float[] vals, int xIndex, String label) {
        this(xIndex, vals);
        setData(label);
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public j[] getRanges() {
        return ranges;
    }

    public float getPositiveSum() {
        return positiveSum;
    }

    public float getNegativeSum() {
        return negativeSum;
    }

    @Override
    public BarEntry copy() {
        BarEntry e = yVals != null ? new BarEntry(getX(), yVals.clone()) : new BarEntry(getX(), getY(), getData());
        e.setData(getData());
        e.setHighlighted(isHighlighted());
        e.setInvalid(isInvalid());
        return e;
    }

    private void calcPosNegSum() {
        float neg = 0f, pos = 0f;
        for (float f : yVals) {
            if (f <= 0f) neg += Math.abs(f);
            else pos += f;
        }
        negativeSum = neg;
        positiveSum = pos;
    }

    protected void calcRanges() {
        ranges = new j[yVals.length];
        float negRemain = -negativeSum;
        float posRemain = 0f;
        for (int i = 0; i < ranges.length; i++) {
            float value = yVals[i];
            if (value < 0) {
                ranges[i] = new j(negRemain, negRemain - value);
                negRemain -= value;
            } else {
                ranges[i] = new j(posRemain, posRemain + value);
                posRemain += value;
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float f : vals) s += f;
        return s;
    }
}
