package com.github.mikephil.charting.g;

/** Stand-in for MPAndroidChart's MPPointD (obfuscated com.github.mikephil.charting.g.d): a point in doubles (a = x, b = y). */
public class d {

    public double a;
    public double b;

    public d(double x, double y) {
        this.a = x;
        this.b = y;
    }

    public static d a(double x, double y) {
        return new d(x, y);
    }

    public static void a(d point) {
    }
}
