/*
 * Bar chart that shows one bar per int value, marks one chosen entry with a white up-pointing
 * triangle, and adds two horizontal limit lines at the largest value and about half of it.
 * setBarData turns the arrays into entries: x is the index, y is the value, data is the index, and
 * the invalid flag comes from the parallel boolean array. It then marks the first entry as the
 * indicator, styles the data set and left axis, hands the data to the chart and asks for a redraw.
 * onDraw paints the indicator after the superclass has drawn the bars, so the indicator sits on
 * top of them.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.t;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.heart.HeartLimitRendererTop;
import gz.calrovia.weidong.ui.chart.model.ChartLimitLine;

import java.util.ArrayList;
import java.util.List;

public class AerobicTimeChart extends ColorBarChart {
    public AerobicTimeChart(Context context) {
        super(context);
    }

    public AerobicTimeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerobicTimeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Path arrowPath = new Path();
    private TextPaint textPaint;
    /**
     * The entry the triangle points at. While it is null, onDraw draws nothing beyond the chart
     * itself, and each call to setBarData resets it to the first entry.
     */
    private BarEntry indicatorEntry = null;
    private String noDataText;
    private String goText;
    private int textPadding;
    /**
     * Serves as both the height of the indicator triangle and half the width of its base.
     */
    float arrowSize = i.a(5.0F);
    private Paint arrowPaint = new Paint();
    private Paint linePaint = new Paint();

    @Override
    protected void B() {
        super.B();
        setExtraLeftOffset(25);
        setExtraTopOffset(50);
        setExtraRightOffset(25);
        setExtraBottomOffset(10);
        textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_30));
        noDataText = getContext().getString(R.string.today_unrecorded_no_data);
        goText = getContext().getString(R.string.today_unrecorded_go);
        textPadding = (int) i.a(10.0F);
        textPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
    }

    /**
     * Baseline y of the indicator triangle, read again from U.n() on every draw.
     */
    float indicatorY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until an indicator entry has been set, nothing is drawn beyond what the superclass
        // paints.
        if (indicatorEntry == null) return;
        indicatorY = U.n();
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The triangle's base runs from x - arrowSize to x + arrowSize on indicatorY, and its apex
        // is arrowSize above at x. For example, x 100 with arrowSize 5 gives a base from 95 to 105
        // and an apex 5 px higher.
        float x = getEntryXPosition(indicatorEntry);
        float left = x - arrowSize;
        arrowPath.reset();
        arrowPath.moveTo(left, indicatorY);
        arrowPath.lineTo(x, indicatorY - arrowSize);
        arrowPath.lineTo(x + arrowSize, indicatorY);
        arrowPath.lineTo(left, indicatorY);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
        // For an entry with a zero or negative value, a vertical line as wide as that entry's bar
        // rectangle is drawn from 12 px above the apex down to half the view height.
        if (indicatorEntry.getY() <= 0) {
            linePaint.setColor(Color.parseColor("#6497F6"));
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setShadowLayer(10f, -3f, 2f, Color.parseColor("#11000000"));
            RectF bounds = a(indicatorEntry);
            linePaint.setStrokeWidth(bounds.width());
            canvas.drawLine(x, indicatorY - arrowSize - 12, x, getHeight()/2, linePaint);
        }

    }

    public void setDrawIndicatorIndex(BarEntry indicator) {
        indicatorEntry = indicator;
    }

    public void setBarData(int[] values, boolean[] isUnUseds, int current) {
        // values must contain at least one element, because the first entry becomes the indicator.
        // isUnUseds must be at least as long as values, since both arrays are read at the same
        // index. A null values array calls s() and returns without building any data.
        if (values == null) {
            s();
            return;
        }

        boolean clip = false;
        getAppBarChartRenderer().a(clip);
        getAppBarLineChartTouchListener().a(clip);
        // A software layer is set because, on many Android versions, hardware-accelerated canvases
        // draw setShadowLayer shadows only for text, and onDraw gives linePaint a shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int barColor = ContextCompat.getColor(getContext(), R.color.aerobicsplan_blue_70);
        List<BarEntry> list = new ArrayList<>();
        // Holds the largest value for the axis limits. It starts at 0, so input that is all zero
        // or negative leaves it at 0 and no limit lines are added.
        float maxValue = 0;
        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            BarEntry entry = new BarEntry(i, value);
            entry.setData(i);
            entry.setInvalid(isUnUseds[i]);
            list.add(entry);
            if (value > maxValue) {
                maxValue = value;
            }
        }
        setDrawIndicatorIndex(list.get(0));

        BarDataSet dataSet = new BarDataSet(list, "");
        dataSet.b(0);

        // create a data object with the data sets
        BarData data = new BarData(dataSet);
        data.a(0.5f);
        dataSet.b(3.0f);
        dataSet.b(false);
        dataSet.d(barColor);
        dataSet.b(Color.WHITE);
        dataSet.a(255);
        YAxis yAxis = getAxisLeft();
        yAxis.a(false);
        yAxis.c(0f);
        yAxis.d(false);
        yAxis.b(false);
        yAxis.a(CalroviaApplication.getDinCondMediumTypeface());
        updateYAxisLimits(yAxis, maxValue);
        yAxis.d(maxValue);
        yAxis.e(false);
        setFitBars(true);
        setData(data);
        a(current, 0);
        postInvalidate();
    }

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }

    /**
     * 更新Y轴的信息
     */
    private void updateYAxisLimits(YAxis chartYAxis, float maxValue) {
        // Only a positive maximum gets limit lines. For example, maxValue 37.8 truncates to 37, so
        // the lines sit at 37 and at (int)(37 * 0.5) = 18, labelled "37" and "18". When called
        // from setBarData, chartYAxis and leftAxis are the same left axis.
        if (maxValue > 0) {
            YAxis leftAxis = getAxisLeft();
            leftAxis.m();
            int maximum = (int) maxValue;
            float max = convertValue(maximum);
            int centerValue = (int) (max * 0.5f);

            float half = convertValue(centerValue);
            ChartLimitLine line2 = new ChartLimitLine(half, formatLabel(half));
            styleLimitLine(line2);
            chartYAxis.a(line2);
            ChartLimitLine line3 = new ChartLimitLine(max, formatLabel(max));
            styleLimitLine(line3);
            chartYAxis.a(line3);
        }
    }

    @Override
    public t getYAxisRenderer() {
        return new HeartLimitRendererTop<>(this.U, this.n, this.r, this);
    }

    protected void styleLimitLine(LimitLine limitLine) {
        limitLine.c(5.0f);
        limitLine.d(0.0f);
        limitLine.f(-5.0f);
        limitLine.a(1f);
        limitLine.a(ContextCompat.getColor(getContext(), R.color.white_10));
        limitLine.e(true);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
        limitLine.a(CalroviaApplication.getDinCondMediumTypeface());
        limitLine.d(ContextCompat.getColor(getContext(), R.color.white_60));
        limitLine.g(14.0f);
    }

    /**
     * The fraction is dropped by the cast, so 18.9 is labelled "18".
     */
    public String formatLabel(float position) {
        return String.valueOf((int) position);
    }

    /**
     * Returns the value unchanged here. Because it is a protected hook, an override moves both the
     * limit-line positions and, through formatLabel, their labels.
     */
    protected float convertValue(int v) {
        return v;
    }
}
