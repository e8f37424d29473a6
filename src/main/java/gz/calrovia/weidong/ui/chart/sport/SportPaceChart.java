/*
 * Draws a pace line chart whose values are plotted as given while limit-line labels show base
 * minus the value. B() styles the left axis and obtains the marker through
 * getSportSpeedMarkerView, a hook that subclasses replace. setPaceValues feeds base and timestamps
 * to that marker and builds one styled LineDataSet from the values. It then adds limit lines at
 * min, the midpoint and max, sets the axis bounds and calls setData. formatLabel is the second
 * hook; it turns each base-relative number into label text.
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
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.heart.HeartLimitRendererBottom;
import gz.calrovia.weidong.ui.chart.marker.SportPaceMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动配速折线图
 */
public class SportPaceChart extends AppLineChart {

    private SportPaceMarkerView marker;
    /**
     * Base from the latest setPaceValues call that passed the null and length checks.
     */
    private int baseValue;

    /**
     * Used only inside styleLimitLine, where it is given size 14 and the shared typeface before
     * being passed with "0" to i.b.
     */
    private Paint paint = new Paint();


    public SportPaceChart(Context context) {
        super(context);
    }

    public SportPaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportPaceChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void B() {
        super.B();
        setExtraLeftOffset(55f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(10f);
        setExtraTopOffset(25f);
        setExtraRightOffset(20f);
        getAxisLeft().a(CalroviaApplication.getDinCondMediumTypeface());
        getAxisLeft().d(getColor3(R.color.heart_chart_left_text_color));// Y轴坐标颜色
        getXAxis().e(false);
        getAxisLeft().f(false);
        marker = getSportSpeedMarkerView();
        setMarker(marker);
    }

    /**
     * Hook for the marker created in B(). An override must return a SportPaceMarkerView, because
     * setPaceValues calls setTotalDuration and setTimestamps on it.
     */
    protected SportPaceMarkerView getSportSpeedMarkerView() {
        return new SportPaceMarkerView(getContext(), this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setPaceValues(int base, int min, int max, int[] values, long[] keyValues) {
        // Null values or timestamps make the call a no-op. A length mismatch is logged and also
        // leaves the chart unchanged.
        if (values != null && keyValues != null) {
            if (values.length != keyValues.length) {
                Logger.log("kdev ", "x-y数据源不匹配");
                return;
            }

            // Turned off on every data update, before the marker is fed.
            getAppLineChartRenderer().setHighlightEnabled(false);
            // The marker receives base as its total duration and one timestamp per value.
            marker.setTotalDuration(base);
            marker.setTimestamps(keyValues);
            this.baseValue = base;
            // No padding is added here, so the outer lines and axis bounds sit exactly at min and
            // max.
            float lowVal = min;
            float highVal = max;
            float avgVal = (highVal - lowVal) / 2 + lowVal;


            List<Entry> lineEntries = new ArrayList<>();
            for (int j = 0; j < values.length; j++) {
                float val = values[j];
                Entry lineEntry = new Entry(j, val);
                // Zero values stay at 0 but are marked invalid and unhighlighted.
                if (val == 0) {
                    lineEntry.setHighlighted(false);
                    lineEntry.setInvalid(true);
                    val = 0;
                }
                lineEntry.setY(val);
                lineEntries.add(lineEntry);
            }
            LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
            lineDataSet.h(1.5f);
            lineDataSet.d(getColor3(R.color.speed_line_color));
            lineDataSet.a(1.5f);
            lineDataSet.i(getColor3(R.color.speed_line_color));
            lineDataSet.c(false);//是否设置拐角处数值圆点高亮
            lineDataSet.j(getColor3(R.color.speed_line_color));
            lineDataSet.a(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.b(false);
            lineDataSet.g(false);
            lineDataSet.h(true);
            lineDataSet.a(5f, 5f, 0f);
            lineDataSet.i(1F);
            lineDataSet.b(getColor3(R.color.heart_chart_line_color));
            if (i.d() >= 18) {
                lineDataSet.a(ContextCompat.getDrawable(getContext(), R.drawable.chart_speed_bkg));
                lineDataSet.f(true);
            }
            // Reads getAxisLeft().t() on every call instead of capturing a value here.
            lineDataSet.a(new e() {
                @Override
                public float a(com.github.mikephil.charting.d.b.f dataSet, g dataProvider) {
                    return getAxisLeft().t();
                }
            });
            l lineData = new l();
            lineData.a(false);
            lineData.a(lineDataSet);
            // Lines are placed at plotted values but labelled with base minus that value, so the
            // line at min carries the largest number. Example: base 600, min 200 and max 400 give
            // lines at 200, 300 and 400, labelled from 400, 300 and 200. With max 401 the midpoint
            // is 300.5, and 299.5 is cast to 299.
            LimitLine llLow = new LimitLine(lowVal, formatLabel(base - min));
            LimitLine llAvg = new LimitLine(avgVal, formatLabel((int) (base - avgVal)));
            LimitLine llHigh = new LimitLine(highVal, formatLabel(base - max));

            YAxis leftAxis = getAxisLeft();
            leftAxis.a(styleLimitLine(llLow, leftAxis));
            leftAxis.a(styleLimitLine(llAvg, leftAxis));
            leftAxis.a(styleLimitLine(llHigh, leftAxis));

            leftAxis.d(highVal);
            leftAxis.c(lowVal);
            setData(lineData);
        }
    }

    /**
     * Default label text through TrackUtils.formatPace; SportSpeedChart replaces it.
     */
    protected String formatLabel(int value) {
        return TrackUtils.formatPace(value);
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
        paint.setTextSize(14f);
        paint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // The offset passed to f is half of i.b's result for "0" in the matching paint, minus 1.
        limitLine.f(-1F + i.b(paint, "0") / 2f);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.a(leftAxis.g());
        limitLine.a(0.5f);
        // Returns the same instance, so styling and adding fit in one expression.
        return limitLine;
    }

    @Override
    public t getYAxisRenderer() {
        // Builds a new HeartLimitRendererBottom on every call from the inherited U, n and r and
        // this chart.
        return new HeartLimitRendererBottom<>(U, n, r, this);
    }
}
