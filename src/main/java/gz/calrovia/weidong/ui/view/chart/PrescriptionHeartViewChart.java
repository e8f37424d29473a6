/*
 * Deprecated LinearLayout wrapper that inflates a layout holding a LineChart, styles it once in
 * initChart, and then draws a single heart-rate series through setChartData. setChartData derives
 * the y-axis range and stores it, with the normal band, in static fields shared by every instance.
 * It builds one data set and colors it either by bands through applyLineColors or from the
 * caller's gradient arrays, then adds three limit lines styled by styleLimitLine. applyLineColors
 * reads the static axisMin and axisMax, so it gives the intended stops only after setChartData has
 * set them. The remaining public methods forward to the wrapped chart.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.g.f;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class PrescriptionHeartViewChart extends LinearLayout {

    /**
     * Found in initChart under R.id.chart inside the inflated layout; every other method
     * dereferences it, so each constructor must inflate before calling initChart.
     */
    private LineChart lineChart;
    /**
     * Semi-transparent white with alpha 0x99; it is read only when setChartData builds the data
     * set, so setHighlightLineColor must be called before setChartData to take effect.
     */
    private int highlightLineColor=0x99FFFFFF;

    /**
     * These four are static and are written by setChartData, so the values from the most recent
     * call on any instance are what every instance, and the static applyLineColors, sees.
     */
    protected static float axisMax;
    protected static float axisMin;
    protected static float normalLow;
    protected static float normalHigh;

    /**
     * Each constructor inflates R.layout.chartline into this view before initChart, because
     * initChart looks up R.id.chart inside that layout.
     */
    public PrescriptionHeartViewChart(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public PrescriptionHeartViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public PrescriptionHeartViewChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public void setNoDataText(String text){
        lineChart.setNoDataText(text);
    }

    public void setNoDataText(@StringRes int resId){
        lineChart.setNoDataText(getContext().getString(resId));
    }


    /**
     * Applies fixed styling once per view. Touch, drag and scaling are disabled. The extra offsets
     * of 25 top, 32 bottom, 7 right and 3 left leave room around the plot, and setChartData later
     * raises the top offset when isSelect is true.
     */
    private void initChart() {

        lineChart = (LineChart) findViewById(R.id.chart);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        lineChart.getLegend().a(Legend.LegendForm.LINE);
        lineChart.getXAxis().a(false);

        lineChart.getAxisLeft().b(false);
        lineChart.getAxisLeft().d(Color.parseColor("#D9D9D9"));
        lineChart.getAxisLeft().a(Color.parseColor("#68B5C8"));

        lineChart.getAxisLeft().a(YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineChart.getAxisLeft().a(CalroviaApplication.getTypeface());
        lineChart.getXAxis().a(CalroviaApplication.getTypeface());

        lineChart.getAxisLeft().d(13f);
        lineChart.getXAxis().d(13f);
        lineChart.getAxisLeft().b(Color.parseColor("#D9D9D9"));
        lineChart.getAxisRight().g(true);
        lineChart.getAxisRight().b(0f);

        lineChart.getAxisRight().b(false);
        lineChart.getAxisRight().d(0);

        lineChart.getAxisRight().a(0);

        lineChart.getAxisRight().a(
                YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineChart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        lineChart.getXAxis().d(lineChart.getAxisLeft().v());
        lineChart.getXAxis().d(true);
        lineChart.getLegend().g(false);
        lineChart.getXAxis().g(0);
        lineChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM_INSIDE);
        lineChart.getXAxis().h(true);
        lineChart.getXAxis().c(-15f);
        lineChart.setExtraBottomOffset(32f);
        lineChart.setExtraRightOffset(7f);
        lineChart.setExtraLeftOffset(3f);
        lineChart.setMinOffset(0f);
        lineChart.setExtraTopOffset(25f);
        lineChart.setDoubleTapToZoomEnabled(false);

    }

    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    /**
     * Builds and shows the series. Each yVals[i] becomes an Entry at x index i, so yVals and xVals
     * line up by index. A workRate of 0 selects the band coloring from applyLineColors, and any
     * other value uses colors and colorPositions. height and lowHeight become labeled limit lines
     * and, together with normalHigh and normalLow, fix the axis range. isSelect adds top room, and
     * isAdapter picks the color set and skips the blue styling at the end.
     */
    public void setChartData(ArrayList<p> xVals, int[] yVals, int standard,
                                    int normalHigh, int normalLow, int lowHeight, int height, int workRate, int[] colors, int[] colorPositions, boolean isSelect, boolean isAdapter) {
        if(isSelect){
            // 29 + 3 + 3 gives a top offset of 35 in place of the 25 set in initChart.
            lineChart.setExtraTopOffset(29f+3+3);
        }
        // These assign static fields through this, so the values are shared by all instances, not
        // kept per view.
        this.normalLow = normalLow;
        this.normalHigh = normalHigh;

        // Each bound is padded by 10 past one of two inputs; for example normalHigh 60, height 70,
        // normalLow 180 and lowHeight 170 give axisMin 60 - 10 = 50 and axisMax 180 + 10 = 190.
        axisMin = Math.min(normalHigh, height) - 10f;
        axisMax = Math.max(normalLow, lowHeight) + 10f;

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // The x of each Entry is the array index, so the first value sits at x 0; an empty yVals
        // yields an empty data set.
        for (int i = 0; i < yVals.length; i++) {
            yVals1.add(new Entry(yVals[i], i));
        }
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.i(false);
        set1.j(false);
        set1.c(highlightLineColor);
        // Stays 22 when nobody is logged in; otherwise the logged-in user's age is passed to
        // applyLineColors.
        int age = 22;
        set1.f(true);
        User user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            age = user.getAge();
        }
        // The band branch depends on the static axisMin and axisMax assigned just above, which
        // applyLineColors reads directly.
        if (workRate == 0) {
            applyLineColors(age, standard, axisMin, axisMax, lowHeight, height, set1, isAdapter);
        }
        else {
            // The gradient spans x from 0 to xVals.size(), using the caller's colors with their
            // stop positions in colorPositions.
            f.a(set1, 0f, xVals.size(), colors, colorPositions);
            set1.a(LineDataSet.ShaderPosition.LEFT_TO_RIGHT);
        }
        set1.b(4f);
        set1.b(Color.argb(255,255,255,255));
        set1.d(false);
        set1.a(3f);

        set1.d(false);

        set1.a(false);
        set1.c(9f);
        set1.j(0x41);
        set1.i(0xFF000000);
        set1.g(false);
        // The chart data takes a list of data sets; only set1 is added, so exactly one series is
        // drawn.
        ArrayList<com.github.mikephil.charting_v1_0.d.b.f> dataSets = new ArrayList<com.github.mikephil.charting_v1_0.d.b.f>();
        dataSets.add(set1);
        j data = new j(
                xVals, dataSets);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.i();
        leftAxis.a(0, false);
        leftAxis.r = 0;
        leftAxis.h(false);
        leftAxis.g(true);
        leftAxis.d(true);
        leftAxis.f(axisMax);
        leftAxis.e(axisMin);

        // Unlabeled limit line at axisMin, the lower end of the computed range.
        LimitLine ll1 = new LimitLine(axisMin, "");
        if (isSelect) {
            ll1.a = true;
        }
        // Each label joins the value with the heart-rate unit string; for example, a height of 130
        // gives the text 130 followed by that unit.
        LimitLine ll2 = new LimitLine(height , (height) + getResources().getString(R.string.main_heartrate_unit));
        LimitLine ll3 = new LimitLine(lowHeight , (lowHeight) + getResources().getString(R.string.main_heartrate_unit));

        // ll1 is styled with isDash false and ll2 and ll3 with true, so only the two labeled lines
        // get the extra dash settings.
        leftAxis.a(styleLimitLine(ll1, leftAxis, false, isAdapter));
        leftAxis.a(styleLimitLine(ll2, leftAxis, true, isAdapter));
        leftAxis.a(styleLimitLine(ll3, leftAxis, true, isAdapter));


        lineChart.getXAxis().b(false);

        // The data is set only after the axes and limit lines are configured, and the chart is
        // then started with 2000 and EaseInOutQuart.
        lineChart.setData(data);
        lineChart.a(2000, Easing.EasingOption.EaseInOutQuart);

        // Outside an adapter, the chart is painted blue and the left axis gets white and 16,
        // overriding the values initChart passed to the same setters.
        if(!isAdapter){

            lineChart.setBackgroundColor(getResources().getColor(R.color.main_blue));
            lineChart.getAxisLeft().b(Color.parseColor("#FFFFFF"));
            lineChart.getAxisLeft().d(16f);
            lineChart.getAxisLeft().d(Color.parseColor("#FFFFFF"));

        }



    }
    /**
     * Builds a vertical band gradient for set1. colors and positions are filled as bottom-to-top
     * stops in same-colored pairs, so each pair paints a solid band, with a 0.04 span between
     * bands where the colors blend. It reads the static axisMin and axisMax as well as its
     * arguments, so setChartData must set them first.
     */
    public static void applyLineColors(int age, int standard, float y_min,
                                       float y_max, int height, int lowHeight, LineDataSet set1, boolean isAdapter) {

        final int NORMAL_COLOR, STANDARD_COLOR;

        // isAdapter selects the adapter variants of both the normal and the standard color.
        if (isAdapter) {
            NORMAL_COLOR = CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_adapter_normal_color);
            STANDARD_COLOR = CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_adapter_standard_color);
        } else {
            NORMAL_COLOR = CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_normal_color);
            STANDARD_COLOR = CalroviaApplication.getInstance().getResources().getColor(R.color.prescription_heart_standard_color);
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        LinkedList<Float> positions = new LinkedList<Float>();
        // A positive standard splits the range into two bands at the standard value; zero or less
        // gives three bands bounded by lowHeight and height.
        if (standard > 0) {
            // When y_max is below lowHeight, a single normal-colored band covers the range from 0
            // to 1.
            if (y_max < lowHeight) {

                colors.add(NORMAL_COLOR);
                colors.add(NORMAL_COLOR);
                positions.add(0f);
                positions.add(1f);
            } else {



                // Worked example: axisMin 50, y_min 50, y_max 150 and standard 120 give rate = 70
                // / 100 = 0.7; after the split below, the positions are 0, 0.68, 0.72, 1 with
                // colors normal, normal, standard, standard.
                float y_maxs = (y_max - axisMin);
                float rate = ((standard - y_min) / y_maxs);
                float rate1 = 1f;
                colors.add(NORMAL_COLOR);
                colors.add(NORMAL_COLOR);

                positions.add(0f);
                positions.add(rate);
                colors.add(STANDARD_COLOR);
                colors.add(STANDARD_COLOR);
                // Moves the boundary stop down by 0.02 and adds another 0.02 above it, so the
                // change of color blends over 0.04.
                positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                positions.add(positions.getLast() + 0.02f);
                positions.add(rate1);
            }
        } else {
            if (y_max < lowHeight) {

                colors.add(NORMAL_COLOR);
                colors.add(NORMAL_COLOR);
                positions.add(0f);
                positions.add(1f);
            } else {
                // Worked example: axisMin 50, axisMax 150, lowHeight 100 and height 130 give the
                // stops 0, 0.48, 0.52, 0.78, 0.82, 1 with colors normal, normal, standard,
                // standard, normal, normal.
                float maxHeight = axisMax - axisMin;
                float heightp = (lowHeight - axisMin);
                float upperp = (height - axisMin);


                colors.add(NORMAL_COLOR);
                colors.add(NORMAL_COLOR);
                positions.add(0f);
                positions.add(heightp / maxHeight);
                colors.add(STANDARD_COLOR);
                colors.add(STANDARD_COLOR);
                positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                positions.add(positions.getLast() + 0.02f);
                positions.add(upperp / maxHeight);
                // axisMax - axisMin divided by maxHeight is 1, so the last stop closes the
                // gradient at the top.
                float upperp3 = (axisMax - axisMin);
                colors.add(NORMAL_COLOR);
                colors.add(NORMAL_COLOR);
                positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                positions.add(positions.getLast() + 0.02f);
                positions.add(upperp3 / maxHeight);

            }
        }
        // The gradient runs top to bottom, so colors and stops are mirrored
        List<Integer> sourcetwo = (List<Integer>) colors.clone();
        // Reversing the colors, mapping each stop p to 1 - p and then reversing the stops keeps
        // them ascending; for example, 0, 0.68, 0.72, 1 becomes 0, 0.28, 0.32, 1 with colors
        // standard, standard, normal, normal.
        Collections.reverse(sourcetwo);
        List<Float> onetwo = new ArrayList<Float>();
        for (int i = 0; i < positions.size(); i++) {
            onetwo.add(1 - positions.get(i));
        }
        Collections.reverse(onetwo);

        // The lists are copied into int[] and float[] for set1; colors and stops keep the same
        // length and stay aligned by index.
        int[] colorTwo = new int[sourcetwo.size()];
        for (int i = 0; i < sourcetwo.size(); i++) {
            colorTwo[i] = sourcetwo.get(i);
        }
        float[] oneTwo = new float[onetwo.size()];
        for (int i = 0; i < onetwo.size(); i++) {
            oneTwo[i] = onetwo.get(i);
        }
        set1.a(colorTwo);
        set1.a(oneTwo);

    }
    /**
     * Gives a limit line the shared look: it is colored chart_line inside an adapter and white
     * otherwise, its label sits at LEFT_TOP, and some values come from the axis. isDash adds the
     * 10, 5, 0 settings. The same object is returned, so the call can be nested inside leftAxis.a.
     */
    private LimitLine styleLimitLine(LimitLine ll, YAxis yAxis,
										   boolean isDash, boolean isAdapter) {
		ll.a(yAxis.s());
		if (isAdapter) {
			ll.d(getResources().getColor(R.color.chart_line));
			ll.a(getResources().getColor(R.color.chart_line));
		} else {
			ll.d(getResources().getColor(R.color.white));
			ll.a(getResources().getColor(R.color.white));
		}
		ll.d(13f);
		ll.a(LimitLine.LimitLabelPosition.LEFT_TOP);
		ll.a(yAxis.g());
		ll.a(1f);
		ll.b(-2f);
		ll.c(4f);

		if (isDash) {
			ll.a(true);
			ll.a(10f, 5f, 0f);
		}
		return ll;
	}
    public void setHighlightPerDragEnabled(boolean b) {
        lineChart.setHighlightPerDragEnabled(b);

    }
    /** Redraws the chart with the data set last. */
    public void refreshChart() {
        lineChart.invalidate();
    }

    /**
     * Calls the chart's a() and then invalidates, so the chart is redrawn at once rather than on
     * the next layout pass.
     */
    public void clear(){
        lineChart.a();
        lineChart.invalidate();
    }

}
