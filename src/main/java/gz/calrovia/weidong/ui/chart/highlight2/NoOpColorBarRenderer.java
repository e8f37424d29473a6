/*
 * ColorBarRenderer variant whose drawHighlightLine override is empty, so whatever that method
 * draws in the parent is left out. All other rendering stays with ColorBarRenderer.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;

import gz.calrovia.weidong.ui.chart.colorbar.ColorBarRenderer;

@SuppressWarnings("ALL")
public class NoOpColorBarRenderer extends ColorBarRenderer {

    public NoOpColorBarRenderer(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawHighlightLine(Canvas c, float centerX, float endY, com.github.mikephil.charting.d.b.a set) {
        //nothing
    }
}
