package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IMarker (obfuscated com.github.mikephil.charting.components.d). */
public interface d {

    /** refreshContent */
    void a(Entry e, com.github.mikephil.charting.c.d highlight);

    /** draw at the highlighted point */
    void a(Canvas canvas, float posX, float posY);
}
