/*
 * Wraps a LineChart inflated from R.layout.chartline and plots heart-rate values against a
 * vertical range built from two reference numbers. Each constructor inflates the layout and then
 * runs initChart, which styles the axes, legend and paddings once and installs a
 * HeartChartMarkerView. updateHeartDataWithOptions then rebuilds the data set, the left-axis range
 * and three labelled limit lines, and hands the x labels to that marker. updateHeartData is the
 * shorter form with every optional colour at 0 and the visibility flag off. highlightLineColor and
 * drawCircles are read on each data update, so setHighlightLineColor only shows after the next
 * update.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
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
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateReportUtils;
import gz.calrovia.weidong.ui.view.chart.marker.HeartChartMarkerView;

import java.util.ArrayList;

/**
 *
 * 弃用
 *
 */
@Deprecated
public class HeartViewToday extends LinearLayout{

    /**
     * The inner chart found in the inflated layout; every public method forwards to it, so
     * initChart must have set it before any of them run.
     */
    private LineChart chart;
    /**
     * Applied to each new data set built by updateHeartDataWithOptions; changing it through
     * setHighlightLineColor has no visible effect until the next data update.
     */
    private int highlightLineColor = 0x99ffffff;
    private boolean drawCircles = true;


    public HeartViewToday(Context context) {
        super(context);
        // The layout must be inflated first, because initChart looks up R.id.chart inside it;
        // every constructor runs the same two steps.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }


    public HeartViewToday(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();

    }
    public HeartViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();

    }

    /**
     * 设置没有数据时的文字提示
     * @param text
     */
    public void setNoDataText(String text){
        chart.setNoDataText(text);
    }

    public void setNoDataText(@StringRes int id){
        chart.setNoDataText(getContext().getString(id));
    }


    public void setNoDataInfo(String text,String description){
        chart.setNoDataText(text);
        chart.setNoDataTextSize(15);
        // W is assigned before setNoDataTextColor reads it back, so these two lines must stay in
        // this order.
        chart.W = 0x4cffffff;
        chart.setNoDataTextColor(chart.W);
        chart.setDescription("");//小标题
        chart.setNoDataTextDescription("");
        chart.V = description;//描述
        chart.ab = 13;
    }

