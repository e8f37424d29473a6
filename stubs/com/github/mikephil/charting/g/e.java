package com.github.mikephil.charting.g;

/** Stand-in for MPAndroidChart's MPPointF (obfuscated com.github.mikephil.charting.g.e): a point in floats (a = x, b = y). */
public class e {

    public float a;
    public float b;

    public e() {
    }

    public e(float x, float y) {
        this.a = x;
        this.b = y;
    }

    public static e a(float x, float y) {
        return new e(x, y);
    }

    public static void a(e point) {
    }
}
