/*
 * Draws a scrollable sleep-history bar chart from a list of x-value items and matching values. It
 * pads the data with empty bars so that few values still fill the chart, then sets the y range and
 * offsets the viewport around the last bar. setChartData defers its arguments until the chart has
 * a width, and a global-layout listener replays them. Selection callbacks convert the chart's
 * x-index back to a data index by subtracting dataOffset, so listeners see positions in the
 * caller's list.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.Legend;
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
import gz.calrovia.weidong.ui.view.chart.formatter.SleepYAxisFormatter;

import java.util.ArrayList;

public class SleepViewHistory extends LinearLayout implements c {

    BarChart barChart;

    protected HistoryValueSelectedListener valueSelectedListener;
    /**
     * Base slot count; setChartData doubles it while building padding and halves it again before
     * returning.
     */
    private int visibleCount = 5;
    private float barSpacePercent = 60;
    /**
     * Arguments of a setChartData call made while the chart had no width, waiting to be replayed;
     * a later deferred call overwrites them, so only the latest is kept.
     */
    ArrayList<p> pendingSets;
    float[] pendingValues;
    float pendingMin, pendingMax;

    public SleepViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public SleepViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public SleepViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    /**
     * Takes effect on the next setChartData call.
     */
    public void setmOneScreenXValCount(int count) {

        visibleCount = count;

    }

    /**
     * After setChartData, paddingCount holds only the trailing padding count, and dataOffset is
     * the x-index of the first real bar.
     */
    private int paddingCount;
    private int dataOffset;

    private void initChart() {
        barChart = (BarChart) findViewById(R.id.chart);

        barChart.setIsDrag(true);
        barChart.setDrawGridBackground(false);
        barChart.setExtraTopOffset(25f);
        barChart.setDescription("");
        barChart.setDrawHighlightCenter(true);
        barChart.setTouchEnabled(true);
        // Shown when no data is set: the history_unrecorded text at size 14 in white with alpha
        // 140.
        barChart.setNoDataText(getContext().getString(R.string.history_unrecorded));
        barChart.setNoDataTextSize(14);
        barChart.setNoDataTextColor(Color.argb(140, 255, 255, 255));
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(true);
        barChart.getAxisRight().g(false);
        barChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        barChart.getLegend().a(Legend.LegendForm.LINE);
        barChart.getXAxis().a(false);
        barChart.getAxisLeft().a(false);
        barChart.getAxisLeft().b(false);
        barChart.getAxisLeft().d(13f);
        barChart.getAxisLeft().d(Color.argb(153, 255, 255, 255));
        barChart.getLegend().g(false);
        barChart.getXAxis().g(0);
        barChart.getAxisLeft().a(Color.argb(33, 255, 255, 255));
        barChart.getAxisLeft().a(new SleepYAxisFormatter());
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getXAxis().a(CalroviaApplication.getMainCircleTypeface());
        barChart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        barChart.getXAxis().d(0xFF9B9B9B);
        barChart.getXAxis().b(false);
        barChart.getXAxis().e(0xFF3E2F71);
        barChart.getXAxis().d(13f);
        barChart.getXAxis().c(true);
        barChart.getXAxis().f(true);
        barChart.getXAxis().c(0xFFFBFBFB);
        barChart.getXAxis().a((float) DisplayUtils.dip2px(getContext(), 30f));
        barChart.setExtraBottomOffset(15f);
        barChart.getXAxis().c(20f);

        // Data handed in before the chart had a width is applied after the first layout
        barChart.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // The pending data is replayed on the first layout with a width.
                                // The listener stays registered for data deferred later.
                                if (barChart.getWidth() == 0) {
                                    return;
                                }
                                // pendingSets is cleared before the replay, so later layout passes
                                // do not apply the same data again.
                                if (pendingSets != null) {
                                    ArrayList<p> sets = pendingSets;
                                    pendingSets = null;
                                    setChartData(sets, pendingValues, pendingMin, pendingMax);
                                }
                            }
                        });
    }

    public void setBarSpacePercent(float barSpacePercent) {
        this.barSpacePercent = barSpacePercent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * pp must hold at least value.length items, because pp.get(i) is read for each value; all of
     * pp is added to the x labels.
     */
    public void setChartData(ArrayList<p> pp, float[] value, float min, float max) {

        if (barChart.getWidth() == 0) {
            pendingSets = pp;
            pendingValues = value;
            pendingMin = min;
            pendingMax = max;
            return;
        }

        // Empty input calls barChart.x and returns before visibleCount is doubled, so the count
        // stays intact.
        if (pp.size() == 0 || value.length == 0) {
            barChart.x();
            return;
        }
        visibleCount *= 2;
        barChart.k();
        ArrayList<p> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        paddingCount = 0;
        // Empty bars in front of the data when there are fewer values than slots
        if (value.length < visibleCount) {
            for (int i = 0; i < visibleCount - value.length; i++) {
                paddingCount++;
                xVals.add(new p("", false));
                BarEntry empty = new BarEntry(-1f, i);
                yVals.add(empty);
            }
        }
        xVals.addAll(pp);
        // Real bars start after the front padding; with 3 values they sit at x 7 to 9, each taking
        // its points and colours from the matching p item.
        for (int i = 0; i < value.length; i++) {
            BarEntry entry = new BarEntry(value[i], paddingCount + i);
            p pp1 = pp.get(i);
            entry.setPoints(pp1.c());
            entry.setColors(pp1.d());
            yVals.add(entry);
        }

        // Empty bars after the data
        if (value.length < visibleCount) {
            // When only 1 or 2 slots are short, the loop bound goes to 0 or below and no trailing
            // bars are added. Example: 9 values against 10 gives one front bar and none after; 3
            // values gives 7 trailing bars at x 10 to 16.
            int padding = visibleCount - value.length <= 2 ? 2 : 0;
            paddingCount = 0;
            for (int i = 0; i < visibleCount - value.length - padding; i++) {
                paddingCount++;
                xVals.add(new p("", false));
                BarEntry empty = new BarEntry(-1f, yVals.size());
                yVals.add(empty);
            }
        } else {
            paddingCount = 0;
        }

        // Example: 17 slots minus 3 items minus 7 trailing bars gives 7, the x-index of the first
        // real bar; with no padding it is 0.
        dataOffset = yVals.size() - pp.size() - paddingCount;
        visibleCount /= 2;
        com.github.mikephil.charting_v1_0.data.b set1 = new com.github.mikephil.charting_v1_0.data.b(yVals,
                "DataSet 1");
        set1.e(0xFF9E82FF);
        set1.a(45f);
        set1.c(0xFF6739AF);

        // Six colours in pairs, two each for wake, shallow and deep.
        set1.a(new int[]{ContextCompat.getColor(getContext(), R.color.sleep_wake), ContextCompat.getColor(getContext(), R.color.sleep_wake),
                getContext().getResources().getColor(R.color.sleep_shallow),
                getContext().getResources().getColor(R.color.sleep_shallow),
                getContext().getResources().getColor(R.color.sleep_deep),
                getContext().getResources().getColor(R.color.sleep_deep)});
        set1.a(255);
        set1.b(4f);


        ArrayList<a> dataSets = new ArrayList<a>();
        dataSets.add(set1);

        com.github.mikephil.charting_v1_0.data.a data=new com.github.mikephil.charting_v1_0.data.a(xVals,
                dataSets);
        YAxis yAxis;
        YAxis left = barChart.getAxisLeft();
        yAxis = left;
        yAxis.i();
        yAxis.a(3, true);

        yAxis.d(true);

        yAxis.h(true);
        yAxis.a(true);
        yAxis.b(Color.argb(33, 255, 255, 255));

        yAxis.e(true);

        {
            // Rounds max up to a whole number: 7.3 rounds to 7 and becomes 8, 7.6 rounds to 8 and
            // stays 8, and 7.0 stays 7. The minimum is only rounded to the nearest.
            float f = max;
            int dd = Math.round(f);
            if (f > dd) {
                dd = dd + 1;
            }
            yAxis.f((float) dd);   //设置Y轴的最大值
        }
        yAxis.e((float) Math.round(min));
        // Uses the halved count: 17 slots over 5 gives 3.4, which is passed to barChart.b only
        // when it differs from getScaleX; otherwise a redraw is just requested.
        float f = (float) xVals.size() / visibleCount;
        float oldScale = barChart.getScaleX();
        if (f != oldScale) {
            barChart.b(0f);
            barChart.b(f / 1);

        } else {
            postInvalidate();
        }

        barChart.setData(data);
        barChart.getViewPortHandler().l(0f);

        // Offsets are derived from half the screen width and the width barChart.a reports for the
        // last slot.
        if (yVals.size() > 0) {
            int maxIndex = yVals.size() - 1;
            if (maxIndex > -1) {
                float halfScreenWidth = DisplayUtils.getScreenWidth(getContext()) / 2;
                float barWidth = barChart.a(maxIndex);
                if (paddingCount > 0) {
                    int xLefetIndex =  maxIndex - paddingCount;
                    // Example: screen 1080 gives 540; with bar width 60 and 7 trailing bars, 540 -
                    // 420 - 30 = 90. The target index is the last real bar, 16 - 7 = 9.
                    float xOffsetDp = halfScreenWidth - (paddingCount * barWidth) - (barWidth / 2);
                    barChart.getViewPortHandler().l(xOffsetDp);
                    barChart.getViewPortHandler().c(0f);
                    barChart.a((float) xLefetIndex);
                } else {
                    // Without trailing padding both offsets are half the screen minus half a bar,
                    // 540 - 30 = 510 in the same example, and the target is the last bar.
                    barChart.getViewPortHandler().c(halfScreenWidth - (barWidth / 2));
                    barChart.getViewPortHandler().l(halfScreenWidth - (barWidth / 2));
                    barChart.a((float) maxIndex);
                }
            }
        }

    }

    public void setOnChartValueSelectedListener(HistoryValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        // A tap on a front padding bar gives a negative index and is dropped. Example: with
        // dataOffset 7, a tap at x 8 reaches the listener as 1.
        if (dataOffset > 0) {
            if (valueSelectedListener != null) {
                if (e.getXIndex() - dataOffset < 0) {
                    return;
                }
                valueSelectedListener.onValueSelected(e.getXIndex() - dataOffset, dataSetIndex, h);
            }
        } else {
            if (valueSelectedListener != null) {
                valueSelectedListener.onValueSelected(e.getXIndex(), dataSetIndex, h);
            }
        }

    }

    /**
     * Forwards a cleared selection unchanged.
     */
    @Override
    public void a() {
        if (valueSelectedListener != null) {
            valueSelectedListener.onNothingSelected();
        }
    }

    public void setGoalLine(float goalLine){
    }
}
