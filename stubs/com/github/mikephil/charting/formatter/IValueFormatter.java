package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's IValueFormatter under its plain names; a renderer calls it through com.github.mikephil.charting.b.f. */
public interface IValueFormatter extends com.github.mikephil.charting.b.f {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);

    @Override
    default String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.g.j viewPortHandler) {
        return getFormattedValue(value, entry, dataSetIndex, viewPortHandler instanceof ViewPortHandler ? (ViewPortHandler) viewPortHandler : null);
    }
}
