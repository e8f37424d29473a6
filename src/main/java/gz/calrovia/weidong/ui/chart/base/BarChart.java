/*
 * Bar chart on AppBaseChart. a() runs the base setup and then assigns S from this chart, V and U.
 * c() runs the base step and then, if D is set, sets the x axis range from D.g() to D.h(), widened
 * on each side by half of D.a() while fitBars is true.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bar chart on the app's chart base: bar data drawn by the bar renderer, with the app's axes, highlighter and
 * touch listener from AppBaseChart.
 */
public class BarChart extends AppBaseChart<com.github.mikephil.charting.data.a>
        implements com.github.mikephil.charting.d.a.a {

    protected boolean fitBars = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        S = new com.github.mikephil.charting.f.b(this, V, U);
    }

    @Override
    protected void c() {
        super.c();
        if (D == null) {
            return;
        }
        // With D.a() at 0.8, half is 0.4, so D.g() of 0 and D.h() of 6 give an x range of -0.4 to
        // 6.4; with fitBars false, the range stays 0 to 6.
        float half = fitBars ? D.a() / 2f : 0f;
        getXAxis().a(D.g() - half, D.h() + half);
    }

    @Override
    public com.github.mikephil.charting.data.a getBarData() {
        return D;
    }

    @Override
    public boolean e() {
        return false;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /**
     * The bar of the entry in pixels.
     */
    public RectF a(BarEntry e) {
        return getBarBounds(e);
    }

    public RectF getBarBounds(BarEntry e) {
        RectF bounds = new RectF();
        float half = D.a() / 2f;
        float y = e.getY();
        // Left and right lie half of D.a() on either side of x. Top and bottom are y and 0 in
        // order, so y 5 gives top 5 and bottom 0, while y -3 gives top 0 and bottom -3.
        bounds.set(e.getX() - half, y >= 0 ? y : 0, e.getX() + half, y <= 0 ? y : 0);
        a(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).a(bounds);
        return bounds;
    }
}
