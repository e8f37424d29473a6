package gz.calrovia.weidong.ui.chart.scroll;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.data.c;

import gz.calrovia.weidong.ui.chart.base.AppBaseChart;
import gz.calrovia.weidong.ui.chart.base.AppChartTouchListener;

/**
 * Touch listener of the scrolling charts: a fling keeps the content moving, driven by the chart's
 * computeScroll, until it stops or the scroll is reset.
 */
public class ChartScrollHelper extends AppChartTouchListener {

    private final OverScroller scroller;
    private final Matrix touchMatrix;
    private int lastX;

    public ChartScrollHelper(AppBaseChart<? extends c<? extends b<? extends Entry>>> chart, Matrix touchMatrix,
                             float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
        this.touchMatrix = touchMatrix;
        this.scroller = new OverScroller(chart.getContext());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = super.onFling(e1, e2, velocityX, velocityY);
        if (((AppBaseChart) u).isDragEnabled()) {
            lastX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            u.postInvalidate();
        }
        return result;
    }

    /**
     * Moves the content by the fling's progress since the last call.
     */
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int x = scroller.getCurrX();
        Matrix m = new Matrix(touchMatrix);
        m.postTranslate(x - lastX, 0f);
        lastX = x;
        ((AppBaseChart) u).getViewPortHandler().a(m, u, true);
    }

    /**
     * Stops any fling and scrolls the content back to its start.
     */
    public void resetScroll() {
        scroller.forceFinished(true);
        lastX = 0;
        Matrix m = new Matrix(touchMatrix);
        float[] values = new float[9];
        m.getValues(values);
        m.postTranslate(-values[Matrix.MTRANS_X], 0f);
        ((AppBaseChart) u).getViewPortHandler().a(m, u, false);
    }
}
