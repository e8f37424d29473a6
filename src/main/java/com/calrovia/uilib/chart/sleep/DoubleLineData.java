package com.calrovia.uilib.chart.sleep;

/**
 * Chart data made of IDoubleLineSet data sets.
 */
public class DoubleLineData extends com.github.mikephil.charting.data.c<IDoubleLineSet>  {
    public DoubleLineData() {
        super();
    }

    public DoubleLineData(IDoubleLineSet... dataSets) {
        super(dataSets);
    }
}