    private void initChart() {
        // The cast assumes R.layout.chartline places a LineChart under R.id.chart; any other view
        // type there makes construction fail with a ClassCastException.
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        // updateHeartDataWithOptions later casts the chart's marker back to HeartChartMarkerView,
        // so a marker of another type would break that call.
        HeartChartMarkerView mv = new HeartChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(mv);

        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        Legend legend = chart.getLegend();
        legend.a(Legend.LegendForm.LINE);

        xAxis.a(false);//不显示横坐标

        xAxis.a(CalroviaApplication.getMainCircleTypeface());
        xAxis.d(14f);

        chart.getAxisLeft().b(false);

        chart.getAxisLeft().d(Color.parseColor("#A8D4DF"));

        chart.getAxisLeft().a(Color.parseColor("#68B5C8")); // 设置网格线的颜色
        chart.getAxisLeft().a(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 轴上标记的位置设置
        //设置Typeface字体
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().d(14f);
        chart.getAxisLeft().b(Color.parseColor("#68B5C8"));

        chart.getAxisRight().g(true);
        chart.getAxisRight().b(5f);
        chart.getAxisRight().b(false);//不显示除网线
        chart.getAxisRight().d(0);//不显示线
        chart.getAxisRight().a(0);//只显示空白

        chart.getAxisRight().a(YAxis.YAxisLabelPosition.INSIDE_CHART);

        //x轴部分
        xAxis.b(getResources().getColor(R.color.gridlinehorizoncolor));
        xAxis.d(chart.getAxisLeft().v());
        xAxis.d(true);


        legend.g(false);//不显示小格

        xAxis.g(0);//强制垂直x侧线数目
        xAxis.a(XAxis.XAxisPosition.BOTTOM_INSIDE);

        xAxis.h(true);//避免第线从0开始
        xAxis.c(-15f);//避免Label部分线覆盖

        // Fixed paddings around the plot; updateHeartDataWithOptions raises the top value from 25
        // to 35 when its visibility flag is true.
        chart.setExtraBottomOffset(32);
        chart.setExtraRightOffset(7f);
        chart.setExtraLeftOffset(3f);
        chart.setMinOffset(0);
        chart.setExtraTopOffset(25f);
        chart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * 设置心率数据
     * @param heartAge 心脏年龄
     * @param xVals  x坐标集
     * @param values 心律值
     * @param segment Y轴下限参考值,最小值为该值减3
     * @param Scale 保留.
     * @param averageRhr Y轴上限参考值,最大值为该值加3

     */
    public void updateHeartData(int heartAge,ArrayList<p> xVals, int[] values, int segment,float Scale,int averageRhr) {
        // Delegates with highlightLineColor, gridColor and markColor all 0, which keeps the
        // defaults from initChart and styleLimitLine, and with the visibility flag off.
        updateHeartDataWithOptions(heartAge, xVals, values, segment, Scale, averageRhr, 0, 0, 0, false);
    }

    /**
     * 重新设置新的选中点的色值.
     * @param color 色值.
     */
    public void setHighlightLineColor(int color){
        this.highlightLineColor = color;
    }

    /**
     * 设置心率的数据，以及其他可选参数.
     * @param heartAge 心率的age
     * @param xVals x轴所有点的坐标
     * @param values y轴所有点的坐标(表示心率的点.)
     * @param segment Y轴下限参考值,最小值为该值减3
     * @param scale    保留.
     * @param averageRhr Y轴上限参考值,最大值为该值加3
     * @param highlightLineColor 限制线及x轴文字的色值码值,0为默认
     * @param gridColor y轴文字的色值码值,0为默认
     * @param markColor 网格线的色值码值,0为默认
     * @param allowMarkAndFillLineVisibility y轴字体是否可见
     */
    public void updateHeartDataWithOptions(int heartAge,ArrayList<p> xVals, int[] values, int segment,float Scale,int averageRhr,int highlightLineColor, int gridColor , int markColor,boolean allowMarkAndFillLineVisibility) {
        // Raises the top offset only; a later call with the flag off does not lower it back to 25.
        if (allowMarkAndFillLineVisibility) {
            chart.setExtraTopOffset(35f);
        }
        // Example: segment 60 and averageRhr 70 give a range of 57 to 73 and a middle line at 57 +
        // 16 / 2 = 65; with 57 and 74 the middle is 65.5, and the int cast cuts its label to "65".
        int yMinimum = segment - 3;//Y轴最小值
        int yMaximum = averageRhr + 3;//Y轴最大值
        float ymin = yMinimum;
        float ymax = yMaximum;
        float yGridlineSpace = ymin + (ymax - ymin) / 2;

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < values.length; i++) {
            // Each value becomes an entry whose x index is its array position, so values[i] lines
            // up with the i-th label in xVals.
            yVals.add(new Entry(values[i], i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        set1.i(false);

        set1.j(true);
        // Uses the field set by setHighlightLineColor, not the parameter of the same name; that
        // parameter only colours the limit lines and the x-axis below.
        set1.c(this.highlightLineColor);
        set1.f(true);
        User user = UserManager.getInstance().getLoginUser();
        if(user != null)
        {
            user.getHeartAge();
        }
        // The data set goes to HeartRateReportUtils together with heartAge and the computed range
        // before the remaining styling below is applied.
        HeartRateReportUtils.fillDataSet(heartAge, ymin, ymax, set1);

        set1.b(2f);
        set1.b(Color.argb(255, 255, 255, 255));
        set1.d(false);
        set1.c(drawCircles);

        set1.a(3f);

        set1.e(true); // 显示每个数值的字符串
        set1.a(false);
        set1.c(9f);//Label文字
        set1.j(65);//填充透明度
        set1.i(Color.BLACK);

        set1.g(false);

        ArrayList<f> dataSets = new ArrayList<f>();

        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        j data = new j(xVals, dataSets);
        // The left axis is reconfigured on every update and receives ymax and ymin, the same
        // values that place the bottom and top limit lines.
        YAxis yAxis = chart.getAxisLeft();
        yAxis.i();
        yAxis.a(0, false);
        yAxis.r = 0;
        yAxis.h(false);
        yAxis.g(true);
        yAxis.d(true);
        yAxis.f(ymax);

        yAxis.e(ymin);

        LimitLine line = new LimitLine(ymin, String.valueOf(yMinimum));
        LimitLine line2 = new LimitLine(yGridlineSpace, String.valueOf((int) yGridlineSpace));
        LimitLine line3 = new LimitLine(ymax, String.valueOf(yMaximum));
        if (allowMarkAndFillLineVisibility) {
            line.a = true;
            line2.a = true;
            line3.a = true;
        }

        // The parameter highlightLineColor is passed in as markColor, so a value of 0 keeps each
        // line's default colour.
        yAxis.a(styleLimitLine(line, yAxis, highlightLineColor));
        yAxis.a(styleLimitLine(line2, yAxis, highlightLineColor));
        yAxis.a(styleLimitLine(line3, yAxis, highlightLineColor));

        // A colour of 0 means keep the current one; each optional colour is applied only when it
        // is non-zero.
        if (gridColor != 0) {
            yAxis.d(gridColor);
        }
        if (highlightLineColor != 0) {
            chart.getXAxis().d(highlightLineColor);
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.b(false);

        // set data
        chart.setData(data);

        chart.a(2000, Easing.EasingOption.EaseInOutQuart);
        // markColor is applied after setData, to the left axis and the x-axis together.
        if (markColor !=0) {
            yAxis.a(markColor);
            chart.getXAxis().b(markColor);
        }
        ((HeartChartMarkerView)chart.getMarkerView()).setxVals(xVals);
    }

    /**
     * 画出一个x轴线
     * @param limitLine
     * @param yAxis
     * @param markColor
     * @return
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis yAxis, int markColor) {
        // Returns the LimitLine it was given, so callers can style it and add it in one
        // expression; the default colour set next is replaced when markColor is non-zero.
        limitLine.a(yAxis.s());
        limitLine.d(Color.parseColor("#A8D4DF"));  //设置跟坐标底色
        if (markColor != 0)
        {
            limitLine.d(markColor);
            limitLine.a(markColor);
        }
        limitLine.d(14f);//设置y轴坐标字体大小.
        //y轴左方
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
        limitLine.a(yAxis.g());//限制线Label的格式
        limitLine.a(yAxis.e());//设置限制线Label的字体
        limitLine.b(4f);//调整垂直位置
        return limitLine;
    }

    /**
     * 设置是否接受拖动改变滑过的线.
     * @param enable
     */
    public void setHighlightPerDragEnabled(boolean enable) {
        chart.setHighlightPerDragEnabled(enable);
    }

    public View getLineChart(){
        return chart;
    }

}
