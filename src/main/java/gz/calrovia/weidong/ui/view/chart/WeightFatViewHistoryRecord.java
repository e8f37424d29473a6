/*
 * Hosts a line chart of weight and body fat records, with a separate marker view registered for
 * each of the first two data set indexes. initChart styles the chart and registers this view for
 * its value callbacks. These reach a ChartValueListener unchanged, except that selections left of
 * xIndexOffset are dropped. No method here sets data: callers fill the chart through getmChart,
 * and setGoalLine draws only once data is present.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartHistoryMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartHistoryMarkerView;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WeightFatViewHistoryRecord extends LinearLayout implements c {
	private LineChart mChart;

	public void setmOneScreenXValCount(int mOneScreenXValCount) {
		this.mOneScreenXValCount = mOneScreenXValCount;
	}

	private int mOneScreenXValCount = 7;
	public int maxXValCount = 90;

	public WeightFatViewHistoryRecord(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightFatViewHistoryRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightFatViewHistoryRecord(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	private void initChart() {

		// Each constructor inflates R.layout.chartline first, so the LineChart with id chart
		// exists when this lookup runs.
		mChart = (LineChart) findViewById(R.id.chart);
		mChart.setIsDrag(true);
		mChart.setDrawGridBackground(false);
		mChart.setDrawHighlightCenter(true);

		mChart.setDescription("");
		mChart.setNoDataTextDescription("");
		mChart.setNoDataText(this.getContext().getString(
				R.string.history_unrecorded));
		mChart.setNoDataTextSize(13);
		mChart.setNoDataTextColor(0x85ffffff);

		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(true);

		mChart.getAxisRight().g(false);

		mChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
		mChart.getLegend().a(Legend.LegendForm.LINE);
		mChart.getXAxis().a(false);
		mChart.getAxisLeft().b(false);

		mChart.getAxisLeft().d(Color.argb(0x7f, 255, 255, 255));
		mChart.getAxisLeft().a(
				getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getXAxis().b(
				getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getAxisLeft().c(-3f);
		mChart.getXAxis().d(false);
		mChart.getLegend().g(false);
		mChart.getXAxis().g(0);

		mChart.setExtraTopOffset(0f);
		// Both viewport handler values are 20dp converted to pixels for the current screen
		// density.
		mChart.getViewPortHandler().a(
				DisplayUtils.dpToPx(getContext(), 20f));
		mChart.getViewPortHandler().b(
				DisplayUtils.dpToPx(getContext(), 20f));
		// Offsets are converted from dp so that they scale with density. 0dp gives 0 pixels, and
		// the 40dp top offset goes to c with zero left and right.
		float bottomOffset = DisplayUtils.dpToPx(getContext(), 0f);
		float topOffset = DisplayUtils.dpToPx(getContext(), 40f);
		mChart.c(0f, topOffset, 0f, bottomOffset);

		mChart.setOnChartValueSelectedListener(this);
		mChart.setDragDecelerationEnabled(false);

		mChart.setDoubleTapToZoomEnabled(false);

		mChart.getXAxis().d(false);
		mChart.getXAxis().f(false);
		mChart.getXAxis().a((float) DisplayUtils.dpToPx(getContext(), 30f));
		mChart.getXAxis().b(false);
		mChart.getXAxis().c(true);
		mChart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
		mChart.getAxisLeft().d(13f);
		mChart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
		mChart.getXAxis().d(13f);
		// The extra bottom offset is negative here, -23, where the other history charts in this
		// package pass 15.
		mChart.setExtraBottomOffset(-23);
		mChart.setMinOffset(0f);

		mChart.n = true;
		mChart.A = true;

		// Markers are keyed by data set index, 0 for the weight marker and 1 for the fat marker,
		// so callers must add the weight data set first for each line to get its own marker.
		WeightChartHistoryMarkerView markerWeightView = new WeightChartHistoryMarkerView(this.getContext(), R.layout.chart_marker_weight_view);
		FatChartHistoryMarkerView markerFatView = new FatChartHistoryMarkerView(this.getContext(), R.layout.chart_marker_fat_view);
		Map<Integer, MarkerView> markers = new HashMap<Integer, MarkerView>();
		markers.put(0, markerWeightView);
		markers.put(1, markerFatView);
		mChart.setMarkerView(markers);
	}

	public LineChart getmChart() {
		return mChart;
	}

	protected ChartValueListener listener;

	public void setOnChartValueSelectedListener(ChartValueListener listener) {
		this.listener = listener;
	}

	/**
	 * Only used to drop selections; unlike in WeightFatViewHistory, the reported x index is not
	 * shifted by it.
	 */
	int xIndexOffset;

	@Override
	public void a(Entry e, int dataSetIndex, d h) {

		if (listener != null) {

			// With offset 2, x index 1 is dropped and x index 5 is still reported as 5, not 3.
			if(xIndexOffset>0&&(e.getXIndex()-xIndexOffset<0)){
				return;
			}
			// The data set index passes through unchanged, so a selection on data set 1 reaches
			// the listener as 1.
			listener.onValueSelected(e.getXIndex(), dataSetIndex, h);
		}
	}

	@Override
	public void a() {

		if (listener != null) {
			listener.onNothingSelected();
		}
	}

	public void setGoalLine(float y) {
		YAxis axisLeft = mChart.getAxisLeft();
		float axisMax = axisLeft.G();
		float axisMin = axisLeft.F();
		axisLeft.i();
		if (mChart.getData() != null) {
			// a goal outside the axis range is drawn just beyond its edge, labelled with the real goal
			float lineY;
			// Above the range the line sits a fifth of the span past the maximum: axis 40..90 and
			// goal 95 give 100, labelled "95".
			if (y > axisMax) {
				lineY = axisMax + (y < 1 ? 1 : (axisMax - axisMin) / 5);
			} else if (y < axisMin) {
				// Below the range the gap is a fifth of the span but never under 1: axis 60..64
				// with goal 50 gives a line at 59, and that value is also passed to e on the axis.
				float afterPaddingLength = (axisMax - axisMin) / 5;
				lineY = axisMin - (afterPaddingLength < 1 ? 1 : afterPaddingLength);
				axisLeft.e(lineY);
			} else {
				lineY = y;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.mipmap.icon_box);
			// The line is drawn at the computed position, while the label keeps the
			// requested goal. An axis of 40..90 and a goal of 60 give a line at 60 labelled "60".
			LimitLine weight = new LimitLine(lineY, String.format("%.0f", y),
					bitmap);
			weight.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
			weight.a(1f);
			weight.a(10f, 0f, 0f);
			weight.d(13f);
			weight.a(CalroviaApplication.getMainCircleTypeface());
			weight.d(0xFFFFFFFF);
			weight.a(0xFF2BD1C2);
			axisLeft.a(weight);
			mChart.a();
		}
	}
}
