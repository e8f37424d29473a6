/*
 * Replaces both horizontal ends of every limit line: each line starts at x 0 and ends at the x
 * given by p.o(). Neither override reads the LimitLine argument. Every other drawing step stays
 * with YAxisLimitRenderer.
 */
package gz.calrovia.weidong.ui.chart.heart;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.e;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.j;

import gz.calrovia.weidong.ui.chart.highlight2.YAxisLimitRenderer;

public class HeartLimitRendererTop<T extends e> extends YAxisLimitRenderer {

    public HeartLimitRendererTop(j viewPortHandler, YAxis yaxis, g transformer, e dataSet) {
        super(viewPortHandler, yaxis, transformer, dataSet);
    }

    @Override
    protected float computeLineStartX(LimitLine limitLine) {
        return 0;
    }

    @Override
    protected float computeLineEndX(LimitLine limitLine) {
        return p.o();
    }
}
