/*
 * Hosts a single line chart of weight history. Short histories are padded with blank slots so that
 * at least mOneScreenXValCount positions exist, and the chart is then scaled and moved towards the
 * newest value. setData records the padding in paddingCount, and the selection callback subtracts
 * it, so indexes reported to the ChartValueListener count only real records. setLabelConfig must
 * come before setData for its skip to apply. setGoalLine does nothing until data is set, and it
 * may pass the goal line's position to the axis when the goal lies outside the range.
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
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.f;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;

@Deprecated
public class WeightViewHistory extends LinearLayout implements c {
	private LineChart mChart;

	public void setmOneScreenXValCount(int mOneScreenXValCount) {
		this.mOneScreenXValCount = mOneScreenXValCount;
	}

	/**
	 * The smallest number of x positions setData builds, and also the count per screen in its
	 * scale; it defaults to 5.
	 */
	private int mOneScreenXValCount = 5;

	public WeightViewHistory(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightViewHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	public WeightViewHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
		initChart();
	}

	private int firstValue;
	private int secondValue;
	/**
	 * Passed to the x axis through e on every setData, so a change takes effect only at the next
	 * setData.
	 */
	private int axisLabelSkip;

	// only skip is used, as the x-axis label skip in setData
	public void setLabelConfig(int firstValue, int secondValue, int skip) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.axisLabelSkip = skip;
	}

	private void initChart() {

		mChart = (LineChart) findViewById(R.id.chart);
		mChart.setIsDrag(true);
		mChart.setDrawGridBackground(false);
		mChart.setDrawHighlightCenter(true);

		// no description text
		mChart.setDescription("");
		mChart.setNoDataTextDescription("");
		mChart.setNoDataText(this.getContext().getString(
				R.string.history_unrecorded));
		mChart.setNoDataTextSize(13);
		mChart.setNoDataTextColor(0x85ffffff);

		// enable touch gestures
		mChart.setTouchEnabled(true);

		// enable scaling and dragging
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
		mChart.setOnChartValueSelectedListener(this);
		mChart.setDragDecelerationEnabled(false);

		mChart.setDoubleTapToZoomEnabled(false);

		mChart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getXAxis().d(true);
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
	}

	/**
	 * Number of blank slots put in front by the last setData; the selection callback subtracts it
	 * from x indexes.
	 */
	int paddingCount;

	public LineChart getmChart() {
		return mChart;
	}

	/**
	 * Copies the int values to floats one by one and delegates, so both overloads build the chart
	 * the same way.
	 */
	public void setData(ArrayList<p> xVals, int[] dataSet,
			float minY, float maxY) {
		float[] tmp = new float[dataSet.length];
		for (int t = 0; t < dataSet.length; t++) {
			tmp[t] = dataSet[t];
		}
		setData(xVals, tmp, minY, maxY);
	}

	public void setData(ArrayList<p> xVals, float[] y1Vals,
			float minY, float maxY) {


		mChart.k();
		/**
		 * 小余一屏 补全左侧
		 */
		ArrayList<p> padding_xVals = new ArrayList<p>();
		ArrayList<Entry> padding_yVals = new ArrayList<Entry>();
		int i = 0;
		paddingCount = 0;
		// With 5 per screen and 3 values, 2 blank labels with zero entries at x 0 and 1 come
		// first, and the real values sit at x 2, 3 and 4. With 5 or more values nothing is added.
		if (y1Vals.length < mOneScreenXValCount) {
			for (int l = 0; l < mOneScreenXValCount - y1Vals.length; l++) {

				paddingCount++;
				padding_xVals.add(new p("", false));
				padding_yVals.add(new Entry(0, l));
			}
		}

		// xVals should be as long as y1Vals so labels and entries still line up after both are
		// shifted by paddingCount.
		padding_xVals.addAll(xVals);
		for (i = 0; i < y1Vals.length; i++) {

			padding_yVals.add(new Entry(y1Vals[i], paddingCount + i));
		}

		xVals = padding_xVals;

		ArrayList<Entry> yVals = padding_yVals;

		/**
		 * 小余一屏 补全 end
		 */

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

		set1.e(Color.argb(255, 255, 255, 255));
		set1.b(Color.argb(255, 255, 255, 255));
		set1.b(1.5f);
		set1.a(4f);
		set1.d(false);
		set1.c(9f);
		set1.j(65);
		set1.i(Color.BLACK);
		set1.i(false);
		set1.j(false);
		set1.c(Color.WHITE);

		set1.b(true);

		ArrayList<f> dataSets = new ArrayList<f>();
		dataSets.add(set1); // add the datasets

		mChart.getXAxis().c(0xFFFBFBFB);
		mChart.getXAxis().b(
				getResources().getColor(R.color.gridlinehorizoncolor));
		mChart.getXAxis().d(0xFF9B9B9B);
		mChart.getXAxis().b(false);
		mChart.getXAxis().e(axisLabelSkip);

		mChart.getXAxis().c(true);



		// create a data object with the datasets
		j data = new j(xVals, dataSets);

		YAxis axisLeft = mChart.getAxisLeft();
		axisLeft.i();

		// xIndexOffset is only tested for the value 2, which selects a(3, false) and set1.c(true);
		// any other value uses a(1, false).
		if (xIndexOffset == 2) {
			axisLeft.a(3, false);
			set1.c(true);
		} else {
			axisLeft.a(1, false);
		}

		axisLeft.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.h(false);
		axisLeft.e(false);

		axisLeft.b(false);
		// minY and maxY go straight to the axis. setGoalLine later calls the same f and e with the
		// goal line position when the goal falls outside this range.
		axisLeft.f(maxY);
		axisLeft.e(minY);

		mChart.getXAxis().b(0x77FFFFFF);

		// Total positions divided by one screen's count: 20 positions with 5 per screen give 4,
		// passed on as 4 / 0.9, about 4.44. When xVals matches y1Vals in length, padding keeps the
		// ratio at least 1.
		float xScaleVal = xVals.size() / (float) mOneScreenXValCount;
		if (xScaleVal != mChart.getScaleX()) {
			mChart.b(0f);
			mChart.b(xScaleVal / 0.9f);
		}
		// set data
		mChart.setData(data);

		// Called after the data is set, with the last x index, xVals.size() - 1, which is the
		// position of the newest record.
		mChart.a(xVals.size() - 1);
		// Posted so that it runs later on the UI thread, once the view has usually been laid out;
		// getWidth returns 0 before layout, which would give a drag offset of 0.
		mChart.post(new Runnable() {

			@Override
			public void run() {
				mChart.setDragOffsetX(mChart.getWidth() / 2);
			}
		});

	}

	protected ChartValueListener listener;

	public void setOnChartValueSelectedListener(ChartValueListener listener) {
		this.listener = listener;
	}

	/**
	 * Public here, unlike the package-private field in the other history charts; setData reads it
	 * to choose the axis setup, while selection shifting uses paddingCount.
	 */
	public int xIndexOffset;

	@Override
	public void a(Entry e, int dataSetIndex, d h) {


		if (listener != null) {
			// Taps on padding slots are dropped. With 2 blanks, x index 1 gives -1 and is ignored,
			// while x index 4 is reported as 2, the third real record.
			if(paddingCount>0&&(e.getXIndex()-paddingCount<0)){
				return;
			}
			listener.onValueSelected(e.getXIndex()-paddingCount, dataSetIndex, h);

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
			if (y > axisMax) {
				// Above the range the line is placed a fifth of the span past the maximum and also
				// passed to f, as setData does with maxY: axis 50..100 and goal 120 give a line at
				// 110 labelled "120".
				lineY = axisMax + (y < 1 ? 1 : (axisMax - axisMin) / 5);
				axisLeft.f(lineY);
			} else if (y < axisMin) {
				// Below the range the gap is a fifth of the span, at least 1, and the result goes
				// to e, as setData does with minY: axis 50..100 and goal 30 give a line at 40.
				float afterPaddingLength = (axisMax - axisMin) / 5;
				lineY = axisMin - (afterPaddingLength < 1 ? 1 : afterPaddingLength);
				axisLeft.e(lineY);
			} else {
				lineY = y;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.mipmap.icon_box);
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

	@Override
	public void a() {

		if (listener != null) {
			listener.onNothingSelected();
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
}
