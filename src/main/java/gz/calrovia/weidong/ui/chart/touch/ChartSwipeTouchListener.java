package gz.calrovia.weidong.ui.chart.touch;

import android.graphics.Matrix;

import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;

import gz.calrovia.weidong.ui.chart.base.AppBaseChart;
import gz.calrovia.weidong.ui.chart.base.AppChartTouchListener;

/**
 * Touch listener of the swiping charts: it can move the content so that an entry sits in the middle.
 */
public class ChartSwipeTouchListener extends AppChartTouchListener {

    public ChartSwipeTouchListener(AppBaseChart<? extends c<? extends b<? extends Entry>>> chart, Matrix touchMatrix,
                                   float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    /**
     * Moves the content so the entry's x lies at the horizontal centre of the chart.
     */
    public void scrollToEntry(Entry entry) {
        AppBaseChart chart = (AppBaseChart) u;
        float position = chart.getEntryXPosition(entry);
        float offset = chart.getViewPortHandler().o() / 2f - position;
        Matrix m = new Matrix(b());
        m.postTranslate(offset, 0f);
        chart.getViewPortHandler().a(m, chart, true);
    }
}
