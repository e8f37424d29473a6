package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry: one point (x, y) of a data set, with the highlighted/invalid flags of this build. */
public class Entry extends f {

    private float x = 0f;
    private boolean invalid;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    /** Index of the entry on the x axis (its x, truncated). */
    public int getXIndex() {
        return (int) x;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public Entry copy() {
        Entry e = new Entry(x, getY(), getData());
        e.setHighlighted(isHighlighted());
        e.setInvalid(invalid);
        return e;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
