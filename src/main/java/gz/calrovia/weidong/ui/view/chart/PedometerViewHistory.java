/*
 * Shows a draggable bar chart of history values in a BarChart inflated from R.layout.chartbar. It
 * pads the real bars with placeholder bars on both sides so that the chosen bar can be placed
 * relative to the middle of the screen. setChartData puts itself off until the chart has a width:
 * it caches its arguments and replays them from a global-layout listener. Once it draws, it
 * records how many placeholders come before the data (xOffset) and how many real bars there are
 * (dataCount). The selection callbacks use these two values to turn chart indices into data
 * indices before passing them to the registered ChartValueListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.a;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.ShiftedAxisFormatter;

import java.util.ArrayList;

/**
 *
 * 弃用
 *
 */

@Deprecated
public class PedometerViewHistory extends LinearLayout implements c{

    private BarChart chart;
    /**
     * Receives selections with indices relative to the real data, not the padded chart indices.
     */
    protected ChartValueListener listener;
    /**
     * Reused inside setChartData: first the visible count passed in, then the padded slot count of
     * twice that plus 3, then half of that.
     */
    private int visibleCount = 5;
    /**
     * Arguments of the most recent setChartData call made while the chart had no width; a later
     * call of that kind overwrites them.
     */
    ArrayList<p> pendingValues;
    float pendingMinValue,pendingMaxValue,pendingOffset;
    int pendingVisibleCount;
    /**
     * Number of placeholder slots added on each side of the real bars, or 0 when no padding was
     * needed; the selection callback subtracts it.
     */
    private int xOffset;
    /**
     * Number of real bars in the last drawn data; selected indices outside 0 to dataCount - 1 are
     * dropped.
     */
    private int dataCount;
    /**
     * Kept so setChartData can unregister and re-register the same listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    float[] pendingGoals;

    public PedometerViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar,this);
        initChart();


    }
    public PedometerViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar,this);
        initChart();


    }
    public PedometerViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar,this);
        initChart();

    }

    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);

    }
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }
    private void initChart() {
        chart = (BarChart) findViewById(R.id.chart);

        chart.setExtraTopOffset(30f);
        chart.setIsDrag(true);
        chart.getAxisRight().b(20f);//设定除去Label后,右边框与空白区域的大小
        chart.setDrawGridBackground(false);// 是否再显示区域绘制一个背景矩形，
        chart.setDrawHighlightCenter(true);
        chart.setDescription("");//小标题
        chart.setNoDataTextDescription("");

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        chart.getAxisRight().g(false);//不显示右边Label

        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);

        Legend legend = chart.getLegend();
        legend.a(Legend.LegendForm.LINE);
        chart.setNoDataText(getContext().getString(R.string.history_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xffa5ebff);
        xAxis.a(false);//不显示横坐标

        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(13f);

        chart.getAxisLeft().d(Color.argb(127,255,255,255));
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor)); // 设置网格线的颜色
        //设置Typeface字体
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getAxisLeft().c(-3f);

        //x轴部分
        xAxis.b(getResources().getColor(R.color.gridlinehorizoncolor));
        xAxis.d(true);
        xAxis.c(25f);

        xAxis.d(0xff9b9b9b);
        xAxis.a(CalroviaApplication.getMainCircleTypeface());


        xAxis.b(false);

        xAxis.e(0xff1eabe1);
        xAxis.d(13f);

        xAxis.c(true);
        xAxis.f(true);
        xAxis.c(0xfffbfbfb);
        xAxis.a((float) DisplayUtils.dpToPx(getContext(), 35f));

        legend.g(false);//不显示小格

        xAxis.g(0);//强制垂直x侧线数目

        chart.setExtraBottomOffset(15f);

        chart.getAxisLeft().a(new ShiftedAxisFormatter());
        chart.setOnChartValueSelectedListener(this);

        chart.setDoubleTapToZoomEnabled(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.b(false);
        yAxis.e(0f);
        // 等到图表有宽度后再设置先前缓存的数据
        chart.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener waits until the chart has width, replays the cached call and then
                // removes itself; setChartData registers it again when it caches. Only the most
                // recent cached call is kept.
                if (chart.getWidth()==0) {
                    return;
                }
                if (pendingValues!=null) {
                    setChartData(pendingValues, pendingGoals, pendingMaxValue, pendingMinValue, pendingOffset, pendingVisibleCount);
                    // Clearing the cache stops a later registration from replaying stale
                    // arguments.
                    pendingValues = null;
                }
                chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void setChartData(ArrayList<p> yVals, float[] goalLine, float maximum, float minimum, float offset, int xLength){
        // A call made before layout is cached even when its input is empty; the empty check below
        // applies once that call is replayed.
        if (chart.getWidth()==0){
            pendingValues = yVals;
            pendingGoals = goalLine;
            pendingMaxValue = maximum;
            pendingMinValue  = minimum;
            pendingOffset = offset;
            pendingVisibleCount = xLength;
            // Removing the listener before adding it keeps a single registration when several
            // calls arrive before layout.
            chart.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            chart.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            return;
        }
        // Empty labels or values return without clearing the chart, so the previous data stays on
        // screen.
        if (yVals.size()==0||goalLine.length==0)return;
        visibleCount = xLength;
        xOffset = 0;
        dataCount = goalLine.length;
        //正中的数据前后各空出一个的空数据
        visibleCount = visibleCount*2+3;
        chart.k();
        ArrayList<p> xVals = new ArrayList<p>();

        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        //先填充左边空的数据
        for (int i = 0;i<visibleCount -goalLine.length;i++) {
            xOffset++;
            xVals.add(new p("",false)); //占位
            yValues.add(new BarEntry(-1f, i));
        }
        // The real labels follow the left placeholders, so they line up with the bars only when
        // yVals has as many items as goalLine.
        xVals.addAll(yVals);
        //填充有数据的部分
        for (int i = 0; i <goalLine.length; i++) {
            // Real bars start right after the left placeholders, at indices 9 to 12 for 4 values.
            yValues.add(new BarEntry(goalLine[i], xOffset+i));
        }

        // The right side gets as many placeholders as the left, so xOffset ends with the same
        // count; each index is the current list size, which keeps indices contiguous, here 13 to
        // 21.
        if (goalLine.length<visibleCount) {
            xOffset = 0;
            //如果填充有数据的部分不够,再用占位的数据填充
            for (int i = 0; i < visibleCount-goalLine.length; i++) {
                xOffset++;
                xVals.add(new p("", false)); //占位
                yValues.add(new BarEntry(-1f, yValues.size()));
            }
        }else {
            xOffset = 0;
        }

        // create a dataset and give it a type
        com.github.mikephil.charting_v1_0.data.b set1 = new com.github.mikephil.charting_v1_0.data.b(yValues, "DataSet 1");
        set1.b(5f);
        set1.e(Color.argb(0x77, 0xff, 0xff, 0xff));
        set1.a(45f);
        set1.c(0xffffffff);
        ArrayList<a> dataSets = new ArrayList<a>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        com.github.mikephil.charting_v1_0.data.a data = new com.github.mikephil.charting_v1_0.data.a(xVals, dataSets);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.i();
        yAxis.a(3, true);
        yAxis.h(false);
        yAxis.e(true);
        yAxis.f(minimum);
        yAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.b(0x7fffffff);

        // Integer halving turns 13 slots into 6, so with 22 labels the scale is 22 / 6 ≈ 3.67.
        visibleCount = visibleCount/2;
        float scale = (float)xVals.size()/visibleCount;

        // The scale calls run only when the computed scale differs from the view's current scaleX;
        // otherwise the view is only redrawn.
        if (scale!=chart.getScaleX()){
            chart.b(0f);
            chart.b(scale/1f);
        }else {
            postInvalidate();
        }

        chart.setData(data);
        chart.getViewPortHandler().l(0f);
        if (yValues.size()>0) {
            int size = yValues.size() - 1;
            if (xOffset > 0) {
                // With padding, selected is the last real bar, 21 - 9 = 12 in the example; the
                // left offset starts from half the screen width and subtracts values chart.a
                // returns for that index.
                int selected = size - xOffset;
                float leftOffset = DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(selected) / 2f - chart.a(selected) * xOffset;
                chart.getViewPortHandler().l(leftOffset);
                chart.getViewPortHandler().c(0f);
                chart.a((float) selected);//这个表示选中的为哪个点
            } else {
                // Without padding the last entry is itself the last real bar, and half the screen
                // width minus half of chart.a(size) is passed to both view-port calls.
                chart.getViewPortHandler().c(DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(size) / 2f);
                float leftOffset = DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(size) / 2f;
                chart.getViewPortHandler().l(leftOffset);
                chart.a((float) size);//这个表示选中的为哪个点
            }
            chart.invalidate();
        }
    }

    /**
     * 添加一个横切线
     * @param yVal
     */
    public void setGoalLine(float yVal){
        YAxis yAxis = chart.getAxisLeft();
        yAxis.i();
        float lineValue;
        // A goal above the chart's current maximum is drawn at 1.2 times that maximum; for
        // example, a goal of 10000 over a maximum of 8000 sits at 9600.
        if (yVal>chart.getYMax()) {
            lineValue = (float) (chart.getYMax()+chart.getYMax()*0.2);
        } else {
            lineValue = yVal;
        }
        Bitmap b = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.walk_img_target);
        LimitLine line = new LimitLine(lineValue,b);
        line.b(10f);
        line.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
        line.a(0.5f);
        line.a(10f,0f,0f);
        line.d(10f);
        line.d(Color.argb(127,255,255,255));
        line.a(Color.argb(127,255,255,255));
        yAxis.a(line);
        // Uses >=, so a goal exactly equal to the maximum also triggers chart.a(), while its line
        // stays at the goal value.
        if (yVal>=chart.getYMax()){
            chart.a();
        }
    }
    public void setOnChartValueSelectedListener(ChartValueListener l){
        listener = l;
    }
    public void setmOneScreenXValCount(int xValCount){

    }


    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        // With padding, the chart index minus xOffset gives the data index, for example 10 - 9 =
        // 1; placeholder bars on either side fall outside 0 to dataCount - 1 and are not reported.
        if (xOffset>0) {
            if (listener != null) {
                if (e.getXIndex()-xOffset<0||e.getXIndex()-xOffset>=dataCount){
                    return;
                }
                listener.onValueSelected(e.getXIndex() - xOffset, dataSetIndex, h);
            }
        }else{
            if (listener != null) {
                listener.onValueSelected(e.getXIndex() , dataSetIndex, h);
            }
        }

    }

    @Override
    public void a() {
        if (listener != null) {
            listener.onNothingSelected();
        }
    }

}
