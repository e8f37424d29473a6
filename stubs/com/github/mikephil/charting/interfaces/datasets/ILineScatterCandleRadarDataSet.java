package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's ILineScatterCandleRadarDataSet under its plain name (the obfuscated build calls it com.github.mikephil.charting.d.b.h). */
public interface ILineScatterCandleRadarDataSet<T extends Entry> extends com.github.mikephil.charting.d.b.h<T> {
}
