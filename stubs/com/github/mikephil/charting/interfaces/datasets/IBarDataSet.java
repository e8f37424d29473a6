package com.github.mikephil.charting.interfaces.datasets;

/** Stand-in for MPAndroidChart's IBarDataSet under its plain name (the obfuscated build calls it com.github.mikephil.charting.d.b.a). */
public interface IBarDataSet extends com.github.mikephil.charting.d.b.a {
}
