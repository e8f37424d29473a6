/*
 * Hosts a line chart of weight and body fat over time, styled once by initChart and filled by
 * setChartData with one line for each measure. The view registers itself with the chart, so the
 * chart's selection and clear callbacks arrive at the two overridden a methods. Those methods pass
 * them on to a ChartValueListener set by the caller, after shifting x indexes by xIndexOffset.
 * setGoalLine adds a limit line on the left axis and acts only once the chart has data; setColors
 * restyles labels and background at any time.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartHistoryMarkerView;

@Deprecated
public class WeightFatViewHistory extends LinearLayout implements c {
	/**
	 * Found in the inflated layout by initChart; getmChart hands it out so callers can configure
	 * it further.
	 */
	private LineChart mChart;
	public void setmOneScreenXValCount(int mOneScreenXValCount) {
		this.mOneScreenXValCount = mOneScreenXValCount;
	}

	/**
	 * Defaults to 30 and can be changed with setmOneScreenXValCount.
	 */
	private int mOneScreenXValCount = 30;

	public WeightFatViewHistory(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightFatViewHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightFatViewHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	private void initChart() {

		// R.id.chart must be a LineChart inside R.layout.chartline, which each constructor
		// inflates before calling this.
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
		mChart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getAxisLeft().c(-3f);
		mChart.getXAxis().d(true);
		mChart.getLegend().g(false);
		mChart.getXAxis().g(0);
		mChart.setExtraTopOffset(10f);
		// Registers this view with the chart, so the overridden a methods below receive its value
		// callbacks.
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDragDecelerationEnabled(false);

		mChart.setDoubleTapToZoomEnabled(false);

		mChart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getXAxis().d(false);
		mChart.getXAxis().f(true);
		mChart.getXAxis().a((float) DisplayUtils.dpToPx(getContext(), 30f));
		mChart.getXAxis().b(false);
		mChart.getXAxis().c(true);
		mChart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
		mChart.getAxisLeft().d(13f);
		mChart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
		mChart.getXAxis().d(13f);
		mChart.setExtraBottomOffset(15);
        mChart.setMinOffset(0f);
		mChart.getXAxis().c(20f);

		WeightChartHistoryMarkerView mv = new WeightChartHistoryMarkerView(this.getContext(),
				R.layout.chart_marker_weight_view);
		mChart.setMarkerView(mv);
	}

	public LineChart getmChart() {
		return mChart;
	}

	/**
	 * Stays null until setOnChartValueSelectedListener is called; both callbacks check for null
	 * and then do nothing.
	 */
	protected ChartValueListener listener;

	public void setOnChartValueSelectedListener(ChartValueListener listener) {
		this.listener = listener;
	}

	/**
	 * Subtracted from selected x indexes before they reach the listener. Nothing in this class
	 * assigns it, so it is 0 unless code in the package sets it.
	 */
	int xIndexOffset;

	@Override
	public void a(Entry e, int dataSetIndex, d h) {

		// Any data set index above 0 is reported as 0, so a selection on the fat line, which is
		// added second, reaches the listener as index 0.
		if (dataSetIndex > 0) {
			dataSetIndex = 0;
		}
		j data = mChart.getData();
		data.a(dataSetIndex).F();
		int beforePaddingLength = (mOneScreenXValCount / 2);
		int afterPaddingLength = (mOneScreenXValCount / 2);
		System.out.println("~~~mOneScreenXValCount~~~" + mOneScreenXValCount);

		if (listener != null) {
			// With an offset, selections left of it are dropped. Offset 3 and x index 1 give -2,
			// so the listener is not called, while x index 5 is reported as 2.
			if(xIndexOffset>0&&(e.getXIndex()-xIndexOffset<0)){
				return;
			}
			listener.onValueSelected(e.getXIndex()-xIndexOffset, dataSetIndex, h);

		}
	}

	@Override
	public void a() {

		// Forwards the callback to the listener only when one is set.
		if (listener != null) {
			listener.onNothingSelected();
		}
	}

	public void setGoalLine(float y) {
		YAxis axisLeft = mChart.getAxisLeft();
		// axisMax and axisMin are read before the call to i(), so the placement below uses the
		// range the axis reported at that moment.
		float axisMax = axisLeft.G();
		float axisMin = axisLeft.F();
		axisLeft.i();
		if (mChart.getData() != null) {
			// a goal outside the axis range is drawn just beyond its edge, labelled with the real goal
			float lineY;
			// Axis 40..90 and goal 100 give a line at 90 + (90 - 40) / 5 = 100. A fixed 1 is added
			// instead only when the goal lies above the maximum yet below 1, which needs axisMax
			// under 1.
			if (y > axisMax) {
				lineY = axisMax + (y < 1 ? 1 : (axisMax - axisMin) / 5);
			} else if (y < axisMin) {
				// Below the range the gap is a fifth of the span but at least 1. Axis 40..90 and
				// goal 20 give a line at 40 - 10 = 30, and axis 10..12 with goal 5 gives 10 - 1 =
				// 9; that value is also passed to e on the axis.
				float afterPaddingLength = (axisMax - axisMin) / 5;
				lineY = axisMin - (afterPaddingLength < 1 ? 1 : afterPaddingLength);
				axisLeft.e(lineY);
			} else {
				lineY = y;
			}
			Bitmap bitmap = BitmapFactory
					.decodeResource(getContext().getResources(),R.mipmap.icon_box);
			// The label is the goal formatted with %.0f, so 62.6 shows as "63" even when the line
			// sits at the axis edge instead.
			LimitLine weight = new LimitLine(lineY, String.format("%.0f", y), bitmap);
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


	/**
	 * Axis label colour, chart background and the colour of the highlighted x label.
	 */
	public void setColors(int textColor, int backgroundColor, int selectedTextColor) {
		mChart.getXAxis().d(textColor);
		mChart.getAxisLeft().d(textColor);
		mChart.getXAxis().e(selectedTextColor);
		mChart.setBackgroundColor(backgroundColor);
	}

	/**
	 * One x label per record; the weights are the first line, the body fat figures the second.
	 */
	public void setChartData(ArrayList<p> xVals, float[] weights, float[] fats) {
		// weights and fats are paired by index, so fats must be at least as long as weights. Each
		// entry also carries its own value, boxed, as the third constructor argument.
		ArrayList<Entry> weightEntries = new ArrayList<Entry>();
		ArrayList<Entry> fatEntries = new ArrayList<Entry>();
		for (int i = 0; i < weights.length; i++) {
			weightEntries.add(new Entry(weights[i], i, weights[i]));
			fatEntries.add(new Entry(fats[i], i, fats[i]));
		}
		// Weight is added first and fat second, which sets the data set indexes the selection
		// callback sees.
		LineDataSet weightSet = new LineDataSet(weightEntries, "weight");
		weightSet.b(Color.WHITE);
		weightSet.b(2f);
		LineDataSet fatSet = new LineDataSet(fatEntries, "fat");
		fatSet.b(Color.argb(127, 0xff, 0xff, 0xff));
		fatSet.b(1f);
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(weightSet);
		sets.add(fatSet);
		// The new data object uses xVals as labels, so index i of each array lines up with the
		// i-th label; invalidate then asks for a redraw.
		mChart.setData(new j(xVals, sets));
		mChart.invalidate();
	}
}
