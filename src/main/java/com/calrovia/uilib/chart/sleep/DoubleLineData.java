package com.calrovia.uilib.chart.sleep;

/**
 * Chart data made of IDoubleLineSet data sets.
 */
public class DoubleLineData extends com.github.mikephil.charting.data.c<IDoubleLineSet>  {
    /** The data set of the highlight the marker is drawn for (com.calrovia.chart.sleep's chart sets it). */
    private int highlightIndex;

    public DoubleLineData() {
        super();
    }

    public DoubleLineData(IDoubleLineSet... dataSets) {
        super(dataSets);
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }
}
