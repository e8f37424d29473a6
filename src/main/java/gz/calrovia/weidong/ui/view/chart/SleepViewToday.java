/*
 * Inflates a layout holding a bar chart, styles that chart once in each constructor, and then
 * draws sleep stages as bars through setData. Each constructor inflates R.layout.chartbar before
 * initChart runs, because initChart looks up R.id.chart among the inflated children. setData
 * builds one bar per slot from a stage code, colours each bar by its stage and hands the chart a
 * new data object, so it can be called again to redraw.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.a;
import com.github.mikephil.charting_v1_0.data.b;
import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.SleepChartMarkerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SleepViewToday extends LinearLayout {
	/**
	 * The chart found in the inflated layout; initChart and setData both work on this one
	 * instance.
	 */
	BarChart chart;

	public SleepViewToday(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		initChart();
	}

	public SleepViewToday(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		initChart();
	}

	public SleepViewToday(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		initChart();
	}

	
	private void initChart() {
		chart = (BarChart) findViewById(R.id.chart);
		chart.setDrawGridBackground(false);
		chart.setNoDataText(CalroviaApplication.getInstance().getString(
				R.string.sleep_no_record));
		// suggestion text shown on the empty chart, with its color and size
		chart.W = 0x4CFFFFFF;
		chart.V = CalroviaApplication.getInstance().getString(
				R.string.sleep_suggest);
		chart.ab = 13;
		chart.setNoDataTextSize(15);
		// Passes the same colour value assigned to W above, so both no-data texts share one
		// colour.
		chart.setNoDataTextColor(chart.W);
		
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.e(0f);
		leftAxis.f(3f);
		leftAxis.h(true);

		leftAxis.d(Color.WHITE);
		chart.setExtraTopOffset(getResources().getDimensionPixelOffset(R.dimen.margin_10));

		chart.setDescription("");
		chart.setNoDataTextDescription("");
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(true);

		chart.getAxisRight().g(false);
		chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
		chart.getLegend().g(false);
		chart.getXAxis().a(false);
		chart.getAxisLeft().b(false);

		chart.getAxisLeft().d(Color.argb(153, 255, 255, 255));
		chart.getAxisLeft().a(false);
		
		chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
		chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
		chart.getAxisLeft().d(false);
		chart.getAxisLeft().a(false);
		chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
		 chart.getXAxis().h(true);
		 chart.getXAxis().b(false);
		chart.getXAxis().d(Color.argb(153, 255, 255, 255));
		chart.getXAxis().d(14f);
		chart.getXAxis().g(false);
		
		chart.setDoubleTapToZoomEnabled(false);
		
		// The marker gets its own layout and is attached once here; setData does not touch it, so
		// data updates keep the same marker.
		SleepChartMarkerView mv = new SleepChartMarkerView(this.getContext(),
				R.layout.chart_marker_sleep_view);
		// set the marker to the chart
		chart.setMarkerView(mv);
	}

	/**
	 * One bar per slot: type -2 (deep), -1 (light) and any other (awake) give bars 1, 2 and 3
	 * high, in colors[0..2] (deep, light, awake), or in the sleep colours when colors is null.
	 */
	public void setData(List<p> xVals, int[] types, int[] colors) {
		// Null colors falls back to the three sleep colour resources in deep, light, awake order,
		// which matches the level indexes computed in the loop.
		if (colors == null) {
			colors = new int[]{getResources().getColor(R.color.sleep_deep),
					getResources().getColor(R.color.sleep_shallow), getResources().getColor(R.color.sleep_wake)};
		}
		List<BarEntry> yVals = new ArrayList<BarEntry>();
		int[] barColors = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			// The stage code becomes an index from 0 to 2 that picks both the height (index + 1)
			// and the colour. For example, types {-2, -1, 0} give heights 1, 2 and 3 in colors[0],
			// colors[1] and colors[2], and a code such as 5 counts as awake.
			int level = types[i] == -2 ? 0 : (types[i] == -1 ? 1 : 2);
			// The slot index i is the x position, so types[i] is paired with the i-th entry of
			// xVals.
			yVals.add(new BarEntry(level + 1, i));
			// A caller-supplied colors array shorter than three throws
			// ArrayIndexOutOfBoundsException as soon as a slot needs a missing index. An empty
			// types array gives a data set with no bars.
			barColors[i] = colors[level];
		}
		b set = new b(yVals, "");
		set.a(barColors);
		set.b(false);
		List<b> sets = new ArrayList<b>();
		sets.add(set);
		chart.setData(new a(xVals, sets));
		// invalidate asks for a redraw so the new bars appear.
		chart.invalidate();
	}
}
