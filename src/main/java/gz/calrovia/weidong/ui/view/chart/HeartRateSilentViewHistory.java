/*
 * Builds a scrollable heart-rate line chart inside a LinearLayout inflated from
 * R.layout.chartline, with initChart styling the inflated LineChart once per constructor. Each
 * setChartData call rebuilds the chart: it pads the series on the left up to pointCount, fixes the
 * left axis to the caller's min and max with three limit lines, wraps the entries in LineDataSet
 * objects, and hands the chart and the marker view the dataSets and xVals lists. visibleCount
 * drives both the styling branch and the label ratio given to the chart. Taps reach the caller
 * through the ChartValueListener stored by setOnChartValueSelectedListener.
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
import gz.calrovia.weidong.ui.view.chart.marker.HeartSilentDayChartMarkerView;

import java.util.ArrayList;

/**
 * 晚间心率页面图
 */
@Deprecated
public class HeartRateSilentViewHistory  extends LinearLayout implements c {

    private LineChart chart;
    /**
     * xVals, primaryEntries, secondaryEntries and dataSets are cleared and refilled on every
     * setChartData call rather than replaced, so the selection callback, which reads the dataSets
     * field, always sees the set built by the latest call.
     */
    private ArrayList<p> xVals = new ArrayList<p>();
    private ArrayList<Entry> primaryEntries = new ArrayList<Entry>();
    private ArrayList<Entry> secondaryEntries = new ArrayList<Entry>();
    ArrayList<f> dataSets = new ArrayList<f>();
    /**
     * Number of placeholder points put in front of the real data by the last setChartData call;
     * real sample i sits at x index paddingCount + i.
     */
    int paddingCount;
    /**
     * Minimum number of x positions; a shorter data array is filled at the start up to this count,
     * and at the default 0 nothing is ever padded.
     */
    public int pointCount;
    private int dataOffset;
    /**
     * Set through setDataRange; rangeMax is passed to the x axis inside setChartData, so
     * setDataRange must run before setChartData to take effect.
     */
    private int rangeMin;
    private int rangeMax;
    protected ChartValueListener selectionListener;
    /**
     * X positions meant to fit on one screen: 7 or fewer selects one styling branch for the line
     * and x axis, more selects the other, and it divides the label count in the ratio given to the
     * chart (0 yields Infinity, since the division is in float).
     */
    private int visibleCount = 7;

