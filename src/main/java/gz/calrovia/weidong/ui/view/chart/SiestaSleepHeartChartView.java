/*
 * Combines a sleep bar chart and a heart-rate line chart from one inflated layout and switches
 * between them. Heart mode fades the sleep chart to 0.15 alpha and shows the heart chart, or a
 * no-data view when the heart chart has no data, and turning it off restores the sleep chart.
 * Selection events from both charts become one true or false call on the optional
 * HighlightListener. A finger held within 10 px for 200 ms marks a long press, and from then until
 * the gesture ends the parent is asked not to intercept.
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

public class SiestaSleepHeartChartView extends LinearLayout implements View.OnClickListener, c{
    private SleepBarChart sleepChart;
    private HeartForSleepLineChart heartChart;
    private View sleepColorView, noHeartView;
    private TextView deepView, shallowView, sleepHeartSwitchView, dateView, sleepTimeView, getUpTimeView;
    /**
     * False by default, so the sleep chart is shown first; it changes only through
     * setShowHeartRate.
     */
    private boolean showHeartRate = false;
    /**
     * Optional; every callback checks it for null, so any event that arrives before
     * setHighlightListener is dropped.
     */
    private HighlightListener highlightListener;
    public SiestaSleepHeartChartView(Context context) {
        this(context, null);
    }

    public SiestaSleepHeartChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attrs and defStyleAttr 0; inflating must come
     * before initViews, which looks up children of that layout.
     */
    public SiestaSleepHeartChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_chart_siesta_sleep_heart, this);
        initViews();
    }

    public boolean isShowHeartRate() {
        return showHeartRate;
    }

    public void setShowHeartRate(boolean showHeartRate) {
        this.showHeartRate = showHeartRate;
        // Heart mode fades the sleep chart to 0.15 alpha rather than hiding it, and hides
        // sleepColorView while the heart chart is shown.
        if(this.showHeartRate) {
            sleepChart.F();
            sleepChart.setAlpha(0.15f);
            showHeartChart();
            sleepColorView.setVisibility(GONE);
        }else{
            sleepChart.setAlpha(1f);
            sleepColorView.setVisibility(VISIBLE);
            hideHeartChart();
        }
    }

    /**
     * Ignored unless heart mode is on, so it has an effect only after setShowHeartRate(true).
     */
    public void setShowLowHigMaker(boolean isShow) {
        if (this.showHeartRate) {
            heartChart.setShowLowHigMaker(isShow);
        }
    }

    private void initViews(){
        shallowView = (TextView) findViewById(R.id.tvShallow);
        dateView = (TextView) findViewById(R.id.tv_date);
        deepView = (TextView) findViewById(R.id.tvDeep);
        noHeartView = findViewById(R.id.tvNoHeart);
        sleepHeartSwitchView = (TextView) findViewById(R.id.tvSleepHeartSwitch);
        sleepColorView = findViewById(R.id.rlSleepColor);
        sleepChart = (SleepBarChart) findViewById(R.id.sleep_chart_view);
        sleepTimeView = (TextView) findViewById(R.id.tvChartSleepTime);
        getUpTimeView = (TextView) findViewById(R.id.tvChartGetupTime);
        heartChart = (HeartForSleepLineChart) findViewById(R.id.heartSleepChart);

        disableGridBackground();

        // This view is the sleep chart's listener through the c callbacks below; the heart chart
        // gets an inline listener that reports only selection and clearing, leaving the drag hooks
        // empty.
        sleepChart.setOnChartValueSelectedListener(this);
        heartChart.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onItemSelected(int index) {
                if(highlightListener != null){
                    highlightListener.onHighlightChanged(true);
                }
            }

            @Override
            public void onNothingSelected() {
                if(highlightListener != null){
                    highlightListener.onHighlightChanged(false);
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

    @Override
    public void onClick(View v) {

    }

    private float touchDownX, touchDownY;
    /**
     * Arms the long-press timer on ACTION_DOWN; a move of more than 10 px on either axis, or any
     * other action such as up or cancel, removes it. Returning the default result means it only
     * watches events. For example, a drift of 12 px in x within 200 ms cancels the timer, while
     * staying within 10 px for 200 ms sets longPressed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            postDelayed(longPressRunnable, 200);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float xDis = Math.abs(touchDownX - ev.getX());
            float yDis = Math.abs(touchDownY - ev.getY());
            if (xDis > 10 || yDis > 10) {
                removeCallbacks(longPressRunnable);
            }
        } else {
            removeCallbacks(longPressRunnable);
        }
        return super.onInterceptTouchEvent(ev);
    }

    OnLongClickListener longClickListener = new OnLongClickListener() {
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
     * Hides both the chart and the no-data view, so neither of them covers the sleep chart.
     */
    private void hideHeartChart() {
        heartChart.setVisibility(GONE);
        noHeartView.setVisibility(GONE);
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    /**
     * Sleep chart selection callback; it reports that a highlight is present.
     */
    @Override
    public void a(Entry e, d h) {
        if(highlightListener != null){
            highlightListener.onHighlightChanged(true);
        }
    }

    /**
     * Sleep chart callback for a cleared selection; it reports that no highlight is present.
     */
    @Override
    public void j_() {
        if(highlightListener != null){
            highlightListener.onHighlightChanged(false);
        }
    }

    /**
     * Makes the chart visible before calling c() on it, then decides by getData(): when it is
     * null, noHeartView is shown and the chart is hidden again.
     */
    private void showHeartChart() {
        heartChart.setVisibility(VISIBLE);
        heartChart.c();
        if(heartChart.getData() == null){
            noHeartView.setVisibility(VISIBLE);
            heartChart.setVisibility(GONE);
        }else{
            heartChart.setVisibility(VISIBLE);
            noHeartView.setVisibility(GONE);
        }
    }

    /**
     * Set by longPressRunnable and reset on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent.
     */
    boolean longPressed = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In heart mode without heart data, events pass straight through, and the long-press flag
        // is neither cleared nor acted on.
        if (isShowHeartRate() && heartChart.getData() == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                longPressed = false;
                return super.dispatchTouchEvent(ev);
            } else {
                // After a long press, every event until ACTION_UP or ACTION_CANCEL asks the
                // parent not to intercept.
                if (longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
    }

    /**
     * Only true has an effect: it sets the switch text to sleep_nap and hides the sleep chart.
     * false changes nothing, so it does not undo an earlier true.
     */
    public void setIsSiesta(boolean noNight) {
        if(noNight){
            sleepHeartSwitchView.setText(R.string.sleep_nap);
            sleepChart.setVisibility(GONE);

        }
    }

    private void disableGridBackground() {
        heartChart.setDrawGridBackground(false);
    }

    public interface HighlightListener{
        void onHighlightChanged(boolean hasHighlight);
    }
}
