package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

/**
 * Renderer of the blood sugar charts: the smooth line renderer with the highlight bitmap the
 * charts hand it. Each reading is a circle in its level colour (the data set's colour list); the
 * line itself is drawn in the data set's colour, which the charts set transparent.
 */
public class BloodSugarLineRenderer extends SmoothLineRenderer {

    public BloodSugarLineRenderer(g chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
