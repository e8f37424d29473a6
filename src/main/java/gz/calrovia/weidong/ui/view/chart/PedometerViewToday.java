/*
 * Draws one bar per value in a BarChart inflated from R.layout.chartbar, with hour-style x labels
 * and matching left and right value axes. Each constructor inflates the layout and then runs
 * initChart, which sets the no-data texts, a PedometerChartMarkerView, axis styling, formatters
 * and paddings once. setChartData hands the x labels to the HourLabelFormatter installed there,
 * turns the values into one bar data set, gives both y axes the same minimum and maximum and
 * attaches the data. Because setChartData depends on that formatter, it can only run after
 * construction.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.a;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.p;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.BlankAxisFormatter;
import gz.calrovia.weidong.ui.view.chart.formatter.HourLabelFormatter;
import gz.calrovia.weidong.ui.view.chart.formatter.TenThousandsAxisFormatter;
import gz.calrovia.weidong.ui.view.chart.marker.PedometerChartMarkerView;

import java.util.ArrayList;

/**
 *
 * 弃用
 *
 */

@Deprecated
public class PedometerViewToday extends LinearLayout {

    /**
     * The inner bar chart found in the inflated layout; every public method forwards to it.
     */
    private BarChart chart;


    public PedometerViewToday(Context context) {
        super(context);
        // Inflating comes first because initChart looks up R.id.chart in this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();


    }

    public PedometerViewToday(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();


    }

    public PedometerViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();

    }


    private void initChart() {
        chart = (BarChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);// 是否再显示区域绘制一个背景矩形，
        chart.setDrawHighlightCenter(false);
        chart.setDescription("");//小标题
        chart.setNoDataTextDescription("");
        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);
        chart.setNoDataText(getContext().getString(R.string.today_unrecorded_no_data));

        chart.V = getContext().getString(R.string.today_unrecorded_go);
        chart.setNoDataTextSize(15);
        // W is assigned before setNoDataTextColor reads it back, so these two lines keep this
        // order.
        chart.W = 0xffa5ebff;
        chart.ab = 13;
        chart.setNoDataTextColor(chart.W);

        PedometerChartMarkerView mv = new PedometerChartMarkerView(getContext(), R.layout.chart_marker_pedometer_view);
        chart.setMarkerView(mv);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.b(false);
        axisLeft.d(Color.argb(0x99, 0xff, 0xff, 0xff));
        axisLeft.a(Color.argb(0x33, 0xff, 0xff, 0xff)); // 设置网格线的颜色
        // Left-axis labels use TenThousandsAxisFormatter; the right axis gets its own formatter a
        // few lines below.
        axisLeft.a(new TenThousandsAxisFormatter());
        chart.getAxisRight().b(false);//不显示右边线
        chart.getAxisRight().d(0);//不显示线条
        chart.getAxisRight().a(0);//不显示网格线
        chart.getAxisRight().a(new BlankAxisFormatter());//空Label
        chart.getAxisLeft().d(14f);


        // xAxis
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);

        xAxis.a(false);//不显示横坐标
        xAxis.b(getResources().getColor(R.color.gridlinehorizoncolor));
        xAxis.d(axisLeft.v());
        xAxis.d(true);

        xAxis.g(0);//强制垂直x侧线数目


        axisLeft.a(CalroviaApplication.getMainCircleTypeface());
        xAxis.a(CalroviaApplication.getMainCircleTypeface());

        xAxis.d(14f);

        // setChartData casts the x-axis formatter back to HourLabelFormatter, so another formatter
        // type here makes that call fail.
        xAxis.a(new HourLabelFormatter());
        xAxis.b(false);
        xAxis.c(3f);

        chart.getLegend().g(false);//不显示小格
        chart.setExtraBottomOffset(15f);
        chart.setExtraTopOffset(40f);
        chart.setExtraRightOffset(20f);

        chart.setDoubleTapToZoomEnabled(false);
    }

    public void setChartData(ArrayList<p> xVals, float[] values,float minimum,float maximum){
        ((HourLabelFormatter)(chart.getXAxis().D())).setPoints(xVals);
        // Each value becomes a bar at its array index, so values[i] pairs with the i-th label
        // given to the formatter and to the data object.
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < values.length; i++) {
            yVals.add(new BarEntry(values[i],i));
        }
        //bar数据
        com.github.mikephil.charting_v1_0.data.b set1 = new com.github.mikephil.charting_v1_0.data.b(yVals, "DataSet 1");
        set1.e(Color.argb(0xb2, 0xff, 0xff, 0xff));
        set1.c(0xffffffff);
        set1.a(45f);
        set1.b(true);
        // A dash pattern of 6 on and 6 off, starting 1 into the pattern.
        set1.a(new DashPathEffect(new float[]{6f, 6f}, 1f));
        set1.b(3f);
        ArrayList<a> dataSets = new ArrayList<a>();
        dataSets.add(set1); // add the datasets


        com.github.mikephil.charting_v1_0.data.a data = new com.github.mikephil.charting_v1_0.data.a(xVals, dataSets);
        // Both y axes receive the same sequence of calls and the same bounds, so the right axis
        // spans exactly the range of the left one.
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.i();
        axisLeft.a(3, true);
        axisLeft.h(false);
        axisLeft.a(10f, 0f, 0f);
        axisLeft.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.e(false);
        axisLeft.f(maximum);    //设置Y轴 最大值
        axisLeft.e(minimum);    //设置Y轴 最小值


        YAxis axisRight = chart.getAxisRight();
        axisRight.i();
        axisRight.a(3, true);
        axisRight.h(false);
        axisRight.a(10f, 0f, 0f);
        axisRight.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.e(false);
        axisRight.f(maximum);    //设置Y轴 最大值
        axisRight.e(minimum);    //设置Y轴 最小值

        chart.setData(data);

        chart.a(2000, Easing.EasingOption.EaseInOutQuart);

        chart.postInvalidate();
    }

    /**
     * 设置是否接受拖动改变滑过的线.
     * @param enable
     */
    public void setHighlightPerDragEnabled(boolean enable) {
        // Forwards directly to the chart, so it works before or after setChartData.
        chart.setHighlightPerDragEnabled(enable);
    }
}
