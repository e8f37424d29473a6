/*
 * Bar chart of per-day noon sleep built on MPAndroidChart's BarChart. Each constructor runs
 * initChart, which styles both axes and labels x values as MM/dd dates looked up by index in
 * sleepRecords and y values as hours. It also installs a SleepNoonMarkerView. The two touch
 * overrides share downX, downY and longPressed: a press held for 200 ms without moving more than
 * 10 px sets the flag, and after that the parent is asked not to intercept until the gesture ends.
 * setBarData wraps entries in one data set and sets the axis ranges from the data and maxMinutes.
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

import gz.calrovia.weidong.ui.chart.highlight2.SleepBarHighlightRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepNoonMarkerView;
import gz.calrovia.weidong.ui.chart.sleep.render.NoonSleepXAxisRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoonSleepLineChart extends BarChart {

    private boolean isWeek;
    private SleepNoonMarkerView marker;

    private int labelCount = 8;

    //柱子宽
    private float barWidth = 0.5f;

    //label文字颜色
    private int labelColor = 0x66FFFFFF;

    //深颜色
    private int darkBarColor;

    //浅色
    private int lightBarColor;

    //Grid线色值
    private int gridColor = 0xFF565A6B;

    private int axisLineColor = 0xFF252838;

    public NoonSleepLineChart(Context context) {
        super(context);
        initChart();
    }

    public NoonSleepLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public NoonSleepLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    /**
     * Returns the list itself, not a copy, so callers change the records the x labels are read
     * from.
     */
    public ArrayList<SleepDayRecord> getSleepData() {
        return sleepRecords;
    }


    /**
     * Point where the current gesture went down. It is set in onInterceptTouchEvent and read by
     * both touch overrides.
     */
    private float downX, downY;

    /**
     * Set by longPressRunnable on the UI thread 200 ms after ACTION_DOWN, and cleared on ACTION_UP
     * or ACTION_CANCEL.
     */
    boolean longPressed = false;

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
        }
    };

    /**
     * After a long press, every further event up to ACTION_UP asks the parent not to intercept, so
     * an enclosing scroll container cannot take over the gesture. ACTION_UP or ACTION_CANCEL
     * clears the flag for the next gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A move of more than 10 px on either axis, or any action other than DOWN or MOVE, removes
        // a pending long press before it fires.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(downX - event.getX()) > 10 || Math.abs(downY - event.getY()) > 10) {
                removeCallbacks(longPressRunnable);
            }
        } else if (event.getAction() != MotionEvent.ACTION_DOWN) {
            removeCallbacks(longPressRunnable);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            longPressed = false;
            return super.dispatchTouchEvent(event);
        }
        if (longPressed) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Starts the 200 ms timer on ACTION_DOWN and removes it on a move past 10 px or on any
        // other action. The parent's interception result is returned unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            postDelayed(longPressRunnable, 200);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = Math.abs(downX - event.getX());
            float moveY = Math.abs(downY - event.getY());
            if (moveX > 10 || moveY > 10) {
                removeCallbacks(longPressRunnable);
            }
        } else {
            removeCallbacks(longPressRunnable);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void a() {
        // The parent's a() runs first, and then the custom highlight and x-axis renderers, built
        // from the inherited V, U, J and r, are set after it.
        super.a();
        setRenderer(new SleepBarHighlightRenderer(this, V, U));
        setXAxisRenderer(new NoonSleepXAxisRenderer(this, U, J, r));
    }

    /**
     * Runs at the end of every constructor, after the parent constructor.
     */
    protected void initChart() {
        darkBarColor = Color.parseColor("#414F94");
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
        setExtraTopOffset(75);
        setExtraBottomOffset(15);

        com.github.mikephil.charting.components.XAxis xAxis = getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.d(labelColor);
        xAxis.g(labelCount);
        xAxis.a(true);
        xAxis.a(10f, 5f, 10f);
        xAxis.a(axisLineColor);
        xAxis.a(.5f);

        xAxis.f(true);
        xAxis.setLabelCount(7, false);
        xAxis.b(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // The x value is cut to an int index into sleepRecords, and an index at or past
                // the list size gives an empty label. A new SimpleDateFormat with the default
                // locale is created on each call.
                int index = (int) v;
                if (index < sleepRecords.size()) {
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
        leftAxis.a(.5f);
        leftAxis.setLabelCount(5, true);

        YAxis rightAxis = getAxisRight();
        rightAxis.e(false);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // y values are minutes and are shown as hours with one decimal, for example 90
                // becomes "1.5h".
                return String.format("%.1f%s", v / 60, "h");
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        marker = new SleepNoonMarkerView(this.getContext(), this);
        setMarker(marker);
    }

    /**
     * Tallest bar in minutes. setBarData passes maxMinutes + 60, cut to int, to the left axis.
     */
    private float maxMinutes;

    /**
     * Builds one BarDataSet in the dark and light bar colours with barWidth on both the set and
     * the BarData. It gives the x axis two values from the data, shifted 0.5 apart in opposite
     * directions, and gives the left axis 0 and maxMinutes + 60 before setData. Example:
     * maxMinutes 125.5 gives 185.
     */
    private void setBarData(List<BarEntry> yVals1) {
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.b(false);
        set1.d(darkBarColor);
        set1.b(lightBarColor);
        set1.a(255);
        set1.a(barWidth);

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
     * Shared by getSleepData and the x-axis formatter. It starts empty, so every x label is blank
     * until records are added.
     */
    private ArrayList<SleepDayRecord> sleepRecords = new ArrayList<>();
}
