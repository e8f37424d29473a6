/*
 * Builds a scrollable single-series heart-rate line chart in a LinearLayout inflated from
 * R.layout.chartline, configured once by initChart from each constructor. setChartData pads the
 * data on the left up to pointCount with -1 placeholders, bounds the left axis with the caller's
 * min and max, marks min, midpoint and max with limit lines, and sets one LineDataSet as the
 * chart's data. visibleCount picks the styling branch and the label ratio handed to the chart, and
 * setVisibleCount reapplies both to the existing data. Selections are forwarded unchanged to the
 * registered ChartValueListener.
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

/**
 * 晚间心率页面图(日数据对应七天)
 */
@Deprecated
public class HeartRateSilentViewWeekHistory extends LinearLayout implements c {

    private LineChart chart;
    /**
     * xVals and primaryEntries are cleared and refilled by each setChartData call, and the same
     * xVals list is handed to the marker view afterwards.
     */
    private ArrayList<p> xVals = new ArrayList<p>();
    private ArrayList<Entry> primaryEntries = new ArrayList<>();
    /**
     * Placeholders put before the real samples by the last setChartData call; sample i is drawn at
     * x index paddingCount + i.
     */
    int paddingCount;
    /**
     * Minimum number of x positions; at the default 0 no padding is added.
     */
    public int pointCount;
    private int rangeStart;
    private int rangeMin;
    /**
     * Set through setDataRange; only rangeMax is passed on, to the x axis in setChartData, so
     * setDataRange has to come first.
     */
    private int rangeMax;
    protected ChartValueListener selectionListener;
    /**
     * 7 or fewer selects one styling branch, more selects the other; it also divides the label
     * count, and 0 gives Infinity since the division is float.
     */
    private int visibleCount = 7;

