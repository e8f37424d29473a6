package com.github.mikephil.charting_v1_0.data;

/** Stand-in for this build's x-axis entry of MPAndroidChart 1.x (obfuscated com.github.mikephil.charting_v1_0.data.p): a label, whether it shows, and stacked points and colours. */
public class p {

    private final String label;
    private final boolean visible;
    private float[] points;
    private int[] colors;

    public p(String label, boolean visible) {
        this.label = label;
        this.visible = visible;
    }

    /** label */
    public String a() {
        return label;
    }

    public boolean b() {
        return visible;
    }

    /** stacked points */
    public float[] c() {
        return points;
    }

    /** stacked colours */
    public int[] d() {
        return colors;
    }

    public void a(float[] points) {
        this.points = points;
    }

    public void a(int[] colors) {
        this.colors = colors;
    }
}
