// Stand-in for Google Fit: the data points of one source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public DataPoint createDataPoint() {
        return new DataPoint();
    }

    /**
     * Adds any point unchecked, while Google's data set rejects invalid points.
     */
    public void add(DataPoint point) {
        points.add(point);
    }
}
