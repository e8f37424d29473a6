package com.github.mikephil.charting.interfaces.datasets;

/** Stand-in for MPAndroidChart's ILineDataSet under its plain name (the obfuscated build calls it com.github.mikephil.charting.d.b.f). */
public interface ILineDataSet extends com.github.mikephil.charting.d.b.f {
}
