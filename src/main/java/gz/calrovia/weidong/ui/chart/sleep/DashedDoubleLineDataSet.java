/*
 * Gives a DoubleLineDataSet a fixed dashed look. The constructor passes 10, 5, 10 to a(). Y()
 * lazily builds one 10-on, 5-off DashPathEffect and reuses it. H() raises the inherited s to the
 * largest entry y and returns 7, and W() returns -1.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.graphics.DashPathEffect;

import com.calrovia.chart.sleep.DoubleLineEntry;
import com.calrovia.uilib.chart.sleep.DoubleLineDataSet;

import java.util.List;

public class DashedDoubleLineDataSet extends DoubleLineDataSet {

    private DashPathEffect dashEffect;

    public DashedDoubleLineDataSet(List<DoubleLineEntry> yVals) {
        super(yVals);
        a(10f, 5f, 10f);
    }

    @Override
    public DashPathEffect Y() {
        if (dashEffect == null)
            dashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
        return dashEffect;
    }

    @Override
    public float H() {
        List<DoubleLineEntry> data = r;
        // keep the largest y value
        for (int i = 0; i < data.size(); i++) {
            final DoubleLineEntry e = data.get(i);
            // s only grows here, so an empty list or all-smaller values leave it as it was.
            if (e.getY() > s) {
                s = e.getY();
            }
        }

        return 7f;
    }

    @Override
    public float W() {
        return -1;
    }
}
