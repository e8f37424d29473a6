package com.github.mikephil.charting_v1_0.b;

/** Stand-in for MPAndroidChart 1.x XAxisValueFormatter (obfuscated com.github.mikephil.charting_v1_0.b.g). */
public interface g {

    /** getXValue */
    String a(String original, int index, com.github.mikephil.charting_v1_0.g.g viewPortHandler);
}
