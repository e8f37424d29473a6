/*
 * Draws a paged resting-heart-rate line chart whose entries carry RestingHeartRecord data. A
 * SleepLineRenderer draws the line and a selected index range, and a SilentHeartRateLabelRenderer
 * draws the x-axis. When a gesture ends, b(MotionEvent, ChartGesture) posts scrollStopRunnable for
 * 100 ms later. That runnable stops the fling, calls scrollToEntry for the entry under the view's
 * centre, and 100 ms after that passes the entries at the two content edges to updateVisibleRange,
 * which reports a page to the OnScrollStopListener. a(MotionEvent, ChartGesture) cancels both
 * pending steps, and setData finds the lowest and highest entries that draw labels with a ring, a
 * low/high tip and the heart rate.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.d;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.listener.ChartTouchListener;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.ui.chart.touch.ChartSwipeTouchListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.marker.RestingHeartMarkerView;
import gz.calrovia.weidong.ui.chart.sleep.render.SilentHeartRateLabelRenderer;
import gz.calrovia.weidong.ui.chart.sleep.render.SleepLineRenderer;

import java.util.ArrayList;
import java.util.Calendar;

public class SilentHeartRateLineChart extends AppLineChart {
    /**
     * Only the value 1 makes updateVisibleRange align pages to calendar months; every other value
     * reports plain pageSize pages.
     */
    private int viewMode;
    /**
     * Callers fill this list through getEntries before setData, which scans it for the low and
     * high points; updateVisibleRange reads entries.get(x), so each entry's x must equal its index
     * in this list.
     */
    private ArrayList<Entry> entries = new ArrayList<Entry>();
    private ArrayList<RestingHeartRecord> restingHeartRecords = new ArrayList<RestingHeartRecord>();
    private int scrollCompensationIndex;

    /**
     * Number of points on one page; a reported page spans pageSize indexes, e.g. a left edge at x
     * 14 with pageSize 7 gives 14..20.
     */
    private int pageSize = 7;

    private ArrayList<Integer> highlightIndexes = new ArrayList<Integer>();

    private RestingHeartMarkerView markerView;
    private ArrayList<ChartEntry> markerItems = new ArrayList<ChartEntry>();
    private float scaleFactor = 1;

    private Paint paint = new Paint();
    private int leftLineColor = ContextCompat.getColor(CalroviaApplication.getInstance(), R.color.sleep__chart_left_line_color);
    private int defaultColor = 0xff252838;

    /**
     * First index of the last reported page; the January-to-March branch of updateVisibleRange
     * starts from its earlier value, so it is kept between calls.
     */
    private int selectedIndex3 = -1;

    private SleepLineRenderer lineRenderer;
    private SilentHeartRateLabelRenderer xAxisRenderer;

    public SilentHeartRateLineChart(Context context) {
        super(context);
    }

    public SilentHeartRateLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentHeartRateLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    private Paint fillPaint;
    private Paint circlePaint;

    TextPaint textPaint;

    @Override
    protected void configureChart() {
        super.configureChart();
        fillPaint = new Paint();
        textPaint = new TextPaint();
        circlePaint = new Paint();
        // White 1.5 dp ring that drawValueLabel draws around the low and high points.
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
        circlePaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        textPaint.setColor(Color.WHITE);

        // markerView is created in initChartSettings, so setMarkerViewOnClickListener and
        // onTouchEvent depend on this method having run.
        initChartSettings();
    }

    @Override
    protected j getLineChartRenderer() {
        // Kept in a field so that setRange, isInRange and getRangeStart in this class reach the
        // same renderer the chart draws with.
        lineRenderer = new SleepLineRenderer(this, V, U);
        return lineRenderer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch whose y is above U.f() never reaches the chart's own handling: it goes to
        // markerView only while some highlight exists, otherwise it is not consumed.
        if(event.getY() < U.f()) {
            com.github.mikephil.charting.c.d highlightd[] = this.getHighlighted();
            if (highlightd == null || highlightd.length <= 0) {
                return false;
            }
            return markerView.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }


    private void initChartSettings() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);

        setTouchEnabled(true);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().e(false);

        setExtraTopOffset(65);
        setExtraBottomOffset(45);
        setExtraRightOffset(20);
        setExtraLeftOffset(20);

        markerView = new RestingHeartMarkerView(getContext(), this);
        setMarker(markerView);
    }

    public void setMarkerViewOnClickListener(View.OnClickListener onClickListener) {
        markerView.setrLContentListener(onClickListener);
    }

    ChartSwipeTouchListener touchListener;
    @Override
    protected ChartTouchListener createTouchListener() {
        // Kept in touchListener so scrollStopRunnable can call scrollToEntry on it.
        touchListener = new ChartSwipeTouchListener(this, U.q(), 5);

        return touchListener;
    }

    public void setScrollCompensationIndex(int scrollCompensationIndex) {
        this.scrollCompensationIndex = scrollCompensationIndex+2;
    }

    public ArrayList<RestingHeartRecord> getRestingHeartRecords() {
        return restingHeartRecords;
    }

    public void setRestingHeartRecords(ArrayList<RestingHeartRecord> restingHeartRecords) {
        this.restingHeartRecords = restingHeartRecords;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void zoomToRange(int datasetCount, int range) {
        // The cast keeps the fraction: 30 entries with range 7 give about 4.29, where integer
        // division would give 4. scaleFactor is floored at 1, but the unclamped v is the value
        // passed to a(...).
        float v = (float) datasetCount / range;
        scaleFactor = Math.max(1, v);
        a(v, 0, 0, 0, YAxis.AxisDependency.LEFT);
    }

    @Override
    public q getXaxisRenderer() {
        xAxisRenderer = new SilentHeartRateLabelRenderer(U, (ChartXAxis) J, r, this);
        return xAxisRenderer;
    }

    /**
     * 停止滑动
     */
    public void stopDeceleration() {
        ((com.github.mikephil.charting.listener.a) N).c();
    }

    private Entry centreEntry;

    private OnScrollStopListener scrollStopListener;

    private Runnable visibleRangeRunnable;

    Runnable scrollStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopDeceleration();

            // Maps the view's centre pixel to chart coordinates and reads only its x before
            // calling d.a(d) on the point.
            d d = a(YAxis.AxisDependency.LEFT).a(getWidth() / 2, getHeight() / 2);
            float x = (float) d.a;
            d.a(d);

            centreEntry = getData().a(0).e(x);
            if (centreEntry != null) {
                touchListener.scrollToEntry(centreEntry);
            }

            // The edges are read in a second step posted 100 ms after scrollToEntry is called;
            // nothing is reported when no listener is set or either edge lookup returns null.
            visibleRangeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (scrollStopListener != null) {
                        Entry left = getContentLeftEntry();
                        Entry right = getContentRightEntry();
                        if (left != null && right != null) {
                            updateVisibleRange(left, right, true);
                        }
                    }
                }
            };
            postDelayed(visibleRangeRunnable, 100);
        }
    };

    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Cancelling both steps keeps a page report that was queued by an earlier gesture end from
        // running during a new touch.
        removeCallbacks(scrollStopRunnable);
        removeCallbacks(visibleRangeRunnable);
    }

    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (getData() == null) {
            return;
        }
        if (getData() != null) {
            // Removing before posting leaves at most one pending run, 100 ms after the latest
            // call.
            removeCallbacks(scrollStopRunnable);
            postDelayed(scrollStopRunnable, 100);
        }
    }

    Calendar calendar = Calendar.getInstance();

    int circleRadius = DisplayUtils.dpToPx(3.5f);
    private int circleOffset = DisplayUtils.dpToPx(3);

    @Override
    public void a(MotionEvent me) {

    }

    @Override
    public void b(MotionEvent me) {

    }

    @Override
    public void c(MotionEvent me) {

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }


    @Override
    public void a(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void b(MotionEvent me, float scaleX, float scaleY) {
        // -1 marks no highlight point and no range; updateVisibleRange treats getRangeStart()
        // below 0 the same way.
        lineRenderer.setHighlight(-1f, -1f);
        lineRenderer.setRange(-1, -1);

    }

    @Override
    public com.github.mikephil.charting.c.d a(float x, float y) {
        // A highlight is kept only when lineRenderer.isInRange accepts its x; any highlight
        // outside the selected range is dropped and null is returned.
        com.github.mikephil.charting.c.d highlight = super.a(x, y);
        if (highlight != null) {
            if (lineRenderer.isInRange(highlight.a())) {
                return highlight;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public Entry getContentLeftEntry() {
        try {
            stopDeceleration();
            // Looks up the entry half of d(0, 1) inside the left edge U.g(); any exception, such
            // as one thrown when getData() is null, gives null.
            float v = d(0, 1) / 2;
            d d = a(YAxis.AxisDependency.LEFT).a(U.g() + v, getHeight() / 2);
            float x = (float) d.a;
            d.a(d);
            return getData().a(0).e(x);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Unlike the edge lookups this has no try/catch, so it needs data to be set; it also
     * overwrites centreEntry.
     */
    public Entry getCentreEntry() {
        d d = a(YAxis.AxisDependency.LEFT).a(getWidth() / 2, getHeight() / 2);
        float x = (float) d.a;
        d.a(d);
        centreEntry = getData().a(0).e(x);
        return centreEntry;
    }

    public Entry getContentRightEntry() {
        try {
            stopDeceleration();

            // Mirror of getContentLeftEntry, measured inward from the right edge U.h().
            float v = d(0, 1) / 2;
            d d = a(YAxis.AxisDependency.LEFT).a(U.h() - v, getHeight() / 2);
            float x = (float) d.a;
            d.a(d);
            return getData().a(0).e(x);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 监听滑动事件
     */
    public void setOnChartScrollStopListener(OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    /**
     * fromIndex and toIndex are both inclusive entry indexes of the page that came to rest.
     */
    public interface OnScrollStopListener {
        void onScrollStop(int fromIndex, int toIndex);
    }


    public void updateVisibleRange(Entry left, Entry right, boolean callBack) {
        // An existing range is cleared and redrawn before a new one is chosen.
        if (lineRenderer.getRangeStart() >= 0) {
            lineRenderer.setRange(-1, -1);
            postInvalidate();
        }
        // In viewMode 1 both records are dereferenced, so each edge entry must carry a
        // RestingHeartRecord there.
        RestingHeartRecord leftData = (RestingHeartRecord) left.getData();
        RestingHeartRecord rightData = (RestingHeartRecord) right.getData();
        if (viewMode == 1) {
            // The page already begins on a month's first day and ends on a month's last day, so it
            // is reported as a plain pageSize page and no renderer range is set.
            if (leftData.isOneForMonth() && rightData.isEndForMonth()) {
                selectedIndex3 = (int) left.getX();
                if (selectedIndex3 >= 0 && callBack) {
                    scrollStopListener.onScrollStop(selectedIndex3, selectedIndex3 +pageSize - 1);
                }
            } else if (leftData.isOneForMonth()) {
                // clear() resets every calendar field before the time is set;
                // getActualMaximum(DATE) then gives that month's day count.
                calendar.clear();
                calendar.setTimeInMillis(leftData.getTime());
                int day = calendar.getActualMaximum(Calendar.DATE);

                selectedIndex3 =  (int) left.getX();
                int fromIndex = selectedIndex3;
                // Example: a left edge at x 40 in a 30-day month gives toIndex 70 and the
                // inclusive range 40..69.
                int toIndex = selectedIndex3 + day;
                if (callBack) {
                    scrollStopListener.onScrollStop(fromIndex, toIndex - 1);
                }
                lineRenderer.setRange(fromIndex, toIndex - 1);
                postInvalidate();
            } else if (rightData.isEndForMonth()) {
                calendar.clear();
                calendar.setTimeInMillis(rightData.getTime());
                int day = calendar.getActualMaximum(Calendar.DATE);

                int toIndex = (int) right.getX();
                // Counts back from the right edge: right x 90 in a 31-day month gives
                // selectedIndex3 59 and the range 60..90.
                selectedIndex3 = toIndex - day;

                int fromIndex = selectedIndex3 + 1;
                if (callBack) {
                    scrollStopListener.onScrollStop(fromIndex, toIndex);
                }

                lineRenderer.setRange(fromIndex, toIndex);

            } else {
                calendar.setTimeInMillis(leftData.getTime());
                int leftMonth = calendar.get(Calendar.MONTH);

                calendar.setTimeInMillis(rightData.getTime());
                int rightMonth = calendar.get(Calendar.MONTH);

                // Page runs from January into March: narrow the range to the month between
                if (leftMonth == 0 && rightMonth == 2) {

                    // dfrom and dto come from the previous selectedIndex3 and are kept only when
                    // the scans below find no month start or end.
                    int dfrom = selectedIndex3;
                    int dto = selectedIndex3 + pageSize - 1;

                    int fromIndex = dfrom;
                    int toIndex = dto;

                    // Scans right from just past the left edge for the first record that starts a
                    // month.
                    int counter = (int) left.getX() + 1;
                    while (counter < right.getX()) {
                        Object data = entries.get(counter).getData();
                        RestingHeartRecord record = (RestingHeartRecord) data;
                        if (record.isOneForMonth()) {
                            fromIndex = counter;
                            break;
                        }
                        counter++;
                    }
                    // Scans left from just before the right edge, stopping above fromIndex, for a
                    // record that ends a month.
                    counter = (int) (right.getX() - 1);
                    while (counter > fromIndex) {
                        Object data = entries.get(counter).getData();
                        RestingHeartRecord record = (RestingHeartRecord) data;
                        if (record.isEndForMonth()) {
                            toIndex = counter;
                            break;
                        }
                        counter--;
                    }
                    lineRenderer.setRange(fromIndex, toIndex);

                    if (callBack) {
                        scrollStopListener.onScrollStop(fromIndex, toIndex);
                    }
                    // Returns without changing selectedIndex3.
                    return;
                }
                // Any other page that starts and ends mid-month falls back to a pageSize page
                // starting at the left edge.
                selectedIndex3 = (int) left.getX();
                if (selectedIndex3 >= 0 && callBack) {
                    scrollStopListener.onScrollStop(selectedIndex3, selectedIndex3 + pageSize - 1);
                }
            }
        } else {
            // Outside viewMode 1 the page is left x to left x plus pageSize minus 1, e.g. 21..27
            // for pageSize 7, reported only when x is 0 or more and callBack is true.
            selectedIndex3 = (int) left.getX();
            if (selectedIndex3 >= 0 && callBack) {
                scrollStopListener.onScrollStop(selectedIndex3, selectedIndex3 + pageSize - 1);

            }
        }
    }

    /**
     * Set only by setData and read by draw and drawValueLabel, which tell the low label from the
     * high one by comparing x.
     */
    private Entry lowEntry, highEntry;

    /**
     * Also picks lowEntry and highEntry, the entries holding a record with the lowest and highest
     * y, so entries is filled before the data is set.
     */
    @Override
    public void setData(l data) {
        lowEntry = null;
        highEntry = null;
        for (Entry entry : entries) {
            // Entries without a record are skipped; on ties the first entry in list order wins,
            // because only a strictly lower or higher y replaces the current pick.
            if (entry.getData() == null) {
                continue;
            }
            if (lowEntry == null || entry.getY() < lowEntry.getY()) {
                lowEntry = entry;
            }
            if (highEntry == null || entry.getY() > highEntry.getY()) {
                highEntry = entry;
            }
        }
        super.setData(data);
    }

    @Override
    public void draw(Canvas canvas) {
        // Labels are drawn after the chart so they sit on top of it.
        super.draw(canvas);

        if (entries.size() > 0) {
            if (lowEntry != null && highEntry != null) {
                // Equal low and high y, e.g. a single record, means no labels at all.
                if (highEntry.getY() == lowEntry.getY()) {
                    return;
                }
                // aw gets the entry's x and y and is passed to a(LEFT).a(aw); the same two slots
                // are then read as the position handed to drawValueLabel.
                aw[0] = lowEntry.getX();
                aw[1] = lowEntry.getY();
                a(YAxis.AxisDependency.LEFT).a(aw);
                drawValueLabel(canvas, aw[0], aw[1], lowEntry);

                aw[0] = highEntry.getX();
                aw[1] = highEntry.getY();
                a(YAxis.AxisDependency.LEFT).a(aw);
                drawValueLabel(canvas, aw[0], aw[1], highEntry);
            }
        }
    }

    // Markers are drawn only for highlights whose x lies inside the content area
    @Override
    protected void e(Canvas canvas) {
        if (ad == null || !z() || !u()) {
            return;
        }
        for (int i = 0; i < aa.length; i++) {
            com.github.mikephil.charting.c.d highlight = aa[i];
            e set = D.a(highlight.f());

            Entry entry = D.a(aa[i]);
            // entryIndex is taken before the null check; null entries and those whose index is
            // above set.E() * V.b() get no marker.
            int entryIndex = set.b(entry);

            if (entry == null || entryIndex > set.E() * V.b()) {
                continue;
            }

            float[] pos = b(highlight);

            if (!U.e(pos[0])) {
                continue;
            }

            ad.a(entry, highlight);
            ad.a(canvas, pos[0], pos[1]);
        }
    }

    private void drawValueLabel(Canvas canvas, float x, float y, Entry data) {
        // Nothing is drawn when U.e rejects x or the entry holds no record.
        if (!U.e(x)) {
            return;
        }
        RestingHeartRecord e = (RestingHeartRecord) data.getData();
        if (e != null) {
            canvas.drawCircle(x, y, circleRadius, circlePaint);

            textPaint.setTextAlign(Paint.Align.CENTER);

            String value = String.valueOf(e.getHeartRate());
            String tip;
            // Low versus high is decided by x alone: the entry at lowEntry's x gets the low text,
            // and any other entry gets the high text.
            if (data.getX() == lowEntry.getX()) {
                tip = CalroviaApplication.getInstance().getLocalizedString(R.string.low);
            } else {
                tip = CalroviaApplication.getInstance().getLocalizedString(R.string.high);
            }

            textPaint.setTextSize(i.b(10f));
            int valueWidth = i.a(textPaint, value);
            int tipHeight = i.b(textPaint, tip);

            textPaint.setTextSize(i.b(14f));
            // valueWidth becomes the mean of the value's width at size 10 and the tip's width at
            // size 14, e.g. 20 and 40 give 30, so startX = x - 30 and the value ends near x + 30.
            valueWidth = (valueWidth + i.a(textPaint, tip))/2;
            float startX = x - valueWidth;
            float startY;
            // The high label sits above the ring by the ring offset plus the text height; the low
            // label sits below it with half a text height more.
            if (data.getX() == highEntry.getX()) {
                startY = y - circleOffset -tipHeight;
            } else {
                startY = y + circleOffset + tipHeight + tipHeight/2;
            }

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(i.b(10f));
            canvas.drawText(tip, startX, startY, textPaint);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(i.b(14f));
            int offsetY = DisplayUtils.dpToPx(1);
            int offsetX = DisplayUtils.dpToPx(1);
            // The value is right-aligned at startX plus twice valueWidth, pulled in 1 dp when
            // isAppRunning() is true and 2 dp otherwise, and lowered 1 dp.
            canvas.drawText(value, startX + valueWidth*2 - (CalroviaApplication.isAppRunning()?offsetX:DisplayUtils.dpToPx(2)), startY+offsetY, textPaint);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        // Without data or entries only the field changes, and it then affects only later page
        // reports; otherwise the view is rezoomed so pageSize entries fill it, and getXAxis().a
        // receives the new size.
        if (getData() != null && entries.size() > 0) {
            stopDeceleration();

            zoomToRange(entries.size(), pageSize);
            getXAxis().a(pageSize, false);
        }

    }


}
