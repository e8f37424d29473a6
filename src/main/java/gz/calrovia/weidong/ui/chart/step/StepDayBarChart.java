/*
 * Draws a per-day step bar chart. setStepData turns each StepTotals into one ColorBarEntry whose
 * segments are the positive walk, run and climb counts, each with its own colour, and it tracks
 * the largest total. A null list, an empty list or all-zero totals call s() instead. The
 * zero-total cases also set noData, and onDraw then paints two centred messages. Otherwise the
 * left-axis top is rounded up to a hundred, with 1000 as the minimum, and applyAxisLimits adds two
 * labelled limit lines at the top and at half of it.
 */
package gz.calrovia.weidong.ui.chart.step;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarDataSet;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarEntry;
import gz.calrovia.weidong.ui.chart.model.ChartLimitLine;
import gz.calrovia.weidong.ui.chart.marker.StepDayBarChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class StepDayBarChart extends ColorBarChart {

    /**
     * Shared by both no-data messages; onDraw resets its text size before each one.
     */
    private TextPaint textPaint;
    private String noDataText;
    private String goText;
    /**
     * Gap below the vertical centre for the second no-data line, taken from i.a(10f).
     */
    private int goTextOffset;
    /**
     * Set by setStepData and read by onDraw and isNoData.
     */
    private boolean noData;

    public StepDayBarChart(Context context) {
        super(context);
    }

    public StepDayBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepDayBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isNoData() {
        return noData;
    }

    @Override
    protected void B() {
        super.B();
        setExtraLeftOffset(30f);
        setExtraTopOffset(50f);
        setExtraRightOffset(30f);
        marker = new StepDayBarChartMarkerView(getContext(), this);
        setMarker(marker);

        textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_30));
        noDataText = getContext().getString(R.string.today_unrecorded_no_data);
        goText = getContext().getString(R.string.today_unrecorded_go);
        goTextOffset = (int) i.a(10f);
        textPaint.setFlags(TextPaint.FAKE_BOLD_TEXT_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data, the first message is drawn its i.b result above the centre and the second
        // goTextOffset below it. Each is centred horizontally by half its measured width.
        if (noData) {
            textPaint.setTextSize(i.a(15f));
            float textWidth = i.a(textPaint, noDataText);
            float textHeight = i.b(textPaint, noDataText);
            canvas.drawText(noDataText, (getWidth() / 2) - (textWidth / 2), (getHeight() / 2) - textHeight, textPaint);
            textPaint.setTextSize(i.a(13f));
            textWidth = i.a(textPaint, goText);
            canvas.drawText(goText, (getWidth() / 2) - (textWidth / 2), (getHeight() / 2) + goTextOffset, textPaint);
        }
    }

    /**
     * Created in B(); setMobileAdd does nothing while it is still null.
     */
    private StepDayBarChartMarkerView marker;

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }

    public void setMobileAdd(boolean moblieAdd) {
        if (marker != null) {
            marker.setMobileAdd(moblieAdd);
        }
    }

    public void setStepData(List<StepTotals> pStepTotals) {
        // A null list calls s() and returns without touching noData, so an earlier no-data message
        // can keep showing.
        if (pStepTotals == null) {// 没有数据时
            s();
            return;
        }

        int equivalentColor = ContextCompat.getColor(getContext(), R.color.step_equivalent);
        int phoneColor = ContextCompat.getColor(getContext(), R.color.step_phone);
        int ultramanColor = ContextCompat.getColor(getContext(), R.color.step_pedometer);


        List<BarEntry> yVals = new ArrayList<>();
        float maxValue = 0;
        for (int i = 0; i < pStepTotals.size(); i++) {
            StepTotals step = pStepTotals.get(i);
            ArrayList<Integer> colors = new ArrayList<>();
            ArrayList<Float> values = new ArrayList<>();

            float mobileWalkSteps = step.getWalkSteps();
            float ultramanSteps = step.getRunSteps();
            float customSteps = step.getClimbSteps();

            float totalSteps = step.getTotal();
            // Each positive part adds its value and colour together, keeping both lists
            // index-aligned. Walk steps use step_equivalent, run steps use step_phone and climb
            // steps use step_pedometer.
            if (mobileWalkSteps > 0) {
                colors.add(equivalentColor);
                values.add(mobileWalkSteps);
            }
            if (ultramanSteps > 0) {
                colors.add(phoneColor);
                values.add(ultramanSteps);
            }
            if (customSteps > 0) {
                colors.add(ultramanColor);
                values.add(customSteps);
            }

            // A day with no positive part still gets one zero segment in the pedometer colour, so
            // no entry has empty arrays.
            if (values.size() == 0) {
                values.add(0f);
            }
            if (colors.size() == 0) {
                colors.add(ultramanColor);
            }
            int[] _colors = new int[colors.size()];
            for (int m = 0; m < colors.size(); m++) {
                _colors[m] = colors.get(m);
            }
            float[] _values = new float[values.size()];
            for (int k = 0; k < values.size(); k++) {
                _values[k] = values.get(k);
            }
            ColorBarEntry colorBarEntry = new ColorBarEntry(i, _values, _colors);
            colorBarEntry.setData(step);
            yVals.add(colorBarEntry);
            // The scale follows getTotal(), not the sum of the segments.
            if (totalSteps > maxValue) {
                maxValue = totalSteps;
            }
        }
        // An empty list or all-zero totals count as no data: s() is called, noData is set and the
        // view redraws to show the messages.
        if (maxValue <= 0) {
            s();
            noData = true;
            postInvalidate();
            return;
        }
        noData = false;

        // 零值条目不高亮且不带数据
        for (BarEntry yval : yVals) {
            if (yval.getY() == 0) {
                yval.setY(0);
                yval.setHighlighted(false);
                yval.setData(null);
            }
        }
        ColorBarDataSet barDataSet = new ColorBarDataSet(yVals);
        barDataSet.b(0);
        com.github.mikephil.charting.data.a barData = new com.github.mikephil.charting.data.a(barDataSet);
        barData.a(0.5f);
        barDataSet.b(false);
        barDataSet.d(ultramanColor);
        barDataSet.a(0x33);


        YAxis leftAxis = getAxisLeft();
        leftAxis.a(false);
        leftAxis.c(0f);
        leftAxis.d(false);
        leftAxis.b(false);//设置绘制标签
        leftAxis.a(CalroviaApplication.getDinCondMediumTypeface());

        // The top is at least 1000 and is then rounded up to the next hundred: 800 gives 1000,
        // 1234 gives 1300, and 1500 stays.
        float max = maxValue >= 1000 ? maxValue : 1000;
        if (max % 100 != 0) {
            int down = (int) (max / 100) * 100;
            max = down + 100;
        }

        applyAxisLimits(leftAxis, max);

        leftAxis.d(max);

        leftAxis.e(false);

        setFitBars(true);
        setData(barData);
        postInvalidate();

    }

    /**
     * Adds two lines, one at max rounded to a hundred and one at half of that, rounded up again.
     * Example: 1300 gives lines at 1300 and 700, from 650 rounded up. From setStepData the max > 0
     * guard is always met, since max is at least 1000.
     */
    private void applyAxisLimits(YAxis leftAxis, float max) {
        if (max > 0) {
            getAxisLeft().m();

            float step = roundToHundred((int) max);
            float step1 = roundToHundred((int) (step / 2f));

            ChartLimitLine llHigh = new ChartLimitLine(step1, formatValue(step1));
            styleLimitLine(llHigh);
            leftAxis.a(llHigh);

            ChartLimitLine llLow = new ChartLimitLine(step, formatValue(step));
            styleLimitLine(llLow);
            leftAxis.a(llLow);
        }
    }

    /**
     * Rounds up to a multiple of 100 by integer division, and exact multiples come back unchanged.
     * Example: 650 becomes 600 + 100 = 700.
     */
    protected float roundToHundred(int data) {
        if (data % 100 != 0) {
            int down = (data / 100) * 100;
            data = down + 100;
        }
        return data;
    }

    /**
     * Applied to both lines: labels sit at the left centre in the shared typeface at size 14.
     */
    protected void styleLimitLine(LimitLine limitLine) {
        limitLine.b(0f);
        limitLine.a(1f);
        limitLine.a(ContextCompat.getColor(getContext(), R.color.white_10));
        limitLine.e(true);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
        limitLine.a(CalroviaApplication.getDinCondMediumTypeface());
        limitLine.d(ContextCompat.getColor(getContext(), R.color.white_60));
        limitLine.g(14f);
    }

    /**
     * Labels drop any fraction: 700.0 becomes "700".
     */
    public String formatValue(float value) {
        return String.valueOf((int) value);
    }
}
