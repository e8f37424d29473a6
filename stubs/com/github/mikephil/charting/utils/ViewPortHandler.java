package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's ViewPortHandler under its plain name; the work is in com.github.mikephil.charting.g.j. */
public class ViewPortHandler extends com.github.mikephil.charting.g.j {
}