    public HeartRateSilentViewHistory(Context context) {
        super(context);
        // Every constructor inflates the layout before initChart, because initChart finds
        // R.id.chart among the inflated children; in the other order chart would be null and the
        // first call on it would throw.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRateSilentViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRateSilentViewHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }
    /**
     * Only stores the count; unlike setVisibleCount it leaves the current chart untouched, so it
     * takes effect on the next setChartData.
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
        l.a(Legend.LegendPosition.LEFT_OF_CHART);
        l.a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().g(true);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraTopOffset(10f);
        // Registers this view as the chart's selection listener, so taps arrive at the two a(...)
        // callbacks below, which forward them to selectionListener.
        chart.setOnChartValueSelectedListener(this);
        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().f(true);
        chart.getXAxis().a((float) DisplayUtils.dp2px(getContext(), 30f));
        chart.getXAxis().b(false);
        chart.getXAxis().c(true);
        chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(13f);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        // offsets
        chart.getXAxis().d(14f);
        chart.setExtraBottomOffset(15f);
        chart.setMinOffset(0f);
        chart.getXAxis().c(40f);
        // Replaces the top offset of 10 set earlier in this method, so the value left in place is
        // 40.
        chart.setExtraTopOffset(40);
        // 设置标记时候显示的视图
        HeartSilentDayChartMarkerView mv = new HeartSilentDayChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        // setChartData later casts the marker back to HeartSilentDayChartMarkerView, so the marker
        // set here has to stay of that type.
        chart.setMarkerView(mv);
    }

    public void setDataRange(int dataOffset, int rangeMin, int rangeMax) {
        this.dataOffset = dataOffset;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }


    public LineChart getmChart() {
        return chart;
    }
    /**
     * datas must be non-null because its length is read; datas2 may be null. xlabelValues lines up
     * one-to-one with datas only when both have the same length, since labels and points are
     * appended after the same padding.
     */
    public void setChartData(ArrayList<p> xlabelValues, int[] datas, int[] datas2, int min, int max) {
        chart.k();
        this.xVals.clear();
        this.primaryEntries.clear();
        this.secondaryEntries.clear();
        dataSets.clear();

        YAxis leftAxis = chart.getAxisLeft();
        paddingCount = 0;
        // Example: pointCount 30 and 24 samples give paddingCount 6, blank labels and -1 entries
        // at x 0..5, and real samples at x 6..29.
        if(datas.length < pointCount) {
            //填充不足数据
            for(int i=0; i<pointCount-datas.length; i++) {
                paddingCount++;
                this.xVals.add(new p("", false));
                primaryEntries.add(new Entry(-1,i));
                // The secondary series gets the same placeholders even when datas2 is null, so
                // both entry lists start with paddingCount items.
                secondaryEntries.add(new Entry(-1,i));
            }
        }
        this.xVals.addAll(xlabelValues);
        for (int i = 0; i < datas.length; i++) {
            int value = datas[i];
            primaryEntries.add(new Entry(value, paddingCount + i));
        }
        if(datas2 != null) {
            for (int i = 0; i < datas2.length; i++) {
                int value = datas2[i];
                secondaryEntries.add(new Entry(value, paddingCount + i));
            }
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
        // The middle line is cast to int after the float midpoint: min 40 and max 99 give 40 +
        // 59/2f = 69.5, drawn and labelled as 69.
        LimitLine ll1 = new LimitLine((int) (min + (max - min) / 2f), (String.valueOf((int) (min + (max - min) / 2f))));
        LimitLine ll2 = new LimitLine(max, (String.valueOf(max)));

        // Each line is styled from the axis's own settings before it is added, in the order
        // middle, minimum, maximum.
        leftAxis.a(styleLimitLine(ll1, leftAxis));
        leftAxis.a(styleLimitLine(ll0, leftAxis));
        leftAxis.a(styleLimitLine(ll2, leftAxis));


        LineDataSet primaryDataSet = new LineDataSet(primaryEntries, "DataSet 1");
        LineDataSet secondaryDataSet= new LineDataSet(secondaryEntries, "DataSet 2");

        primaryDataSet.e(Color.argb(255, 255, 255, 255));
        // The same visibleCount test as in setVisibleCount, so the styling matches whichever of
        // the two methods runs last.
        if (visibleCount <= 7) {
            primaryDataSet.b(Color.argb(255,255,255,255));
            primaryDataSet.d(false);
            primaryDataSet.a(3f);
            getmChart().getXAxis().d(true);
        } else {
            getmChart().getXAxis().d(false);
            primaryDataSet.a(0f);
        }

        primaryDataSet.b(1.5f);
        primaryDataSet.c(9f);
        primaryDataSet.i(false);
        primaryDataSet.j(true);
        primaryDataSet.b(true);
        primaryDataSet.c(true);
        primaryDataSet.c(0x99ffffff);
        primaryDataSet.e(Color.WHITE);


        secondaryDataSet.e(0x99ffffff);
        if (visibleCount <= 7) {
            secondaryDataSet.b(Color.argb(255,255,255,255));
            secondaryDataSet.d(false);
            secondaryDataSet.a(0f);
            getmChart().getXAxis().d(true);
        } else {
            getmChart().getXAxis().d(false);
            secondaryDataSet.a(0f);
        }

        secondaryDataSet.h(true);
        secondaryDataSet.b(0.8f);
        secondaryDataSet.c(9f);

        secondaryDataSet.i(false);
        secondaryDataSet.j(false);
        secondaryDataSet.b(false);
        secondaryDataSet.c(true);
        // only the primary data set is drawn
        dataSets.add(primaryDataSet);
        getmChart().n = true;

        getmChart().getXAxis().c(0xFFFBFBFB);
        getmChart().getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        getmChart().getXAxis().d(0xFF9B9B9B);
        getmChart().getXAxis().b(false);
        // Uses the rangeMax stored by setDataRange; if setDataRange was never called this is 0.
        getmChart().getXAxis().e(rangeMax);
        getmChart().getXAxis().c(true);
        j data = null;
        data = new j(xVals,   dataSets);
        getmChart().getXAxis().b(0x77FFFFFF);
        // Ratio of all x labels, padding included, to labels per screen: 30 labels with
        // visibleCount 7 give 30/7 ≈ 4.29.
        float LABELS_TO_SKIP = ((float) (xVals.size())) / visibleCount;
        chart.b(0f);
        chart.b(LABELS_TO_SKIP / 1.0f);
        chart.setData(data);
        // Drag offset is half the screen width in pixels, the same value highlightIndex and
        // setVisibleCount pass with the index.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext())/2);

        // The marker receives the field lists after the chart has its data, so the marker and the
        // chart read the same dataSets and xVals.
        invalidate();
        ((HeartSilentDayChartMarkerView)chart.getMarkerView()).setData(dataSets, xVals);
    }

    /**
     * Needs a previous setChartData, because it casts the first data set of the chart's current
     * data, and at least one highlight, because it reads getHighlighted()[0] to keep that position
     * centred after restyling.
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

        // Recomputes the ratio from the chart's own data rather than xVals, using the new
        // visibleCount as divisor.
        float LABELS_TO_SKIP = ((float) (chart.getData().j().size())) / visibleCount;
        chart.b(0f);
        chart.b(LABELS_TO_SKIP / 1.0f);
        chart.b(chart.getHighlighted()[0].b(), DisplayUtils.getScreenWidth(getContext())/2);

    }

    /**
     * Copies three settings from the left axis onto the limit line, then applies a fixed colour
     * and sizes; it returns the same object so the result can be passed straight to the axis.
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
     * index counts padding, so real sample i is at paddingCount + i.
     */
    public void highlightIndex(int index) {
        chart.b(index, DisplayUtils.getScreenWidth(getContext())/2);
    }

    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        selectionListener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        if (selectionListener != null) {
            // Looks up the entry in the first data set from the highlight's b() value and always
            // reports data set index 0.
            Entry entry = dataSets.get(0).g(h.b());
            selectionListener.onValueSelected(entry.getXIndex(), 0, h);
        }
    }

    @Override
    public void a() {
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
    }

    /**
     * Axis label colour, chart background and the colour of the highlighted x label.
     */
    public void setColors(int textColor, int backgroundColor, int selectedTextColor) {
        // textColor goes to both axes, so the left-axis limit labels and the x labels share a
        // colour.
        chart.getXAxis().d(textColor);
        chart.getAxisLeft().d(textColor);
        chart.getXAxis().e(selectedTextColor);
        chart.setBackgroundColor(backgroundColor);
    }
}
