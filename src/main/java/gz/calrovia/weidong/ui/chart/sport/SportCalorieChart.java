/*
 * Draws a calorie line chart. B() sets offsets and left-axis style and creates the marker, so it
 * must have run before setCalorieValues, which hands the labels to that marker. setCalorieValues
 * turns the values into entries and builds one styled LineDataSet. It then adds three limit lines
 * at a padded low, the midpoint and a padded high, sets the left-axis bounds and passes the data
 * to setData. Every limit line is styled through styleLimitLine, which shares the paint field.
 */
package gz.calrovia.weidong.ui.chart.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.t;
import com.github.mikephil.charting.g.i;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.heart.HeartLimitRendererBottom;
import gz.calrovia.weidong.ui.chart.marker.SportCalorieMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗运动热量折线图
 */
public class SportCalorieChart extends AppLineChart {

    /**
     * Used only inside styleLimitLine, where it is given size 14 and the shared typeface before
     * being passed with "0" to i.b.
     */
    private Paint paint = new Paint();
    private SportCalorieMarkerView marker;
    /**
     * Last label list accepted by setCalorieValues; it is always the same length as the values it
     * came with.
     */
    private List<String> labels;

    public SportCalorieChart(Context context) {
        super(context);
    }

    public SportCalorieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportCalorieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void B() {
        super.B();
        setExtraLeftOffset(40f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(10f);
        setExtraTopOffset(25f);
        // This replaces the 5 set above, so the right offset ends at 20.
        setExtraRightOffset(20f);
        getAxisLeft().a(CalroviaApplication.getDinCondMediumTypeface());
        getAxisLeft().d(getColor3(R.color.heart_chart_left_text_color));// Y轴坐标颜色
        getXAxis().e(false);
        marker = new SportCalorieMarkerView(getContext(), this);

        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCalorieValues(float min, float max, float[] values, List<String> labels) {
        // If either argument is null the call does nothing and the chart keeps whatever data it
        // had.
        if (values != null && labels != null) {
            // A length mismatch is only logged; the chart is left unchanged.
            if (values.length != labels.size()) {
                Logger.log("kdev ", "x-y数据源不匹配");
                return;
            }
            this.labels = labels;
            marker.setMarkerStrings(this.labels);
            // The low bound is min only when min exceeds 1, else 0; the high bound is max plus 1.
            // Example: min 3 and max 9 give low 3, high 10 and midpoint 6.5; min 1 gives low 0.
            float lowVal = min - 1 > 0 ? min : 0;
            float highVal = max + 1;
            float avgVal = (highVal - lowVal) / 2 + lowVal;

            List<Entry> lineEntries = new ArrayList<>();
            for (int j = 0; j < values.length; j++) {
                float val = values[j];
                Entry lineEntry = new Entry(j, val);
                // Zero values are marked invalid and unhighlighted, then plotted at 0.1 instead of
                // 0.
                if (val == 0) {
                    lineEntry.setHighlighted(false);
                    lineEntry.setInvalid(true);
                    val = 0.1f;
                }
                lineEntry.setY(val);
                lineEntries.add(lineEntry);
            }
            LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
            lineDataSet.h(2f);
            lineDataSet.d(getColor3(R.color.calorie_line_color));
            lineDataSet.a(0f);
            lineDataSet.i(getColor3(R.color.calorie_line_color));
            lineDataSet.c(false);//是否设置拐角处数值圆点高亮
            lineDataSet.j(getColor3(R.color.calorie_line_color));
            lineDataSet.a(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.b(false);
            lineDataSet.g(false);
            lineDataSet.h(true);
            lineDataSet.a(5f, 5f, 0f);
            lineDataSet.i(1F);
            lineDataSet.b(getColor3(R.color.heart_chart_line_color));
            // The background drawable and f(true) are applied only when i.d() returns 18 or more.
            if (i.d() >= 18) {
                lineDataSet.a(ContextCompat.getDrawable(getContext(), R.drawable.chart_calorie_bkg));
                lineDataSet.f(true);
            }
            // Reads getAxisLeft().t() on every call, so the value follows the left axis rather
            // than one captured here.
            lineDataSet.a(new e() {
                @Override
                public float a(com.github.mikephil.charting.d.b.f dataSet, g dataProvider) {
                    return getAxisLeft().t();
                }
            });
            l lineData = new l();
            lineData.a(false);
            lineData.a(lineDataSet);

            // This runs after the midpoint was computed, so the midpoint still uses 0 while the
            // low line and axis bound drop to -0.5. Its label stays "0" because the int cast
            // truncates toward zero.
            if (lowVal == 0F) {
                lowVal = -0.5f;
            }
            // Labels drop the fraction through the int cast: a midpoint of 6.5 is labelled "6".
            LimitLine llLow = new LimitLine(lowVal, String.valueOf((int) lowVal));
            LimitLine llAvg = new LimitLine(avgVal, String.valueOf((int) avgVal));
            LimitLine llHigh = new LimitLine(highVal, String.valueOf((int) highVal));

            YAxis leftAxis = getAxisLeft();
            leftAxis.m();
            leftAxis.a(styleLimitLine(llLow, leftAxis));
            leftAxis.a(styleLimitLine(llAvg, leftAxis));
            leftAxis.a(styleLimitLine(llHigh, leftAxis));

            // The padded low and high passed to c and d are the same values used for the outer
            // limit lines.
            leftAxis.c(lowVal);
            leftAxis.d(highVal);
            setData(lineData);
        }
    }

    /**
     * 格式化并美化LimitLine
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis leftAxis) {
        limitLine.a(CalroviaApplication.getDinCondMediumTypeface());
        limitLine.d(getColor3(R.color.heart_axis_text));
        limitLine.a(getColor3(R.color.heart_chart_left_line_color));
        limitLine.g(14f);
        limitLine.e(20f);
        // The paint gets the same size 14 and typeface as the line's label. The offset passed to f
        // is half of i.b's result for "0" in that paint, minus 1.
        paint.setTextSize(14f);
        paint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        limitLine.f(-1F + i.b(paint, "0") / 2f);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.a(leftAxis.g());
        limitLine.a(0.5f);
        // Returns the same instance it was given, so callers can style and add a line in one
        // expression.
        return limitLine;
    }

    @Override
    public t getYAxisRenderer() {
        // Builds a new HeartLimitRendererBottom on every call from the inherited U, n and r and
        // this chart.
        return new HeartLimitRendererBottom<>(U, n, r, this);
    }
}
