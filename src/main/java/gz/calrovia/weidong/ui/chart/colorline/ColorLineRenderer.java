package gz.calrovia.weidong.ui.chart.colorline;

import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

/**
 * Smooth line renderer that strokes each line with its data set's shader, so a ColorLineDataSet's
 * colours run along the line as a gradient.
 */
public class ColorLineRenderer extends SmoothLineRenderer {

    public ColorLineRenderer(com.github.mikephil.charting.d.a.g chart, com.github.mikephil.charting.animation.a animator,
                             com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        c(true);
    }
}
