/*
 * Bar chart variant that turns off scaling on both axes once base setup a() has run, and draws its
 * bars with ColorBarRenderer built from fields V and U.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.chart.base.AppBarChart;

/**
 *  不同颜色组成的柱状图
 */

public class ColorBarChart extends AppBarChart {

	public ColorBarChart(Context context) {
		super(context);
	}

	public ColorBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Scaling is disabled after super.a() so the base setup cannot re-enable it.
	 */
	@Override
	protected void a() {
		super.a();
		setScaleXEnabled(false);
		setScaleYEnabled(false);
	}

	@Override
	protected com.github.mikephil.charting.f.b getBarChartRenderer() {
		return new ColorBarRenderer(this, V, U);
	}

}
