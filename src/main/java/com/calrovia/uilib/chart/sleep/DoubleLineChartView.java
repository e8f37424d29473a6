package com.calrovia.uilib.chart.sleep;

import android.graphics.RectF;

import java.util.List;

/**
 * A chart that shows DoubleLineData and keeps the bar rectangles its renderer worked out, so the
 * highlighter can find the bar under a touch.
 */
public interface DoubleLineChartView extends com.github.mikephil.charting.d.a.b {

    DoubleLineData getDoubleLineData();

    List<RectF> getRectFList();

    void setRectFList(List<RectF> rectFList);
}
