/*
 * Turns a touch x into a highlight for the bar under it, reading the rectangle list that the
 * renderer published on the chart; y plays no part in the match and is only stored on the
 * highlight.
 */
package com.calrovia.uilib.chart.sleep;

import android.graphics.RectF;

import java.util.List;

public class DoubleLineHighlighter extends com.github.mikephil.charting.c.b<DoubleLineChartView> {


    public DoubleLineHighlighter(DoubleLineChartView chart) {
        super(chart);
    }

    @Override
    public com.github.mikephil.charting.c.d a(float x, float y) {
        List<RectF> rectFList = a.getRectFList();
        if (rectFList == null) {
            return null;
        }
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectF = rectFList.get(i);
            if (isXInRect(rectF, x)) {
                com.github.mikephil.charting.c.d highlight = new com.github.mikephil.charting.c.d(i, 0);
                highlight.a(x, y);
                return highlight;
            }
        }
        return null;
    }

    public boolean isXInRect(RectF rectF, float x) {
        // The half-open range puts a shared border into the right-hand bar. A null result from a()
        // means no rectangles have been published yet or x lies outside every bar.
        if (x >= rectF.left && x < rectF.right) {
            return true;
        }
        return false;
    }
}
