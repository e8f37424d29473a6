package com.github.mikephil.charting_v1_0.data;

/** Stand-in for MPAndroidChart 1.x Entry: a value at an x index. */
public class Entry {

    /**
     * There is no setVal or setXIndex here, unlike the library's Entry.
     */
    private float val;
    private int xIndex;
    private Object data;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
