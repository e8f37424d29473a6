package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Stand-in for MPAndroidChart's Utils under its plain name; the work is in com.github.mikephil.charting.g.i. */
public abstract class Utils extends com.github.mikephil.charting.g.i {

    public static float convertDpToPixel(float dp) {
        return a(dp);
    }
}
