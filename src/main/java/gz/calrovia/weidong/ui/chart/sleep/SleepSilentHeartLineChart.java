/*
 * Plots heart-rate values as a cubic-Bezier line against their list index, with an average limit
 * line and a label comparing the last two readings. setHeartRateData rebuilds the shared entries
 * list and flags non-positive values as invalid. It records the lowest and highest non-zero values
 * with their indices, pads the left-axis range one unit beyond them, adds the average line, and
 * then calls refreshChart. refreshChart sets the data and, after a 300 ms delay, sets
 * showLowHighMarker and redraws. draw runs after the chart's own drawing. When nothing is
 * highlighted and the last two values differ, it adds two guide lines and a signed difference
 * label.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;
import com.calrovia.common.display.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineDataSet;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineRenderer;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.marker.SilentHeartRateMarkerView;
import gz.calrovia.weidong.ui.chart.base.AppChartTouchListener;
import gz.calrovia.weidong.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepSilentHeartLineChart extends ColorLineChart {
    /**
     * Indices of the extremes found by setHeartRateData. They are not reset when every value is
     * zero, so in that case they keep the previous call's positions.
     */
    private int minIndex = -1;
    private int maxIndex = -1;
    private SilentHeartRateMarkerView markerView;
    private Paint fillPaint;
    private Paint strokePaint;
    TextPaint labelPaint;
    int maxValue, minValue = 0;
    List<Entry> entries = new ArrayList<>();
    /**
     * Index of the last and previous values, or -1 when fewer than two values were given. draw
     * skips the comparison while either is -1.
     */
    int lastIndex = -1;
    int prevIndex = -1;
    /**
     * Raw values at lastIndex and prevIndex. draw uses them for the guide-line heights and the
     * signed difference.
     */
    int lastValue, prevValue;
    private LineData lineData;
    private boolean showLowHighMarker = false;
    private Paint linePaint = new Paint();
    protected RectF chartRect = new RectF();
    Paint guidePaint = new Paint();
    int dotRadius = DisplayUtils.dp2px(2.5f);
    private int smallGap = DisplayUtils.dp2px(3f);
    private int mediumGap = DisplayUtils.dp2px(4f);
    private int largeGap = DisplayUtils.dp2px(6f);
    private int tinyGap = DisplayUtils.dp2px(3f);
    private int wideWidth = DisplayUtils.dp2px(95);
    private int narrowHeight = DisplayUtils.dp2px(25);
    RectF labelRect = new RectF();
    Path labelPath = new Path();

    public SleepSilentHeartLineChart(Context context) {
        super(context);
    }

    public SleepSilentHeartLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepSilentHeartLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.k_2 = 0;
    }

    @Override
    protected void B() {
        super.B();
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().e(false);
        getAxisRight().e(false);
        getAxisLeft().e(false);
        getXAxis().e(false);
        setTouchEnabled(true);

        // The marker view is created once here; setHeartRateData only passes it new time labels.
        markerView = new SilentHeartRateMarkerView(getContext(), this);
        setMarker(markerView);

        fillPaint = new Paint();
        labelPaint = new TextPaint();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(2));
        labelPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        labelPaint.setColor(Color.WHITE);

        setExtraBottomOffset(20f);
        setExtraTopOffset(20f);
        setExtraLeftOffset(50f);
        setExtraRightOffset(30f);
    }

    @Override
    protected ChartTouchListener D() {
        return new AppChartTouchListener(this, this.U.q(), 5f);
    }

    /**
     * Each call replaces the previous data: extremes go back to 0 and entries is cleared and
     * rebuilt with x equal to the list index. The loop reads heartRateDatas directly, so the list
     * must be non-null.
     */
    public void setHeartRateData(List<Integer> heartRateDatas, List<String> timeLables) {
        // With fewer than two values, the last and previous indices are reset to -1.
        if (heartRateDatas != null && heartRateDatas.size() > 0 && heartRateDatas.size() > 1) {
            lastIndex = heartRateDatas.size() - 1;
            prevIndex = lastIndex - 1;
            lastValue = heartRateDatas.get(lastIndex);
            prevValue = heartRateDatas.get(prevIndex);
        } else {
            lastIndex = -1;
            prevIndex = -1;
        }
        markerView.setMarkerStrings(timeLables);
        // 0 doubles as "not yet set" for both extremes, so the first non-zero value sets both of
        // them.
        maxValue = 0;
        minValue = 0;
        entries.clear();
        int total = 0;
        int count = 0;
        for (int i = 0; i < heartRateDatas.size(); i++) {
            int data = heartRateDatas.get(i);
            Entry entry = new Entry(i, data);
            entry.setData(data);
            entries.add(entry);

            // Values of zero or less are flagged invalid and left out of total and count.
            if (data <= 0) {
                entry.setInvalid(true);
            } else {
                total += data;
                count++;
            }

            // Only zero is skipped for the extremes. For [60, 0, 72, 55], max is 72 at index 2,
            // min is 55 at index 3, and the average is 187 / 3 = 62.
            if (data != 0) {
                // A negative value is flagged invalid above but still counts here. [-5, 70] gives
                // min -5 at index 0, while the average is 70.
                if (maxValue == 0 || maxValue < data) {
                    maxValue = data;
                    maxIndex = i;
                }
                if (minValue == 0 || minValue > data) {
                    minValue = data;
                    minIndex = i;
                }
            }
        }

        getAppLineChartRenderer().c(true);
        ColorLineDataSet dataSet = new ColorLineDataSet(this.entries, "");
        dataSet.d(Color.parseColor("#8CC24B"));
        dataSet.h(2f);
        dataSet.a(3f);
        dataSet.i(Color.parseColor("#8CC24B"));
        dataSet.b(false);
        dataSet.c(true);
        dataSet.d(false);
        dataSet.a(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.g(false);
        dataSet.h(true);
        dataSet.i(0.5f);
        dataSet.b(Color.WHITE);
        getAppLineChartRenderer().b(true);
        // The gradient fill drawable is applied only when Utils.d() returns 18 or more.
        if (Utils.d() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_line_chart_sleep);
            dataSet.a(drawable);
            dataSet.f(true);
        }
        lineData = new LineData();
        lineData.a(false);
        lineData.a(dataSet);

        // The axis range is padded by one unit on each side. Min 55 and max 72 give 54 to 73; with
        // no non-zero values the range is -1 to 1.
        float min = (float) (minValue - 1);
        float max = (float) (maxValue + 1);
        // Truncated integer average over positive values only, or 0 when none are positive.
        int avg = count > 0 ? total / count : 0;

        getAxisLeft().e(false);
        getAxisLeft().c(min);
        getAxisLeft().d(max);
        getAxisLeft().m();
        getAxisLeft().a(createAverageLine(avg));
        setHighlightPerDragEnabled(true);
        refreshChart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * s() runs even without data. When lineData is still null, the method stops right after it.
     */
    public void refreshChart() {
        s();

        if (lineData == null) {
            return;
        }
        // showLowHighMarker is held false until a posted task sets it true 300 ms later and
        // requests a redraw.
        showLowHighMarker = false;
        setData(lineData);
        a(300, Easing.EasingOption.EaseInOutQuart);

        postDelayed(new Runnable() {
            public void run() {
                showLowHighMarker = true;
                postInvalidate();
            }
        }, 300);
    }

    /**
     * Sets the flag and redraws. A task still pending from refreshChart can set it back to true
     * afterwards.
     */
    public void setShowLowHigMaker(boolean show) {
        this.showLowHighMarker = show;
        this.postInvalidate();
    }

    /**
     * dashLength, 5dp converted to pixels, is passed as both of the first two arguments of a(...)
     * on the limit line.
     */
    private LimitLine createAverageLine(int yValue) {
        LimitLine llYAverage = new LimitLine(yValue, "");
        llYAverage.d(Color.parseColor("#666666"));
        llYAverage.a(Color.parseColor("#D5D5D5"));
        float dashLength = CommonUtils.dp2px(getContext(), 5);
        llYAverage.a(dashLength, dashLength, 0);
        llYAverage.a(1);
        return llYAverage;
    }

    @Override
    protected j getLineChartRenderer() {
        // drawHighBitmap is handed to the renderer only when it is set.
        SmoothLineRenderer renderer = new ColorLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // When any highlight is present, the guide lines and label are skipped entirely.
        com.github.mikephil.charting.c.d[] highlighted = getHighlighted();
        if (highlighted == null || highlighted.length <= 0) {
            // Needs at least two values and a change between the last two. Equal values would
            // leave no gap between the guide lines for the label.
            if (entries.size() > 0 && lastIndex != -1 && prevIndex != -1) {
                if (lastValue != prevValue) {
                    // Each point's index and value are written into aw, passed to a(...) of the
                    // left-axis object, and read back as the coordinates used for drawing.
                    aw[0] = lastIndex;
                    aw[1] = lastValue;
                    a(YAxis.AxisDependency.LEFT).a(aw);
                    guidePaint.setColor(Color.parseColor("#DEECC4"));
                    guidePaint.setAntiAlias(true);

                    float leftX = aw[0], leftY = aw[1];

                    guidePaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 1));
                    int screenWidth = (int) U.o();
                    // The guide line starts 3dp right of the last point and runs at its height to
                    // the x taken from U.o().
                    canvas.drawLine(leftX + CommonUtils.dp2px(getContext(), 3), leftY, screenWidth, leftY, guidePaint);

                    aw[0] = prevIndex;
                    aw[1] = prevValue;
                    a(YAxis.AxisDependency.LEFT).a(aw);
                    float rightY = aw[1];

                    guidePaint.setColor(Color.parseColor("#DEECC4"));
                    // A second guide line at the previous point's height, also starting 3dp right
                    // of that point.
                    canvas.drawLine(aw[0] + CommonUtils.dp2px(getContext(), 3), aw[1], screenWidth, aw[1], guidePaint);

                    // withInHeight is the pixel distance between the two guide lines, which the
                    // label is fitted against.
                    float withInHeight = Math.abs(leftY - rightY);
                    int size = (int) Utils.b(10f);
                    labelPaint.setColor(Color.parseColor("#414141"));
                    labelPaint.setTextSize(size);

                    // true when the label does not fit between the two lines and is drawn beside them
                    boolean isHorizontal = true;
                    int w = Utils.b(labelPaint, String.valueOf(getResources().getText(R.string.maf_heart_min)));
                    // If the text measure w exceeds the distance and the distance is above
                    // Utils.b(7f), the text shrinks to the distance minus 1.5sp and isHorizontal
                    // becomes false. A smaller distance keeps the size and leaves isHorizontal
                    // true. When w already fits, isHorizontal is false at the original size.
                    if (w > withInHeight) {
                        if (withInHeight > Utils.b(7f)) {
                            size = (int) (withInHeight - CommonUtils.sp2px(getContext(), 1.5f));
                            isHorizontal = false;
                        }
                    } else {
                        isHorizontal = false;
                    }

                    labelPaint.setTextSize(size);
                    w = Utils.b(labelPaint, String.valueOf(getResources().getText(R.string.maf_heart_min)));

                    // gap is the signed change from the previous value to the last. A rise gets a
                    // leading "+": 68 to 72 gives "+4" followed by the maf_heart_min string.
                    int gap = lastValue - prevValue;
                    // The baseline is set xx above the lower guide line. That is the previous
                    // point's line when the value rose, and the last point's line otherwise.
                    float xx = Math.abs((withInHeight - w) / 2);
                    // The label's x sits a quarter of the way back from the last point toward the
                    // previous one. Points at x 400 and 360 give 390.
                    float roundLeftX = leftX - (leftX - aw[0]) / 4;

                    String str = String.valueOf(gap) + getResources().getText(R.string.maf_heart_min);
                    if (gap > 0) {
                        leftY = rightY - xx;
                        str = "+" + gap + getResources().getText(R.string.maf_heart_min);
                    } else {
                        leftY -= xx;
                    }

                    // When the label does not fit between the lines, it moves outside them. For a
                    // rise it goes w + 1 below the previous point's line; for a fall it goes 2dp
                    // above that line.
                    if (isHorizontal) {
                        if (gap > 0) {
                            leftY = rightY + w + 1;
                        } else {
                            leftY = rightY - CommonUtils.dp2px(getContext(), 2);
                        }
                    }

                    canvas.drawText(str, roundLeftX, leftY, labelPaint);
                }
            }
        }
    }
}
