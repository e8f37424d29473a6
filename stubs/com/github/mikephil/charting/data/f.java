package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's BaseEntry (obfuscated com.github.mikephil.charting.data.f): a y value and an attached object. */
public abstract class f {

    /**
     * MPAndroidChart's BaseEntry also holds an icon drawable, and this stub has no icon.
     */
    private float y = 0f;
    private Object data = null;
    private boolean highlighted = true;

    public f() {
    }

    public f(float y) {
        this.y = y;
    }

    public f(float y, Object data) {
        this(y);
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
