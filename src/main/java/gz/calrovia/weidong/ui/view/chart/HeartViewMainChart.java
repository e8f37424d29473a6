/*
 * Shows a heart-rate line with a marker view and three labelled horizontal limit lines. Each
 * constructor inflates the chartline layout and configures axes, offsets and the marker once in
 * initChart. setChartData delegates to setChartDataWithLimits with zero colours and isHSPro false.
 * That method builds one dataset, widens the y range by 3 on each side and puts limit lines at its
 * bottom, middle and top. It then applies any non-zero colour overrides and passes the index of
 * the last positive value to the chart. setNoDataText and setEmptyMessage set the text shown while
 * the chart has no data.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateReportUtils;
import gz.calrovia.weidong.ui.view.chart.marker.HeartChartMarkerView;

import java.util.ArrayList;

public class HeartViewMainChart extends LinearLayout {
    private LineChart chart;
    /**
     * Read when setChartDataWithLimits builds the dataset, so setHighlightLineColor must be called
     * before that to take effect.
     */
    private int highlightLineColor = 0x99FFFFFF;

    public HeartViewMainChart(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewMainChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewMainChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public void setNoDataText(String text) {
        chart.setNoDataText(text);
    }

    public void setNoDataText(@StringRes int resId) {
        chart.setNoDataText(getContext().getString(resId));
    }

    /**
     * The main text goes through setNoDataText; subText and the size and colour values are written
     * straight to chart fields.
     */
    public void setEmptyMessage(String mainText, String subText) {
        chart.setNoDataText(mainText);
        chart.setNoDataTextSize(15);
        chart.W = 0x4CFFFFFF;
        chart.setNoDataTextColor(chart.W);
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.V = subText;
        chart.ab = 13;
    }

    private void initChart() {
        // The layout must be inflated before this lookup, otherwise chart is null.
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);


        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        // setChartDataWithLimits casts the marker back to HeartChartMarkerView, so replacing it
        // with another type would throw there.
        HeartChartMarkerView markerView = new HeartChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(markerView);

        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);
        chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        chart.getXAxis().d(14.0F);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.parseColor("#A8D4DF"));
        chart.getAxisLeft().a(Color.parseColor("#68B5C8"));
        chart.getAxisLeft().a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(14.0F);
        chart.getAxisLeft().b(Color.parseColor("#68B5C8"));

        chart.getAxisRight().g(true);
        chart.getAxisRight().b(5.0F);
        chart.getAxisRight().b(false);
        chart.getAxisRight().d(Color.TRANSPARENT);
        chart.getAxisRight().a(Color.TRANSPARENT);
        chart.getAxisRight().a(YAxis.YAxisLabelPosition.INSIDE_CHART);

        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(chart.getAxisLeft().v());
        chart.getXAxis().d(true);
        chart.getLegend().g(false);
        chart.getXAxis().g(0);


        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getXAxis().h(true);
        chart.getXAxis().c(-15.0F);
        chart.setExtraBottomOffset(32);
        chart.setExtraRightOffset(7);
        chart.setExtraLeftOffset(3);
        chart.setMinOffset(0);
        chart.setExtraTopOffset(25);
        chart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * The three zero colours equal Color.TRANSPARENT, so every colour override in
     * setChartDataWithLimits is skipped.
     */
    public void setChartData(int lineOffset, ArrayList<p> xVals, int[] chartData, int minValue, float avgVal, int maxValue) {
        setChartDataWithLimits(lineOffset, xVals, chartData, minValue, avgVal, maxValue, 0, 0, 0, false);
    }

    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    /**
     * The top offset set for isHSPro stays 35 on later calls with false, because nothing here
     * restores 25.
     */
    public void setChartDataWithLimits(int lineOffset, ArrayList<p> xVals, int[] chartData, int minValue, float avgVal, int maxValue, int plotLineColor, int axisLineColor, int gridLineColor, boolean isHSPro) {
        if (isHSPro) {
            chart.setExtraTopOffset(35);
        }
        // Example: min 60 and max 100 give bounds 57 and 103, and the average line at (103 - 57) /
        // 2 + 57 = 80.
        int alignLeftAxisMin = minValue - 3;
        int alignLeftAxisMax = maxValue + 3;

        float limitLineValMin = alignLeftAxisMin;
        float limitLineValMax = alignLeftAxisMax;
        float limitLineValAverage = (limitLineValMax - limitLineValMin) / 2 + limitLineValMin;

        // remember the last index holding a positive value
        ArrayList<Entry> yVals1 = new ArrayList<>();
        // Keeps 288 when no value is positive; otherwise holds the last positive index, for
        // example 3 for data 0, 72, 0, 65, 0.
        int lastIndex = 288;
        for (int i = 0; i < chartData.length; i++) {
            yVals1.add(new Entry(chartData[i], (i)));
            if (chartData[i] > 0) {
                lastIndex = i;
            }
        }

        LineDataSet set1;

        set1 = new LineDataSet(yVals1, "DataSet 1");

        set1.i(false);

        set1.j(true);
        set1.c(highlightLineColor);
        set1.f(true);

        // Receives the line offset and the widened y bounds along with the dataset before the
        // remaining dataset settings are applied.
        HeartRateReportUtils.fillDataSet(lineOffset, limitLineValMin, limitLineValMax, set1);

        set1.b(2f);
        set1.b(Color.argb(255, 255, 255, 255));
        set1.d(false);
        set1.c(true);
        set1.a(3.0F);
        set1.e(true);
        set1.a(false);
        set1.c(9f);
        set1.j(65);
        set1.i(Color.BLACK);
        set1.g(false);
        set1.b(false);

        ArrayList<f> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // create a data object with the datasets
        j data = new j(xVals, dataSets);


        YAxis yAxis = chart.getAxisLeft();
        yAxis.i();
        yAxis.a(0, false);
        yAxis.r = 0;
        yAxis.h(false);
        yAxis.g(true);
        yAxis.d(true);
        yAxis.f(limitLineValMax);
        yAxis.e(limitLineValMin);
        // Labels use the integer bounds, and the average label is truncated by the int cast.
        LimitLine l1 = new LimitLine(limitLineValMin, String.valueOf(alignLeftAxisMin));
        LimitLine l3 = new LimitLine(limitLineValAverage, String.valueOf((int) limitLineValAverage));
        LimitLine l2 = new LimitLine(limitLineValMax, String.valueOf(alignLeftAxisMax));
        if (isHSPro) {
            l1.a = true;
            l3.a = true;
            l2.a = true;
        }
        yAxis.a(styleLimitLine(l1, yAxis, plotLineColor));
        yAxis.a(styleLimitLine(l3, yAxis, plotLineColor));
        yAxis.a(styleLimitLine(l2, yAxis, plotLineColor));
        // A zero argument means no override, so a caller cannot ask for a fully transparent colour
        // through these parameters.
        if (axisLineColor != Color.TRANSPARENT) {
            yAxis.d(axisLineColor);
        }

        if (plotLineColor != Color.TRANSPARENT) {
            chart.getXAxis().d(plotLineColor);
        }

        chart.getXAxis().b(false);
        chart.getXAxis().c(true);
        chart.setData(data);

        // Applied after setData, and only when a non-transparent grid colour is given.
        if (gridLineColor != Color.TRANSPARENT) {
            yAxis.a(gridLineColor);
            chart.getXAxis().b(gridLineColor);
        }

        ((HeartChartMarkerView) chart.getMarkerView()).setxVals(xVals);
        // Passes lastIndex with 0 to the chart, using 288 when no value was positive.
        chart.a(lastIndex, 0);
        chart.invalidate();
    }

    /**
     * Starts from the y axis style and a fixed colour, then replaces the colour with plotLineColor
     * when that is non-zero.
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis yAxis, int plotLineColor) {
        limitLine.a(yAxis.s());
        limitLine.d(Color.parseColor("#A8D4DF"));
        if (plotLineColor != Color.TRANSPARENT) {
            limitLine.d(plotLineColor);
            limitLine.a(plotLineColor);
        }
        limitLine.d(14.0F);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        limitLine.a(yAxis.g());
        limitLine.a(yAxis.e());
        limitLine.b(4.0F);
        return limitLine;
    }

    /**
     * 设置标记点显示，是否随着拖动改变，视口
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        // Passed straight to the chart.
        chart.setHighlightPerDragEnabled(enabled);
    }

    /**
     * Exposes the inner chart typed as a plain View.
     */
    public View getLineChart() {
        return chart;
    }
}