    public HeartRateSilentViewWeekHistory(Context context) {
        super(context);
        // Inflation has to come before initChart, which finds R.id.chart among the inflated views.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRateSilentViewWeekHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRateSilentViewWeekHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }
    /**
     * Stores the count for the next setChartData without restyling the current chart.
     */
    public void setmOneScreenXValCount(int count) {
        this.visibleCount = count;
    }
    private void initChart() {

        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setNoDataText(getContext().getString(R.string.history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85ffffff);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);
        chart.getAxisRight().g(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        Legend l = chart.getLegend();
        l.a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().g(true);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraTopOffset(10f);
        // Routes the chart's selection callbacks to the a(...) methods below.
        chart.setOnChartValueSelectedListener(this);
        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().f(true);
        chart.getXAxis().a((float) DisplayUtils.dp2px(getContext(), 30f));
        chart.getXAxis().b(false);
        chart.getXAxis().c(true);
        chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(14f);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        // offsets
        chart.getXAxis().d(12f);
        chart.setExtraBottomOffset(15f);
        chart.setMinOffset(0f);
        chart.getXAxis().c(40f);
        // Replaces the top offset of 10 set earlier, so it ends as 40.
        chart.setExtraTopOffset(40);
        HeartRestingChartMarkerView mv = new HeartRestingChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        // setChartData casts this marker to HeartRestingChartMarkerView, which ties the two
        // together.
        chart.setMarkerView(mv);
    }

    public void setDataRange(int dataOffset, int rangeMin, int rangeMax) {
        this.rangeStart = dataOffset;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }


    public LineChart getmChart() {
        return chart;
    }
    /**
     * datas must be non-null; xlabelValues matches datas by position only when the lengths are
     * equal, since both follow the same padding.
     */
    public void setChartData(ArrayList<p> xlabelValues, int[] datas, int min, int max) {
        chart.k();
        this.xVals.clear();
        this.primaryEntries.clear();

        YAxis leftAxis = chart.getAxisLeft();
        paddingCount = 0;
        // Example: pointCount 7 with 5 samples gives paddingCount 2, two blank labels and -1
        // entries at x 0 and 1, and samples at x 2..6.
        if(datas.length < pointCount) {
            //填充不足数据
            for(int i=0; i<pointCount-datas.length; i++) {
                paddingCount++;
                this.xVals.add(new p("", false));
                primaryEntries.add(new Entry(-1,i));
            }
        }
        this.xVals.addAll(xlabelValues);
        for (int i = 0; i < datas.length; i++) {
            int value = datas[i];
            primaryEntries.add(new Entry(value, paddingCount + i));
        }
        leftAxis.i();
        leftAxis.a(0,false);
        leftAxis.r = 0;
        leftAxis.d(true);
        leftAxis.g(true);

        leftAxis.f((float) max);
        leftAxis.e((float) min);
        leftAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.h(false);
        leftAxis.e(false);
        leftAxis.b(false);

        LimitLine ll0 = new LimitLine(min, (String.valueOf(min)));
        // The midpoint is truncated: min 50 and max 85 give 50 + 35/2f = 67.5, shown as 67.
        LimitLine ll1 = new LimitLine((int) (min + (max - min) / 2f), (String.valueOf((int) (min + (max - min) / 2f))));
        LimitLine ll2 = new LimitLine(max, (String.valueOf(max)));

        // Every limit line is styled from the axis settings and added in the order middle,
        // minimum, maximum.
        leftAxis.a(styleLimitLine(ll1, leftAxis));
        leftAxis.a(styleLimitLine(ll0, leftAxis));
        leftAxis.a(styleLimitLine(ll2, leftAxis));


        LineDataSet set1 = new LineDataSet(primaryEntries, "DataSet 1");

        set1.e(Color.argb(255, 255, 255, 255));
        if (visibleCount <= 7) {
            set1.b(Color.argb(255,255,255,255));
            set1.d(false);
            set1.a(3f);
            getmChart().getXAxis().d(true);
        } else {
            getmChart().getXAxis().d(false);
            set1.a(0f);
        }

        set1.b(1.5f);
        set1.c(9f);
        set1.i(false);
        set1.j(true);
        set1.b(true);
        set1.c(true);
        set1.c(0x99ffffff);

        // A new local list on each call; it is not kept in a field and is reached later only
        // through the chart's data.
        ArrayList<f> dataSets = new ArrayList<f>();
        dataSets.add(set1); // add the datasets


        getmChart().getXAxis().c(0xFFFBFBFB);
        getmChart().getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        getmChart().getXAxis().d(0xFF9B9B9B);
        getmChart().getXAxis().b(false);
        // Uses the rangeMax stored by setDataRange, 0 if it was never called.
        getmChart().getXAxis().e(rangeMax);
        getmChart().getXAxis().c(true);
        j data = null;
        data = new j(xVals,   dataSets);
        getmChart().getXAxis().b(0x77FFFFFF);
        // All labels, padding included, divided by labels per screen: 14 labels with visibleCount
        // 7 give 2.0.
        float LABELS_TO_SKIP = ((float) (xVals.size())) / visibleCount;
        chart.b(0f);
        chart.b(LABELS_TO_SKIP / 1.0f);
        chart.setData(data);
        // Half the screen width, the same value the highlight calls pass.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext())/2);

        invalidate();
        ((HeartRestingChartMarkerView)chart.getMarkerView()).setxVals(xVals);
    }

    /**
     * Requires data from setChartData and at least one current highlight, since it casts the
     * chart's first data set and reads getHighlighted()[0] to re-centre that position.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;

        LineDataSet primaryDataSet = (LineDataSet) chart.getData().k().get(0);
        if (visibleCount <= 7) {
            primaryDataSet.b(Color.argb(255,255,255,255));
            primaryDataSet.d(false);
            primaryDataSet.a(3f);
            getmChart().getXAxis().d(true);
        } else {
            getmChart().getXAxis().d(false);
            primaryDataSet.a(0f);
        }

        // Takes the size from the chart's data, not from xVals, with the new visibleCount as
        // divisor.
        float LABELS_TO_SKIP = ((float) (chart.getData().j().size())) / visibleCount;
        chart.b(0f);
        chart.b(LABELS_TO_SKIP / 1.0f);
        chart.b(chart.getHighlighted()[0].b(), DisplayUtils.getScreenWidth(getContext())/2);
    }
    /**
     * Copies three axis settings onto the limit line, applies a fixed colour and sizes, and
     * returns the same instance for use inline.
     */
    private LimitLine styleLimitLine(LimitLine ll1, YAxis leftAxis) {
        ll1.a(leftAxis.s());
        ll1.d(Color.parseColor("#A8D4DF"));
        ll1.d(14f);
        ll1.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
        ll1.a(leftAxis.g());
        ll1.a(leftAxis.e());
        ll1.b(4f);
        return ll1;
    }

    /**
     * The index includes padding, so sample i is at paddingCount + i.
     */
    public void highlightIndex(int index) {
        chart.b(index, DisplayUtils.getScreenWidth(getContext())/2);
    }

    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        selectionListener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {

        // Passes the tapped entry's x index and the data set index straight through; with one data
        // set that index is 0.
        if (selectionListener != null) {
            selectionListener.onValueSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void a() {
        // Forwards a cleared selection only when a listener has been set.
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
    }
}
