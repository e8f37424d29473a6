package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

/** Stand-in for MPAndroidChart's BarDataSet under its plain name; the work is in com.github.mikephil.charting.data.b. */
public class BarDataSet extends b implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
