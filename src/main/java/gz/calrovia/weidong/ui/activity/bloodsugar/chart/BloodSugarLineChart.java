/*
 * Plots one day of blood sugar records on a line chart whose x axis is the minute of the day, 0 to
 * 1439. setData builds one entry per minute: records sit at their minute with their own value and
 * color, and every other minute gets a transparent placeholder entry. It also draws three labeled
 * limit lines around the value range and moves to the last minute that has a record. The marker
 * and a highlight bitmap are set up in configureChart, and getLineChartRenderer uses that bitmap.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.bloodpressure.chart.ColorEntry;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSugarLineChart extends AppLineChart {
    public BloodSugarLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BloodSugarLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodSugarLineChart(Context context) {
        super(context);
    }

    @Override
    protected void configureChart() {
        super.configureChart();
        setExtraLeftOffset(29f);
        setExtraRightOffset(18f);
        setExtraTopOffset(30f);
        setExtraBottomOffset(10f);
        setHighlightPerTapEnabled(true);
        setBackgroundColor(getResources().getColor(R.color.bs_blue));
        // getLineChartRenderer attaches this bitmap to the renderer.
        setDrawHighBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_light));

        marker = new BloodSugarLineChartMarkerView(getContext(), this);
        setMarker(marker);
    }

    @Override
    protected j getLineChartRenderer() {
        SmoothLineRenderer renderer = new BloodSugarLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    private BloodSugarLineChartMarkerView marker;

    /**
     * With no records the method calls s() and returns without building data.
     */
    public void setData(List<BloodSugarRecord2> bloodSugarRecord2List) {
        if (bloodSugarRecord2List == null || bloodSugarRecord2List.isEmpty()) {
            s();
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < bloodSugarRecord2List.size(); i++) {
            // Minute of day from the date's local hours and minutes; 14:35 gives 875.
            Date date = bloodSugarRecord2List.get(i).getDate();
            int time = date.getHours() * 60 + date.getMinutes();
            list.add(time);
        }

        // The range starts at the first record's value truncated to int; later values also update
        // it truncated, so 5.8 and 7.3 give min 5 and max 7.
        int maxMeasurment = (int) bloodSugarRecord2List.get(0).getValue();
        int minMearsurement = (int) bloodSugarRecord2List.get(0).getValue();

        List<Entry> values = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // Remembers the last minute holding a record, or -1 if none.
        int lastIndex = -1;
        for (int i = 0; i < 24 * 60; i++) {
            // Placeholder at y -1 with null data; the marker view hides its text for entries like
            // this.
            ColorEntry entry = new ColorEntry(i, -1, null);
            int c = getResources().getColor(R.color.white_00);
            if (list.contains(i)) {
                // indexOf returns the first match, so when two records share a minute only the
                // first is plotted.
                BloodSugarRecord2 bloodSugarRecord = bloodSugarRecord2List.get(list.indexOf(i));
                if (bloodSugarRecord != null && bloodSugarRecord.getDate() != null) {
                    float value = (float) bloodSugarRecord.getValue();
                    int color = bloodSugarRecord.getColor();
                    entry = new ColorEntry(i, value, bloodSugarRecord);
                    if (value > maxMeasurment) {
                        maxMeasurment = (int) value;
                    }
                    if (value < minMearsurement) {
                        minMearsurement = (int) value;
                    }
                    // colorList stays parallel to values, holding one color per minute, 1440 in
                    // all.
                    colorList.add(color);
                    entry.setColor(color);
                    values.add(entry);
                    lastIndex = i;
                    continue;
                }

            }
            values.add(entry);
            entry.setColor(c);
            colorList.add(c);

        }

        BloodSugarLineDataSet set = new BloodSugarLineDataSet(values, "");
        LineDataSet set1 = styleDataSet(set, colorList);

        List<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(set1);
        setData(data);
        // Limit lines and axis bounds are set after the data is attached.
        updateAxisLimits(minMearsurement, maxMeasurment);

        // Fixes the x range to the full day regardless of which minutes hold records.
        getXAxis().c(0f);
        getXAxis().d((float) (60 * 24 - 1));
        if (lastIndex >= 0) {
            // Moves to the last recorded minute only when one was found.
            a((float) lastIndex, 0);
        }
        h();
        invalidate();

    }

    /**
     * Shared paint used by createLimitLine to measure the label glyph at size 12.
     */
    Paint labelPaint = new Paint();

    /**
     *
     * @param minMearsurement  底部刻度
     * @param maxMearsurement   顶部刻度
     */
    private void updateAxisLimits(int minMearsurement, int maxMearsurement) {
        int max = maxMearsurement + 5;
        int min = minMearsurement - 5;
        if(min < 0){
            min = 0;
        }
        int avg = (max + min ) / 2;
        //最大值
        LimitLine lineTop = createLimitLine(max, String.valueOf(max));
        //中间值
        LimitLine lineMid = createLimitLine(avg, String.valueOf(avg));
        //最小值
        LimitLine lineBottom = createLimitLine(min, String.valueOf(min));
        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.m();
        // add limit lines
        yAxisLeft.addLimitLine(lineMid);
        yAxisLeft.addLimitLine(lineTop);
        yAxisLeft.addLimitLine(lineBottom);

        yAxisLeft.d((float) max);
        yAxisLeft.c((float) min);
    }

    /**
     * Unlike the history chart, every line here gets a fixed 5f for e() whatever its value.
     */
    public LimitLine createLimitLine(float value, String measure) {
        LimitLine limitTop = new LimitLine(value, measure);
        limitTop.a(0.5f);
        limitTop.setTypeface(CalroviaApplication.getMainCircleTypeface());
        limitTop.d(ContextCompat.getColor(getContext(), (R.color.white_99)));
        limitTop.a(ContextCompat.getColor(getContext(), R.color.white5));

        labelPaint.setTextSize(12);
        limitTop.f(-Utils.b(labelPaint, "0"));
        limitTop.e(5f);
        limitTop.g(12f);

        limitTop.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        return limitTop;
    }

    /**
     * set and set1 are the same object, so the styling mutates the passed set, which is then
     * returned.
     */
    private LineDataSet styleDataSet(LineDataSet set, List<Integer> colorList) {
        set.d(getResources().getColor(R.color.white_00));
        LineDataSet set1;
        set1 = set;
        set.b(colorList);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.g(false);
        set1.h(true);
        set1.i(1f);
        set1.a(10f, 5f, 0f);
        set1.b(getResources().getColor(R.color.white));
        set1.f();
        set1.c(0f);
        set1.d(true);
        set1.a(4f);
        set1.g(1f);
        set1.j(Color.WHITE);
        return set1;
    }

}
