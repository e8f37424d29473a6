/*
 * Inflates a layout holding a sleep-stage bar chart and a heart-rate line chart, and switches it
 * between a plain sleep view and a heart-rate overlay. setShowHeartRate and setShowHeartRateIntact
 * decide at call time whether the heart chart or a no-heart placeholder is shown, based on whether
 * the heart chart holds data. Touch handling works in two stages: onInterceptTouchEvent arms a 200
 * ms timer that sets longPressed unless the finger moves more than 10 pixels, and
 * dispatchTouchEvent then asks the parent to stop intercepting for as long as longPressed holds.
 * Selection callbacks from both charts are forwarded to one HighlightListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.c;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.chart.sleep.SleepDetailsHeartLineChart;
import gz.calrovia.weidong.ui.chart.sleep.SleepDetailsTimeBarChart;

public class SleepDetailsChartView extends RelativeLayout implements
        View.OnClickListener, c {

    private SleepDetailsTimeBarChart sleepChart;
    private SleepDetailsHeartLineChart heartChart;
    private TextView sleepTimeText;
    private TextView getupTimeText;
    private TextView heartSwitchText;
    private View noHeartView;
    private View sleepColorView;
    private TextView shallowText;
    private TextView deepText;
    private TextView dateText;
    private LinearLayout remIndicator;
    private TextView averageHeartText;
    private View spaceView;
    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent, used as the origin for the
     * 10-pixel movement check.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Set by longPressRunnable or longClickListener. It is cleared only when dispatchTouchEvent
     * sees ACTION_UP or ACTION_CANCEL.
     */
    boolean longPressed = false;
    /**
     * Besides the visible mode, this flag gates setShowLowHigMaker and the early pass-through in
     * dispatchTouchEvent.
     */
    private boolean showHeartRate = false;
    private HighlightListener highlightListener;
    public boolean bindChart = false;

    public SleepDetailsChartView(Context context) {
        this(context, null);
    }

    public SleepDetailsChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here with null attrs and defStyle 0; the layout is inflated
     * into this view itself, so initViews can find the children by id.
     */
    public SleepDetailsChartView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_sleep_details_heart_chart, this);
        initViews();
    }


    /**
     * Sets the same flag as longPressRunnable from a view's long click; returning true consumes
     * the long click.
     */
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
     * Never intercepts on its own, because it returns the superclass result; it only arms or
     * cancels the long-press timer. Example: down at (100, 50), move to (108, 61) gives distances
     * 8 and 11, and 11 > 10 cancels the timer.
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


    /**
     * While the heart overlay is on but has no data, events pass straight through and the
     * long-press flag is neither read nor reset.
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
                // Android drops this request when a new gesture starts, so it is renewed on each
                // event while the press is held.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onClick(View v) {


    }


    /**
     * Called by sleepChart, which initViews registers with this view; it tells the listener a
     * value is highlighted and passes true to heartChart.b, and j_ passes false, so the two stay
     * paired.
     */
    @Override
    public void a(Entry e, d h) {
        if (highlightListener != null) {
            highlightListener.onHighlight(true);
        }
        heartChart.b(true);

    }

    /**
     * Counterpart of the selection callback when sleepChart clears its selection.
     */
    @Override
    public void j_() {
        if (highlightListener != null) {
            highlightListener.onHighlight(false);
        }
        heartChart.b(false);
    }

    public boolean isShowHeartRate() {
        return showHeartRate;
    }

    /**
     * Turning the overlay on leaves the bars behind the heart line at 15% alpha and hides the
     * colour legend with INVISIBLE, so its space is kept. Heart data must already be set on
     * heartChart, since showHeartViews checks it only now.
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
     * Same as setShowHeartRate, except the bars stay fully opaque while the heart views are shown.
     */
    public void setShowHeartRateIntact(boolean showHeartRate) {
        this.showHeartRate = showHeartRate;
        if (this.showHeartRate) {
            sleepChart.F();
            sleepChart.setAlpha(1f);
            showHeartViews();
            sleepColorView.setVisibility(View.INVISIBLE);
        } else {
            sleepChart.setAlpha(1f);
            sleepColorView.setVisibility(View.VISIBLE);
            hideHeartViews();

        }
    }

    /**
     * Ignored while the overlay is off, and the value is not stored, so it must be sent again
     * after setShowHeartRate(true).
     */
    public void setShowLowHigMaker(boolean show) {
        if (showHeartRate) {
            heartChart.setShowLowHigMaker(show);
        }
    }


    /**
     * sleepChart selections reach this view's own callbacks, while heart chart selections go
     * through the anonymous listener below, which only notifies the HighlightListener and does not
     * call heartChart.b.
     */
    private void initViews() {

        shallowText = (TextView) findViewById(R.id.tvShallow);
        averageHeartText = (TextView) findViewById(R.id.tv_average_heart);
        spaceView = findViewById(R.id.space);
        dateText = (TextView) findViewById(R.id.tv_date);
        deepText = (TextView) findViewById(R.id.tvDeep);
        noHeartView = findViewById(R.id.tvNoHeart);
        heartSwitchText = (TextView) findViewById(R.id.tvSleepHeartSwitch);
        sleepColorView = findViewById(R.id.rlSleepColor);
        sleepChart = (SleepDetailsTimeBarChart) findViewById(R.id.sleep_chart_view);
        sleepTimeText = (TextView) findViewById(R.id.tvChartSleepTime);
        getupTimeText = (TextView) findViewById(R.id.tvChartGetupTime);
        heartChart = (SleepDetailsHeartLineChart) findViewById(R.id.heartSleepChart);
        remIndicator = (LinearLayout)findViewById(R.id.ll_rem_indicator);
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

    /**
     * Passing false only updates the field; an earlier binding made with true is not undone here.
     */
    public void setBindChart(boolean bindChart) {
        this.bindChart = bindChart;
        if (bindChart) {
            heartChart.setBinChart(sleepChart);
        }
    }

    private void hideHeartViews() {
        heartChart.setVisibility(View.GONE);
        noHeartView.setVisibility(View.GONE);
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    /**
     * The chart is made visible before heartChart.c() runs; then a null getData() swaps in the
     * placeholder and hides the chart again, otherwise the chart stays and the placeholder is
     * hidden.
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

    public void setDateVisible(boolean visible){
        if(dateText != null){
            // INVISIBLE rather than GONE keeps the date's space, so the layout around it does not
            // shift.
            dateText.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Only true has an effect; false neither restores the switch text nor shows the bar chart
     * again. INVISIBLE keeps the chart's space.
     */
    public void setIsSiesta(boolean isSiesta) {
        if (isSiesta) {
            heartSwitchText.setText(R.string.s_sleep_moon);
            sleepChart.setVisibility(INVISIBLE);
        }
    }

    private void configureHeartChart() {
        heartChart.setDrawGridBackground(false);
    }

    /**
     * 设置快速眼动标记是否可见
     * @param visible 可见
     */
    public void setRemIndicatorVisible(boolean visible){
        if(remIndicator != null){
            remIndicator.setVisibility(visible? VISIBLE : GONE);
        }
    }

    /**
     * 设置平均心率
     * @param value 心率值
     */
    public void setAverageHeart(int value){
        // A value of 0 or below leaves the views as they were. Otherwise the text is the avg_heart
        // string followed by the number, so 62 gives that label with "62" appended.
        if(averageHeartText != null && value > 0){
            averageHeartText.setVisibility(View.VISIBLE);
            spaceView.setVisibility(VISIBLE);
            averageHeartText.setText(R.string.avg_heart);
            averageHeartText.append(String.valueOf(value));
        }
    }

    /**
     * Receives true when either chart selects a value and false when its selection is cleared.
     */
    public interface HighlightListener {
        void onHighlight(boolean show);
    }

}
