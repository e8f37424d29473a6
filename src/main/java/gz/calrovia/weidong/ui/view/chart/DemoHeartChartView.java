/*
 * Wraps a LineChart inflated from a layout. initChart applies its chart, axis and legend settings
 * and a HeartChartMarkerView once, and populateChart fills it with generated sample data only when
 * called. populateChart builds 100 random entries with index labels, one data set and three blue
 * limit lines, then hands the data to the chart and starts an animation. The remaining public
 * methods forward settings to the chart.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.g.f;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.HeartChartMarkerView;

import java.util.ArrayList;
import java.util.Random;

@Deprecated
public class DemoHeartChartView extends LinearLayout {
    private LineChart chart;

    /**
     * Semi-transparent white (alpha 0x99 out of 0xff), passed to the data set in populateChart.
     */
    private int lineColor = 0x99ffffff;

    /**
     * Every constructor inflates R.layout.chartline into this view before initChart. That order
     * matters, because initChart looks up R.id.chart inside the inflated layout.
     */
    public DemoHeartChartView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public DemoHeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public DemoHeartChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public void setNoDataText(String text) {
        chart.setNoDataText(text);
    }

    public void setNoDataText(@StringRes int stringRes) {
        chart.setNoDataText(getContext().getString(stringRes));
    }

    /**
     * Requires that the layout already contains a LineChart with id chart; otherwise the cast
     * fails or later calls hit null. Touch and drag stay on while scaling and double-tap zoom are
     * off. The extra top offset set here is replaced by populateChart.
     */
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        HeartChartMarkerView mv = new HeartChartMarkerView(getContext(), R.layout.chart_marker_heart_view);

        // set the marker to the chart
        chart.setMarkerView(mv);

        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);

        Legend l = chart.getLegend();
        l.a(Legend.LegendForm.LINE);

        chart.getXAxis().a(false);
        Color.parseColor("#A8D4DF");
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.parseColor("#A8D4DF"));
        chart.getAxisLeft().a(Color.parseColor("#68B5C8"));
        chart.getAxisLeft().a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(14f); // 设置文字大小
        chart.getXAxis().d(14f); // 设置文字大小
        chart.getAxisLeft().b(Color.parseColor("#68B5C8"));
        chart.getAxisRight().g(true);
        chart.getAxisRight().b(5f); // 最高一条线往上适当偏移Y轴
        chart.getAxisRight().b(false); // 隐藏网格线
        chart.getAxisRight().d(0);
        chart.getAxisRight().a(0);
        chart.getAxisRight().a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(chart.getAxisLeft().v());
        chart.getXAxis().d(true);
        Legend legend = chart.getLegend();
        legend.g(false);
        chart.getXAxis().g(0);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getXAxis().h(true);
        chart.getXAxis().c(-15f);
        chart.setExtraBottomOffset(32f);
        chart.setExtraRightOffset(7f);
        chart.setExtraLeftOffset(3f);
        chart.setMinOffset(0f);
        chart.setExtraTopOffset(25f);
        chart.setDoubleTapToZoomEnabled(false);


    }

    /**
     * Each call builds a fresh random data set and gives it to the chart, so values differ between
     * calls. It also raises the extra top offset from 25 to 35.
     */
    public void populateChart() {
        //模拟数据
        chart.setExtraTopOffset(35f);
        ArrayList<Entry> values = new ArrayList<>();
        Random r = new Random();
        int valuesCount = 100;
        p[] pXvals = new p[valuesCount];
        for (int i = 0; i < pXvals.length; i++) {
            // nextInt(49) returns 0 to 48, so every value lies between 50 and 98, inside the span
            // of the 50, 75 and 100 limit lines. Entry index i matches the label "i" in pXvals.
            Entry entry = new Entry(50 + (r.nextInt(49)), i);
            values.add(entry);
            pXvals[i] = new p("" + i, true);
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "DataSet 1");
        // create a shader for gradient
        int[] sColors = {Color.GRAY, Color.RED, Color.GRAY, Color.RED, Color.GRAY};
        f.a(set1, 0f, pXvals.length, sColors, new int[]{20, 40, 60, 80});// LinearGradient
        set1.a(LineDataSet.ShaderPosition.LEFT_TO_RIGHT);


        set1.i(false);
        set1.j(true);// 禁用显示处理点
        set1.c(lineColor);
        set1.f(true);
        set1.b(2f);

        set1.b(Color.argb(255, 255, 255, 255));
        set1.d(false);
        set1.a(3f);
        set1.a(false);// 点是空心
        set1.c(9f);
        set1.j(65);
        set1.i(Color.BLACK);
        set1.g(false);//自带单点气泡
        // Only one data set is charted.
        ArrayList<com.github.mikephil.charting_v1_0.d.b.f> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the dataset
        // create a data object with the datasets
        j data = new j(pXvals, dataSets);
        YAxis yax = chart.getAxisLeft();
        yax.i();

        yax.a(0, false);
        yax.r = 0;
        yax.h(false);
        yax.g(true);
        yax.d(true);
        float max = 100;
        yax.f(max);
        float min = 50;
        yax.e(min);


        // Each limit line uses its own value as its label text and is styled blue by
        // styleLimitLine.
        LimitLine hl = new LimitLine(50f, String.valueOf(50));
        LimitLine hl2 = new LimitLine(75f, String.valueOf(75));
        LimitLine hl3 = new LimitLine(100f, String.valueOf(100));
        // 对每个LimitLine  设置样式
        hl = styleLimitLine(hl, yax, Color.BLUE);
        hl2 = styleLimitLine(hl2, yax, Color.BLUE);
        hl3 = styleLimitLine(hl3, yax, Color.BLUE);

        yax.a(hl); // 添加最低的Limitline
        yax.a(hl2);// 添加中间的Limitline
        yax.a(hl3);// 添加最高的Limitline

        yax.d(Color.BLUE);
        XAxis xl = chart.getXAxis();
        xl.d(Color.BLUE);
        xl.b(false);
        // set data
        chart.setData(data);

        // do a drawing animation
        chart.a(2000, Easing.EasingOption.EaseInOutQuart);
        // 在2000ms时间内通过动画方式显示数据


        yax.a(Color.GREEN);// 设置Y轴的颜色
        chart.getXAxis().b(Color.GREEN);// 设置X轴 颜色

    }

    //线条样式
    private LimitLine styleLimitLine(LimitLine hl, YAxis mYAxis, int stytle) {
        // Styles the given LimitLine in place, partly from values read off mYAxis, and returns the
        // same instance, so reassigning the result in populateChart keeps the same object. Passing
        // 0 as stytle skips the two colour calls below.
        hl.a(mYAxis.s());
        hl.d(0xffA8D4DF); // 设置文字颜色
        if (stytle != 0) {
            hl.d(stytle);// 设置虚线颜色
            hl.a(stytle);
        }
        hl.d(14f); // 设置文字大小
        hl.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        hl.a(mYAxis.g());

        hl.a(mYAxis.e());
        hl.b(4f);
        return hl;
    }

    /**
     * Forwards straight to the chart; nothing else in this class reads the flag.
     */
    public void setHighlightPerDragEnabled(boolean b) {
        chart.setHighlightPerDragEnabled(b);
    }
}
