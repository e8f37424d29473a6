package gz.calrovia.weidong.ui.chart.colorline;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.f.j;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;

/**
 * Line chart whose lines are drawn in their data set's colour gradient (see ColorLineRenderer).
 */
public class ColorLineChart extends AppLineChart {

    /** Colours the line runs through, top to bottom; handed to the renderer when set. */
    protected int[] colorConfig;

    public ColorLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorLineChart(Context context) {
        super(context);
    }

    @Override
    protected j getLineChartRenderer() {
        ColorLineRenderer renderer = new ColorLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    /**
     * Recomputes the axis ranges from the data (none without data); the sleep heart views call it
     * before they check for data.
     */
    @Override
    public void c() {
        super.c();
    }

    /**
     * The colour of a colour resource.
     */
    protected int b(int colorRes) {
        return getResColor(colorRes);
    }

    protected int getResColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
