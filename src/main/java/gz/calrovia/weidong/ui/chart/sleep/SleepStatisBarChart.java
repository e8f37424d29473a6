/*
 * Draws one candle bar per day of sleep, labelling the x axis with the MM/dd date of the
 * SleepDayRecord at each index of sleepData and the y axis as a clock time counted back from
 * midnight. setCandleStickData styles the entries into a single CandleDataSet and installs it. The
 * same sleepData list goes to the marker view and is returned by getSleepData, so contents added
 * there feed both labels and marker. A press kept within 10 px for LONG_PRESS_TIME ms is timed by
 * a runnable posted in onInterceptTouchEvent, and dispatchTouchEvent then keeps ancestors from
 * intercepting until the finger lifts.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.ui.chart.highlight2.SleepCandleHighlightRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepStaticMarkerView;
import gz.calrovia.weidong.ui.chart.sleep.render.SleepStatisXAxisRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepStatisBarChart extends CandleStickChart {

    /**
     * Delay in milliseconds passed to postDelayed before a still press counts as held.
     */
    private final static int LONG_PRESS_TIME = 200;

    /**
     * The x formatter and the marker view both read this same instance, so records added through
     * getSleepData reach both.
     */
    private List<SleepDayRecord> sleepData = new ArrayList<>();

    private Runnable longPressRunnable;
    /**
     * Set only by longPressRunnable and cleared only on ACTION_UP or ACTION_CANCEL in
     * dispatchTouchEvent.
     */
    boolean touchHeld = false;

    private int barColor;
    private int shadowColor;
    private float barWidth = 0.28f;

    /**
     * The press's starting point, recorded by onInterceptTouchEvent. Both touch methods cancel the
     * hold timer once a move strays more than 10 px from it on either axis.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * While either bound is still -1, setCandleStickData leaves the left axis bounds alone.
     */
    private float minValue = -1;
    private float maxValue = -1;

    private SleepStaticMarkerView markerView;

    private int axisColor = 0x66ffffff;
    private int labelTextSize = 8;
    private int leftAxisColor = 0xff565a6b;
    private int xAxisColor = 0xff254f48;

    private boolean isWeek;

    private Paint paint = new Paint();

    public SleepStatisBarChart(Context context) {
        super(context);
        initChart();
    }

    public SleepStatisBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public SleepStatisBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    public List<SleepDayRecord> getSleepData() {
        return sleepData;
    }

    @Override
    protected void a() {
        super.a();
        // super.a() runs first, and only then are the renderer and x-axis renderer replaced with
        // the sleep ones, built from the inherited V, U, J and r.
        setRenderer(new SleepCandleHighlightRenderer(this, V, U));
        setXAxisRenderer(new SleepStatisXAxisRenderer(this, U, J, r));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_UP or ACTION_CANCEL ends the hold and drops a pending timer. The event still goes
        // to super, so the chart sees the release.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(touchDownX - event.getX()) > 10 || Math.abs(touchDownY - event.getY()) > 10)) {
            // Drifting more than 10 px drops the pending timer, so a drag never turns into a hold.
            // A touchHeld already set stays true until release.
            removeCallbacks(longPressRunnable);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing the callback here stops a timer posted for this press from setting
            // touchHeld after the finger has lifted.
            removeCallbacks(longPressRunnable);
            touchHeld = false;
            return super.dispatchTouchEvent(event);
        }
        // after a long press the parent may no longer steal the touch
        if (touchHeld) getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            // ACTION_DOWN records the anchor point and arms the hold timer for this press.
            postDelayed(longPressRunnable, LONG_PRESS_TIME);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float xoffset1 = Math.abs(touchDownX - event.getX());
            float yoffset1 = Math.abs(touchDownY - event.getY());
            if (xoffset1 > 10 || yoffset1 > 10) {
                removeCallbacks(longPressRunnable);
            }
        } else {
            // Any other action cancels the timer, including a second finger's pointer events,
            // because getAction keeps the pointer index bits.
            removeCallbacks(longPressRunnable);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void initChart() {
        barColor = Color.parseColor("#414F94");
        shadowColor = Color.parseColor("#278EFF");

        // The runnable only flips touchHeld; its effect appears in dispatchTouchEvent on the
        // events that follow.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                touchHeld = true;
            }
        };

        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);

        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().e(false);

        setTouchEnabled(true);

        setExtraTopOffset(75f);
        setExtraBottomOffset(15f);

        XAxis xAxis = getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.d(axisColor);
        xAxis.g(labelTextSize);
        xAxis.a(true);
        xAxis.a(10, 5, 10);
        xAxis.a(xAxisColor);
        xAxis.a(0.5f);
        xAxis.f(true);
        xAxis.a(7, false);
        xAxis.c(false);
        xAxis.b(false);

        xAxis.a(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncation picks the record: 2.7 reads sleepData[2]. An index at or past the
                // list size gives an empty label.
                int index = (int) value;
                if (index < sleepData.size()) {
                    SleepDayRecord r = sleepData.get(index);
                    Date date = new Date(r.getTime());
                    // A new formatter is built on each call, using the device's default locale and
                    // time zone.
                    SimpleDateFormat simple = new SimpleDateFormat("MM/dd");
                    return simple.format(date);

                }
                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis yRight = getAxisRight();
        yRight.e(false);

        YAxis yAxis = getAxisLeft();
        yAxis.d(axisColor);
        yAxis.g(labelTextSize);
        yAxis.h(30f);
        yAxis.a(leftAxisColor);
        yAxis.a(0.5f);
        yAxis.b(false);
        yAxis.a(5, true);
        yAxis.d(28f);
        yAxis.c(12f);
        yAxis.a(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Every y label is logged before it is formatted.
                PLogUtil.i("Sleep y vlaue ==" + value);
                return formatTime(value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        markerView = new SleepStaticMarkerView(getContext(), this);
        markerView.setDayRecords(sleepData);
        setMarker(markerView);
    }

    // the y value counts hours back from today's midnight
    private String formatTime(float value) {

        // Negative values are clamped to 0, so they show as 00:00.
        value = value < 0 ? 0 : value;

        Calendar c = Calendar.getInstance();
        // Only hour, minute and second are zeroed; the leftover milliseconds never change the
        // HH:mm text.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        long startTime = c.getTime().getTime();
        // Example: 2.5 subtracts 9,000,000 ms, giving 21:30 on the previous day. 28 gives 20:00
        // two days back, and only the clock part is shown.
        long endTime = startTime - (long) (value * 3600000f);
        Date date = new Date(endTime);
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
        return simple.format(date);
    }

    public void setCandleStickData(List<CandleEntry> sleep) {
        // A fresh data set is built on every call, so this styling applies to each new list of
        // entries.
        CandleDataSet set1 = new CandleDataSet(sleep, "");
        set1.c(true);
        set1.j(barColor);

        set1.b(Paint.Style.FILL);
        set1.i(barColor);
        set1.a(Paint.Style.FILL);
        set1.a(barColor);
        set1.b(shadowColor);
        set1.a(barWidth);
        set1.b(false);

        CandleData data = new CandleData(set1);

        getXAxis().c(data.g() - 0.5f);
        getXAxis().d(data.h() + 0.5f);

        if (minValue != -1 && maxValue != -1) {
            int start = (int) minValue;
            int end = (int) maxValue;
            // Start is rounded down to even, and end moves to the next even number strictly above
            // it. Min 5 and max 9 give 4 and 10, and max 8 also gives 10.
            if (start % 2 != 0) {
                start -= 1;
            }

            if (end % 2 == 0) {
                end += 2;
            } else {
                end += 1;
            }

            getAxisLeft().c(start);
            getAxisLeft().d(end);
        }

        // The data is installed only after the x axis, and any left-axis bounds, have been set for
        // it.
        setData(data);
    }

    // draws the marker only for highlighted entries inside the content area
    @Override
    protected void e(Canvas canvas) {
        if (ad == null || !z() || !u()) return;

        for (int i = 0; i < aa.length; i++) {

            Highlight high = (Highlight) aa[i];
            e set
                    = ((CandleData) D)
                    .a(high.f());

            Entry e = D.a(aa[i]);

            int deltaIndex = set.b(e);

            // An entry is skipped when it is null, not highlighted, or when its index in the set
            // exceeds set.E() * V.b().
            if (e == null || deltaIndex > set.E() * V.b() || !e.isHighlighted()) continue;

            float[] pos = b(high);

            if (!U.b(pos[0], pos[1]))
                continue;

            // The marker gets the entry and highlight first, then draws at the entry's screen
            // position.
            ad.a(e, high);
            ad.a(canvas, pos[0], pos[1]);
        }
    }

    public boolean getIsWeek() {
        return isWeek;
    }
}
