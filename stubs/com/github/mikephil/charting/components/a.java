package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Stand-in for MPAndroidChart's ComponentBase (obfuscated com.github.mikephil.charting.components.a): enabled flag, offsets, text style. */
public abstract class a {

    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected Typeface typeface = null;
    protected float textSize = com.github.mikephil.charting.g.i.a(10f);
    protected int textColor = Color.BLACK;

    /** setEnabled */
    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    /** isEnabled */
    public boolean A() {
        return enabled;
    }

    /** setXOffset in dp */
    public void e(float dp) {
        xOffset = com.github.mikephil.charting.g.i.a(dp);
    }

    public float v() {
        return xOffset;
    }

    /** setYOffset in dp */
    public void f(float dp) {
        yOffset = com.github.mikephil.charting.g.i.a(dp);
    }

    public float w() {
        return yOffset;
    }

    /** setTypeface */
    public void a(Typeface tf) {
        typeface = tf;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public Typeface x() {
        return typeface;
    }

    /** setTextSize in dp (6 to 24) */
    public void g(float size) {
        textSize = com.github.mikephil.charting.g.i.a(Math.max(6f, Math.min(24f, size)));
    }

    public float y() {
        return textSize;
    }

    /** setTextColor */
    public void d(int color) {
        textColor = color;
    }

    public int z() {
        return textColor;
    }
}
