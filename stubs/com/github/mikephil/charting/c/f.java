package com.github.mikephil.charting.c;

/** Stand-in for MPAndroidChart's IHighlighter (obfuscated com.github.mikephil.charting.c.f). */
public interface f {

    /** highlight for a touch at (x, y) in pixels */
    d a(float x, float y);
}
