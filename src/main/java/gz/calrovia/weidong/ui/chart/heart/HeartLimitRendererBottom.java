/*
 * Replaces only where each limit line starts horizontally, taking it from p.g(). The LimitLine
 * argument is ignored. The end position and all other drawing are left to YAxisLimitRenderer.
 */
package gz.calrovia.weidong.ui.chart.heart;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.e;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.j;

import gz.calrovia.weidong.ui.chart.highlight2.YAxisLimitRenderer;

public class HeartLimitRendererBottom<T extends e> extends YAxisLimitRenderer {

    public HeartLimitRendererBottom(j viewPortHandler, YAxis yaxis, g transformer, e dataSet) {
        super(viewPortHandler, yaxis, transformer, dataSet);
    }

    @Override
    protected float computeLineStartX(LimitLine limitLine) {
        return p.g();
    }
}
