package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IBarLineScatterCandleBubbleDataSet under its plain name (the obfuscated build calls it com.github.mikephil.charting.d.b.b). */
public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends com.github.mikephil.charting.d.b.b<T> {
}
