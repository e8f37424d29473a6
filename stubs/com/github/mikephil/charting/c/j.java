package com.github.mikephil.charting.c;

/** Stand-in for MPAndroidChart's Range (obfuscated com.github.mikephil.charting.c.j): the span [a, b] of one value in a stacked bar. */
public final class j {

    public float a;
    public float b;

    public j(float from, float to) {
        this.a = from;
        this.b = to;
    }

    public boolean a(float value) {
        return value > a && value <= b;
    }
}
