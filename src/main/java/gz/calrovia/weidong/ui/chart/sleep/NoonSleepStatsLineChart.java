/*
 * Bar chart of per-day noon sleep for the stats screen, built on MPAndroidChart's BarChart. Each
 * constructor runs initChart, which sets the app's main circle typeface on both axes and labels x
 * values as MM/dd dates looked up by index in sleepRecords and y values as hours. It also installs
 * a SleepStatsNoonMarkerView. downX, downY and longPressed are shared by the two touch overrides:
 * holding still for 200 ms sets the flag, and the parent is then asked not to intercept until the
 * gesture ends. setBarData builds one data set and sets the axis ranges from the data and
 * maxMinutes.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.highlight2.SleepBarHighlightRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepStatsNoonMarkerView;
import gz.calrovia.weidong.ui.chart.sleep.render.NoonSleepXAxisRenderer;
import gz.calrovia.weidong.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoonSleepStatsLineChart extends BarChart {

    private boolean isWeek;
    private SleepStatsNoonMarkerView marker;

    private int labelCount = 12;

    //柱子宽
    private float barWidth = 0.6f;

    //label文字颜色
    private int labelColor = 0x66FFFFFF;

    //深颜色
    private int darkBarColor;

    //浅色
    private int lightBarColor;

    //Grid线色值
    private int gridColor = 0x66FFFFFF;

    private int axisLineColor = 0xFF252838;

    public NoonSleepStatsLineChart(Context context) {
        super(context);
        initChart();
    }

    public NoonSleepStatsLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public NoonSleepStatsLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    /**
     * Hands out the list itself, so edits through it change what the x formatter reads.
     */
    public ArrayList<SleepDayRecord> getSleepData(){
        return sleepRecords;
    }


    /**
     * Down point of the current gesture, recorded only in onInterceptTouchEvent.
     */
    private float downX, downY;

    /**
     * Turned on by longPressRunnable, which is posted for 200 ms on ACTION_DOWN. It is turned off
     * only in dispatchTouchEvent on ACTION_UP or ACTION_CANCEL.
     */
    boolean longPressed = false;
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
        }
    };

    /**
     * While the long-press flag is set, each event before ACTION_UP tells the parent not to
     * intercept, keeping the gesture in this chart. ACTION_UP or ACTION_CANCEL resets the flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The end of a gesture removes the pending runnable and resets the flag before normal
        // dispatch, so the next gesture starts clear.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            removeCallbacks(longPressRunnable);
            longPressed = false;
            return super.dispatchTouchEvent(event);
        }
        // Here only a move of more than 10 px cancels the timer; other actions are left to
        // onInterceptTouchEvent.
        if(event.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(downX - event.getX()) > 10 || Math.abs(downY - event.getY()) > 10)){
            removeCallbacks(longPressRunnable);
        }
        if(longPressed){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records the down point and schedules the flag for 200 ms later. A move past 10 px, or
        // any action other than DOWN or MOVE, removes it. The parent's result is returned as is.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            downX = event.getX();
            downY = event.getY();
            postDelayed(longPressRunnable,200);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = Math.abs(downX - event.getX());
            float moveY = Math.abs(downY - event.getY());
            if(moveX > 10 || moveY > 10){
                removeCallbacks(longPressRunnable);
            }
        }else{
            removeCallbacks(longPressRunnable);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void a()
    {
        // Once the parent's a() has run, the highlight and x-axis renderers built from the
        // inherited V, U, J and r are set over it.
        super.a();
        setRenderer(new SleepBarHighlightRenderer(this, V,U));
        setXAxisRenderer(new NoonSleepXAxisRenderer(this, U, J, r));
    }

    /**
     * Called last in each constructor. It differs from the noon line chart in bar colours, label
     * count, offsets and typeface.
     */
    protected void initChart() {
        darkBarColor = Color.parseColor("#58ADFF") ;
        lightBarColor = Color.parseColor("#278EFF");

        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        com.github.mikephil.charting.components.Legend l = getLegend();
        l.e(false);

        setTouchEnabled(true);
        setExtraTopOffset(60);
        setExtraBottomOffset(15);

        com.github.mikephil.charting.components.XAxis xAxis = getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.d(labelColor);
        xAxis.g(labelCount);
        xAxis.a(false);
        // Both axes use the application's main circle typeface.
        xAxis.setTypeface(CalroviaApplication.getMainCircleTypeface());
        xAxis.a(10f,5f,0f);
        xAxis.a(axisLineColor);
        xAxis.a(1f);

        xAxis.f(true);
        xAxis.setLabelCount(7, true);
        xAxis.b(false);
        xAxis.c(true);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // The x value becomes an int index into sleepRecords. Positions at or past the
                // list size get an empty label, and a fresh SimpleDateFormat is built for each
                // label.
                int index = (int)v;
                if(index < sleepRecords.size()){
                    SleepDayRecord sleepDayRecord = sleepRecords.get(index);
                    Date date = new Date(sleepDayRecord.getTime());
                    return new SimpleDateFormat("MM/dd").format(date);
                }
                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = getAxisLeft();
        leftAxis.d(labelColor);
        leftAxis.g(labelCount);
        leftAxis.b(false);
        leftAxis.h(30);
        leftAxis.a(gridColor);
        leftAxis.a(1f);
        leftAxis.setTypeface(CalroviaApplication.getMainCircleTypeface());
        // 5 dp is converted to pixels, so the value passed twice to the left axis scales with
        // screen density.
        float offsetX = CommonUtils.dp2px(getContext(), 5);
        leftAxis.a(offsetX, offsetX, 0f);
        leftAxis.setLabelCount(5, true);

        YAxis rightAxis = getAxisRight();
        rightAxis.e(false);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Minutes are shown as hours with one decimal, for example 45 becomes "0.8h" after
                // rounding by String.format.
                return String.format("%.1f%s", v/60, "h");
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        marker = new SleepStatsNoonMarkerView(this.getContext(), this);
        setMarker(marker);
    }

    /**
     * Tallest bar in minutes. Plus 60 and cut to int, it is passed to the left axis in setBarData.
     */
    private float maxMinutes;

    /**
     * Builds one BarDataSet in the two bar colours. Here barWidth (0.6) goes only on the BarData,
     * not on the set. The x axis receives two data values shifted 0.5 apart in opposite
     * directions, and the left axis receives 0 and maxMinutes + 60, for example 200 for a
     * maxMinutes of 140.
     */
    private void setBarData(List<BarEntry> yVals1) {
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.b(false);
        set1.d(darkBarColor);
        set1.b(lightBarColor);
        set1.a(255);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.a(barWidth);

        getXAxis().c(data.g() - 0.5f);
        getXAxis().d(data.h() + 0.5f);

        getAxisLeft().d((int) (maxMinutes + 60));
        getAxisLeft().c(0);
        setData(data);
    }

    public boolean getIsWeek() {
        return isWeek;
    }

    /**
     * Read by getSleepData and the x formatter. It starts empty, so all x labels stay blank until
     * it is filled.
     */
    private ArrayList<SleepDayRecord> sleepRecords = new ArrayList<>();
}
