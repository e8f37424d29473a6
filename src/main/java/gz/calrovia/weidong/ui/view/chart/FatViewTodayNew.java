/*
 * Hosts a LineChart inflated from R.layout.chartline. initChart applies fixed chart, axis and
 * legend settings and a FatChartTodayMarkerView, and registers this view with the chart as its
 * value-selection listener. Selection callbacks from the chart arrive in the two a methods, which
 * pass them on to the ChartValueListener set through setOnChartValueSelectedListener; with no
 * listener set, they are dropped.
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
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartTodayMarkerView;

@Deprecated
public class FatViewTodayNew extends LinearLayout implements c {
    private LineChart chart;
    private Context context;
    /**
     * Receives the forwarded selection events. It may be null, and each callback checks for that.
     */
    protected ChartValueListener listener;

    /**
     * Every constructor inflates the layout before initChart, so that R.id.chart can be found.
     */
    public FatViewTodayNew(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public FatViewTodayNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public FatViewTodayNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * Shows an empty no-data text and keeps touch and drag on, with scaling and double-tap zoom
     * off. The two view-port values are 20 dp converted to pixels for the current screen.
     */
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);

        // no description text
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xffA5EBFF);
        chart.setTouchEnabled(true);
        // Registers this view rather than the outer listener, so the chart's selection events
        // always pass through the a methods below.
        chart.setOnChartValueSelectedListener(this);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        FatChartTodayMarkerView mv = new FatChartTodayMarkerView(getContext(), R.layout.chart_marker_fat_view);

        // set the marker to the chart
        chart.setMarkerView(mv);

        chart.getAxisLeft().g(false);
        chart.getAxisRight().g(false);
        chart.getXAxis().g(false);

        Legend l = chart.getLegend();

        l.a(Legend.LegendForm.LINE);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.argb(127, 255, 255, 255));

        chart.getAxisLeft().a(-1);
        chart.getAxisLeft().d(13f); // 设置文字大小
        chart.getAxisLeft().c(-3f); // 设置文字偏移，左右偏移
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());

        chart.getLegend().g(false);
        chart.setExtraTopOffset(0f);
        chart.setExtraBottomOffset(0f);

        chart.setDoubleTapToZoomEnabled(false);

        chart.getViewPortHandler().a(DisplayUtils.dp2px(getContext(), 20f));
        chart.getViewPortHandler().b(DisplayUtils.dp2px(getContext(), 20f));

        int lableDistance = DisplayUtils.dp2px(getContext(), -1f);
        int gridSizeDistance = DisplayUtils.dp2px(getContext(), 20f);//每两个点之间的距离
    }

    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        chart.setHighlightPerDragEnabled(highlightPerDragEnabled);
    }

    /**
     * Stores the listener on this view only, while the chart keeps this view as its listener. A
     * replaced or cleared listener therefore takes effect from the next event.
     */
    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        this.listener = listener;
    }

    /**
     * Passes on the entry's X index rather than the Entry itself, with the data set index and the
     * d argument unchanged.
     */
    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        if (listener != null) listener.onValueSelected(e.getXIndex(), dataSetIndex, h);
    }

    @Override
    public void a() {
        if (listener != null) listener.onNothingSelected();
    }

}
