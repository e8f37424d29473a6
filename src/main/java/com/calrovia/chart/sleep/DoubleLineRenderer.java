package com.calrovia.chart.sleep;

import com.calrovia.uilib.chart.sleep.DoubleLineChartView;
import com.calrovia.uilib.chart.sleep.DoubleLineGradientRenderer;
import com.github.mikephil.charting.g.j;

/**
 * The double-line renderer under the name this package's chart uses (its release calls
 * DoubleLineGradientRenderer's clearCache onDataChanged).
 */
public class DoubleLineRenderer extends DoubleLineGradientRenderer {

    public DoubleLineRenderer(DoubleLineChartView chart, com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void onDataChanged() {
        clearCache();
    }
}
