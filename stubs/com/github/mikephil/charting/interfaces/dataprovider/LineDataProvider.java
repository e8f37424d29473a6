package com.github.mikephil.charting.interfaces.dataprovider;

/** Stand-in for MPAndroidChart's LineDataProvider under its plain name (obfuscated: com.github.mikephil.charting.d.a.g). */
public interface LineDataProvider extends com.github.mikephil.charting.d.a.g {
}
