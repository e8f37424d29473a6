/*
 * Bar chart that, after the base initialisation, installs DashedHighlightRenderer as its renderer
 * and AppBarHighlighter as its highlighter. It calls M.j_() when the highlight is cleared, and
 * reports an entry's x position as the centre of its bar.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.b;

import gz.calrovia.weidong.ui.chart.highlight.AppBarHighlighter;
import gz.calrovia.weidong.ui.chart.highlight2.DashedHighlightRenderer;

public class AppBarChart extends BarChart {
    public AppBarChart(Context context) {
        super(context);
    }

    public AppBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void a() {
        super.a();

        // Both replacements come after super.a(), so they are what stays installed once
        // initialisation ends.
        S = getBarChartRenderer();
        setHighlighter(getBarHighlighter());
    }

    /**
     * 取消选中
     */
    @Override
    protected void setLastHighlighted(d[] highs) {
        super.setLastHighlighted(highs);
        // A clear is a null array, an empty array or a null first element. M is checked because it
        // may be unset.
        if ((highs == null || highs.length <= 0 || highs[0] == null) && M != null) {
            M.j_();
        }
    }


    protected b getBarChartRenderer() {
        return new DashedHighlightRenderer(this, V, U);
    }

    public DashedHighlightRenderer getAppBarChartRenderer() {
        // The cast holds only while getBarChartRenderer returns a DashedHighlightRenderer. An
        // override returning another type makes this throw ClassCastException.
        return (DashedHighlightRenderer)S;
    }

    @Override
    public float getEntryXPosition(Entry e) {
        RectF bounds = getBarBounds((BarEntry)e);
        // Midpoint of the bar bounds, e.g. left 40 and right 60 give 50.
        return bounds.left + (bounds.right - bounds.left) / 2;
    }

    protected AppBarHighlighter getBarHighlighter() {
        return new AppBarHighlighter(this);
    }
}
