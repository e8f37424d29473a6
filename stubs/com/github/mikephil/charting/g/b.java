package com.github.mikephil.charting.g;

/** Stand-in for MPAndroidChart's FSize (obfuscated com.github.mikephil.charting.g.b): a width (a) and a height (b). */
public class b {

    public float a;
    public float b;

    public b(float width, float height) {
        this.a = width;
        this.b = height;
    }

    public static b a(float width, float height) {
        return new b(width, height);
    }

    public static void a(b size) {
    }
}
