/*
 * Inflates a sleep bar chart and a heart-rate line chart into this LinearLayout and fills both
 * from one night's data. setSleepData hands the analysis result to the bar chart and writes its
 * fall-asleep and wake-up clock times. setHeartRateData turns an array of readings into line
 * entries. setShowHeartRate switches between plain bars and a dimmed-bar view showing either the
 * heart line or a no-heart placeholder. The touch handling works like SleepDetailsChartView's: a
 * 200 ms timer in onInterceptTouchEvent sets longPressed, and dispatchTouchEvent then stops the
 * parent intercepting until the finger lifts. Selection callbacks here only notify the
 * HighlightListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.c;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.chart.sleep.HeartForSleepLineChart;
import gz.calrovia.weidong.ui.chart.sleep.SleepBarChart;

public class SleepHeartChartView extends LinearLayout implements
        View.OnClickListener, c {

    private SleepBarChart sleepChart;
    private HeartForSleepLineChart heartChart;
    private TextView sleepTimeText;
    private TextView getupTimeText;
    private TextView heartSwitchText;
    private View noHeartView;
    private View sleepColorView;
    private TextView shallowText;
    private TextView deepText;
    private float touchDownX;
    private float touchDownY;
    private HighlightListener highlightListener;
    public interface HighlightListener{
        void onHighlight(boolean show);
    }

    /**
     * Each constructor inflates and calls initViews itself instead of delegating, so a change to
     * setup has to be made in all three.
     */
    public SleepHeartChartView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_sleep_heart,
                this);
        initViews();
    }

    public SleepHeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_sleep_heart,
                this);

        initViews();
    }

    public SleepHeartChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_sleep_heart,
                this);
        initViews();
    }

    /**
     * Read by setShowLowHigMaker, setHeartRateData and dispatchTouchEvent as well as the
     * visibility methods.
     */
    private boolean showHeartRate = false;

    View.OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            longPressed = true;
            return true;
        }
    };

    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            longPressed = true;
        }
    };

    /**
     * Example: a press at (40, 40) that reaches (52, 40) within 200 ms moves 12 pixels in x, so
     * the timer is removed and longPressed stays false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            postDelayed(longPressRunnable, 200);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float distanceX = Math.abs(touchDownX - ev.getX());
            float distanceY = Math.abs(touchDownY - ev.getY());

            if (distanceX > 10 || distanceY > 10) {
                removeCallbacks(longPressRunnable);
            }
        } else {
            removeCallbacks(longPressRunnable);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public boolean isShowHeartRate() {
        return showHeartRate;
    }

    /**
     * With the overlay on, the bars stay behind the heart line at 15% alpha and the colour legend
     * is hidden with INVISIBLE; off restores alpha 1 and the legend.
     */
    public void setShowHeartRate(boolean showHeartRate) {
        this.showHeartRate = showHeartRate;
        if (this.showHeartRate) {
            sleepChart.F();
            sleepChart.setAlpha(0.15f);
            showHeartViews();
            sleepColorView.setVisibility(View.INVISIBLE);
        } else {
            sleepChart.setAlpha(1f);
            sleepColorView.setVisibility(View.VISIBLE);
            hideHeartViews();

        }
    }

    /**
     * Has no effect while the overlay is off, and the value is not kept for later.
     */
    public void setShowLowHigMaker(boolean show) {
        if (showHeartRate) {
            heartChart.setShowLowHigMaker(show);
        }
    }

    /**
     * The bar chart reports selections to this view's a and j_; the heart chart reports through
     * the anonymous listener, and both lead only to HighlightListener calls.
     */
    private void initViews() {

        shallowText = (TextView) findViewById(R.id.tvShallow);
        deepText = (TextView) findViewById(R.id.tvDeep);
        noHeartView = findViewById(R.id.tvNoHeart);
        heartSwitchText = (TextView) findViewById(R.id.tvSleepHeartSwitch);
        sleepColorView = findViewById(R.id.rlSleepColor);
        sleepChart = (SleepBarChart) findViewById(R.id.sleep_chart_view);
        sleepTimeText = (TextView) findViewById(R.id.tvChartSleepTime);
        getupTimeText = (TextView) findViewById(R.id.tvChartGetupTime);
        heartChart = (HeartForSleepLineChart) findViewById(R.id.heartSleepChart);

        configureHeartChart();
        sleepChart.setOnChartValueSelectedListener(this);
        heartChart.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onItemSelected(int index) {
                if (highlightListener != null) {
                    highlightListener.onHighlight(true);
                }

            }

            @Override
            public void onNothingSelected() {
                if (highlightListener != null) {
                    highlightListener.onHighlight(false);
                }
            }

            @Override
            public void onDragToStart() {

            }

            @Override
            public void onDragged() {

            }
        });

    }

    private void hideHeartViews() {
        heartChart.setVisibility(View.GONE);
        noHeartView.setVisibility(View.GONE);
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    @Override
    public void onClick(View v) {


    }


    /**
     * Only the listener is told; neither chart is changed here.
     */
    @Override
    public void a(Entry e, d h) {
        if (highlightListener != null) {
            highlightListener.onHighlight(true);
        }
    }

    @Override
    public void j_() {
        if (highlightListener != null) {
            highlightListener.onHighlight(false);
        }
    }

    /**
     * Decides by getData() after heartChart.c(): null shows the placeholder and hides the chart,
     * anything else shows the chart and hides the placeholder.
     */
    private void showHeartViews() {
        heartChart.setVisibility(View.VISIBLE);
        heartChart.c();
        if (heartChart.getData() == null) {
            noHeartView.setVisibility(View.VISIBLE);
            heartChart.setVisibility(View.GONE);
        } else {
            heartChart.setVisibility(View.VISIBLE);
            noHeartView.setVisibility(View.GONE);
        }
    }

    /**
     * This is cleared only on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent.
     */
    boolean longPressed = false;

    /**
     * With the overlay on but no heart data, events pass through untouched; otherwise UP or CANCEL
     * clears longPressed, and any other event during a held press keeps the parent from
     * intercepting.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isShowHeartRate() && heartChart.getData() == null) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            longPressed = false;
        } else {
            if (longPressed) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * GONE collapses the bar chart's space, and false changes nothing.
     */
    public void setIsSiesta(boolean isSiesta) {
        if (isSiesta) {
            heartSwitchText.setText(R.string.sleep_noon);
            sleepChart.setVisibility(GONE);
        }
    }

    /** The night on the sleep bars, with its fall-asleep and wake-up times; day is the night's date label. */
    public void setSleepData(String day, com.calrovia.component.sleep.database.module.SleepAnalysisResult result) {
        // result must not be null, since its times are read right after it is handed to the chart.
        sleepChart.setSleepAnalysisResult(result);
        sleepTimeText.setText(formatTime(result.getSleepTime()));
        getupTimeText.setText(formatTime(result.getAwakeningTime()));
    }

    /** The night's heart rates (one per five-minute slot from startTime to endTime, 0 where none was measured) on the heart line. */
    public void setHeartRateData(String startTime, String endTime, int[] heartRates) {
        // Each reading keeps its slot index as x, so unmeasured slots leave gaps instead of
        // shifting later readings: {0, 58, 0, 61} gives entries (1, 58) and (3, 61).
        java.util.List<com.github.mikephil.charting.data.Entry> entries = new java.util.ArrayList<>();
        for (int i = 0; i < heartRates.length; i++) {
            if (heartRates[i] > 0) entries.add(new com.github.mikephil.charting.data.Entry(i, heartRates[i]));
        }
        // An empty array or one with only zeros sets null data, which showHeartViews treats as no
        // heart data and answers with the placeholder.
        heartChart.setData(entries.isEmpty() ? null : new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet(entries, "")));
        // When the overlay is off, the data is checked again on the next setShowHeartRate(true).
        if (showHeartRate) {
            showHeartViews();
        }
    }

    /** The clock time (HH:mm) of a stored date-time (yyyy-MM-dd HH:mm:ss); other text is shown as it is. */
    public static String formatTime(String dateTime) {
        // When DateUtils.parseDateTime yields null, the input text is returned unchanged; a new
        // SimpleDateFormat per call means no formatter is shared between callers.
        java.util.Date date = gz.calrovia.weidong.utils.DateUtils.parseDateTime(dateTime);
        return date == null ? dateTime : new java.text.SimpleDateFormat(gz.calrovia.weidong.utils.DateFormats.getHourMinPattern()).format(date);
    }

    private void configureHeartChart() {
        heartChart.setDrawGridBackground(false);
    }
}
