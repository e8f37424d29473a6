/*
 * Fills a line chart with resting heart-rate history and forwards its selection events. Each
 * constructor inflates the chartline layout and configures the chart once in initChart.
 * setChartData then rebuilds the labels and entries, padding the front with blank labels and -1
 * placeholder entries up to expectedPointCount, and adds min, mid and max limit lines. It also
 * hands the chart the ratio of labels to oneScreenXValCount. refreshScreenCount later recomputes
 * that ratio for the existing data, and moveToXIndex scrolls by x index. Chart callbacks reach the
 * ChartValueListener given to setOnChartValueSelectedListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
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
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.HeartRestingChartMarkerView;

import java.util.ArrayList;

@Deprecated
public class HeartRestingViewHistory extends LinearLayout implements c {
    /**
     * Stays null until setOnChartValueSelectedListener is called, so both callbacks check it
     * before forwarding.
     */
    protected ChartValueListener listener;
    /**
     * Number of blank slots added at the front by the last setChartData; it is reset to 0 on each
     * call, so data point i sits at x index leadingPadCount + i.
     */
    int leadingPadCount;
    private LineChart chart;
    private int axisMin;
    private int axisMax;
    /**
     * Only labelCount of the three values stored by setAxisParams is read, by setChartData, so
     * setAxisParams must come first to have an effect.
     */
    private int labelCount;

    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.oneScreenXValCount = mOneScreenXValCount;
    }

    /**
     * Picks the style branch (7 or less versus wider) and divides the label count for the ratio
     * passed to the chart; a value of 0 makes that float ratio Infinity.
     */
    private int oneScreenXValCount = 7;
    /**
     * Defaults to 0, which disables front padding; when set above the data length, the gap is
     * filled with blank slots.
     */
    public int expectedPointCount;

    public HeartRestingViewHistory(Context context) {
        super(context);
        // The layout must be inflated before initChart, because initChart looks up R.id.chart
        // inside it and would get null otherwise.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRestingViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRestingViewHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * The HeartRestingChartMarkerView installed here is cast back in setChartData, so any other
     * marker type would cause a ClassCastException there.
     */
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        //set noData description
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        // Shown while the chart holds no data, for example before the first setChartData.
        chart.setNoDataText(getContext().getString(R.string.history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85FFFFFF);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        chart.getAxisRight().g(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().g(true);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraTopOffset(10);
        chart.setOnChartValueSelectedListener(this);
        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().f(true);
        chart.getXAxis().a((float) DisplayUtils.dp2px(getContext(), 30.0F));
        chart.getXAxis().b(false);
        chart.getXAxis().c(true);
        chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(13.0F);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getXAxis().d(14.0F);
        chart.setExtraBottomOffset(15);
        chart.setMinOffset(0);
        chart.getXAxis().c(40.0F);
        // This later call replaces the top offset of 10 set earlier in this method.
        chart.setExtraTopOffset(40);
        HeartRestingChartMarkerView markerView = new HeartRestingChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(markerView);


    }

    public void setAxisParams(int axisMin, int axisMax, int labelCount) {
        this.axisMin = axisMin;
        this.axisMax = axisMax;
        this.labelCount = labelCount;

    }

    public LineChart getmChart() {
        return chart;
    }

    /**
     * Rebuilds labels and entries from scratch on every call; xVals is expected to hold one label
     * per chartData value so that labels and points line up after padding.
     */
    public void setChartData(ArrayList<p> xVals, int[] chartData, int minValue, int maxValue) {

        chart.k();

        ArrayList<p> values = new ArrayList<p>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        YAxis yAxis = chart.getAxisLeft();
        leadingPadCount = 0;
        //add leading padding
        if (chartData.length < expectedPointCount) {
            int delta = expectedPointCount - chartData.length;
            for (int i = 0; i < delta; i++) {
                leadingPadCount++;
                values.add(new p("", false));
                yVals1.add(new Entry(-1, (i)));
            }
        }

        // The caller's labels follow the padding, which shifts them by the same leadingPadCount as
        // the entries below.
        values.addAll(xVals);

        for (int i = 0; i < chartData.length; i++) {
            yVals1.add(new Entry(chartData[i], (leadingPadCount + i)));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");

        set1.e(Color.argb(255, 255, 255, 255));
        // The same branch appears in refreshScreenCount, so both paths style the dataset alike for
        // a given oneScreenXValCount.
        if (oneScreenXValCount <= 7) {
            set1.b(Color.argb(255, 255, 255, 255));
            set1.d(false);
            set1.a(3.0F);
            chart.getXAxis().d(true);
        } else {
            chart.getXAxis().d(false);
            set1.a(0.0F);
        }
        set1.b(1.5f);
        set1.c(9f);
        set1.i(false);

        set1.j(true);
        set1.b(true);
        set1.c(true);
        set1.c(0x99FFFFFF);

        yAxis.i();
        yAxis.a(0, false);
        yAxis.r = 0;
        yAxis.d(true);
        yAxis.g(true);

        yAxis.f((float) maxValue);
        yAxis.e((float) minValue);

        yAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.h(false);
        yAxis.e(false);
        yAxis.b(false);
        // Halfway between the bounds, truncated toward zero: min 50 and max 75 give 50 + 12.5 =
        // 62.5, labelled 62.
        int midValue = (int) (minValue + ((float) maxValue - minValue) / 2.0F);
        // Each limit line is labelled with its own integer value; all three share the style copied
        // from the y axis.
        LimitLine limitLine1 = new LimitLine(minValue, String.valueOf(minValue));
        LimitLine limitLine2 = new LimitLine(midValue, String.valueOf(midValue));
        LimitLine limitLine3 = new LimitLine(maxValue, String.valueOf(maxValue));
        yAxis.a(styleLimitLine(limitLine2, yAxis));
        yAxis.a(styleLimitLine(limitLine1, yAxis));
        yAxis.a(styleLimitLine(limitLine3, yAxis));
        ArrayList<f> dataSets = new ArrayList<f>();
        dataSets.add(set1); // add the datasets
        chart.getXAxis().c(0xFFFBFBFB);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(0xFF9b9b9b);
        chart.getXAxis().b(false);
        chart.getXAxis().e(labelCount);
        chart.getXAxis().c(true);
        // Built from the padded label list, not xVals, so label count matches the padded entry
        // range.
        j data = new j(values, dataSets);

        chart.getXAxis().b(0x77ffffff);

        // Example: 30 padded labels with oneScreenXValCount 7 gives 30 / 7 ≈ 4.29.
        float scale = values.size() / (float) oneScreenXValCount;

        chart.b(0.0F);
        chart.b(scale / 1f);
        chart.setData(data);
        // Half the screen width, the same horizontal offset that moveToXIndex and
        // refreshScreenCount pass.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext()) / 2);

        invalidate();
        ((HeartRestingChartMarkerView) chart.getMarkerView()).setxVals(values);
    }


    /**
     * Requires data from setChartData and at least one highlighted entry, because it reads the
     * first dataset and the first element of getHighlighted().
     */
    public void refreshScreenCount(int oneScreenXValCount) {
        this.oneScreenXValCount = oneScreenXValCount;
        j data = chart.getData();
        LineDataSet set1;
        //hide the lines when is more than a week
        set1 = (LineDataSet) data.k().get(0);
        if (this.oneScreenXValCount <= 7) {
            set1.b(Color.argb(255, 255, 255, 255));
            set1.d(false);
            set1.a(3.0F);
            chart.getXAxis().d(true);
        } else {
            chart.getXAxis().d(false);
            set1.a(0.0F);
        }
        // Same ratio as in setChartData, recomputed with the new count.
        float scale = data.j().size() / (float) oneScreenXValCount;

        chart.b(0.0F);
        chart.b(scale / 1f);
        // Refocuses on the currently highlighted entry at half the screen width.
        chart.b(chart.getHighlighted()[0].b(), DisplayUtils.getScreenWidth(getContext()) / 2);
    }

    /**
     * Copies values from the y axis so all three lines match it; returns the same instance, so it
     * can be passed straight to the axis.
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis yAxis) {
        limitLine.a(yAxis.s());
        limitLine.d(Color.parseColor("#A8D4DF"));
        limitLine.d(14.0F);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        limitLine.a(yAxis.g());
        limitLine.a(yAxis.e());
        limitLine.b(4.0F);
        return limitLine;
    }

    /**
     * offset is a padded x index; a caller holding a data index must add leadingPadCount first.
     */
    public void moveToXIndex(int offset) {
        chart.b(offset, DisplayUtils.getScreenWidth(getContext()) / 2);
    }

    @Override
    public void a(Entry entry, int dataSetIndex, d h) {
        if (listener != null) {
            listener.onValueSelected(entry.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void a() {
        if (listener != null) {
            listener.onNothingSelected();
        }
    }

    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        this.listener = listener;
    }

}
