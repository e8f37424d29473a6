/*
 * Draws a scrollable bar chart of step history. loadSteps turns step values and their labels into
 * bar entries, padding the front with empty zero bars when there are fewer values than the visible
 * window. It sets the left axis range from a rounded-up maximum and adds labelled lines at half
 * and full scale. Drawing is switched off while loadSteps rebuilds the chart and switched back on
 * in the runnable it posts. setGoalLine adds a goal line with an icon, capped at getYMax().
 */
package gz.calrovia.weidong.ui.chart.step;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.b;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartLimitLine;
import gz.calrovia.weidong.ui.chart.scrollchart.BarScrollChart;

import java.util.LinkedList;
import java.util.List;

public class StepHistoryChart extends BarScrollChart {
    private int axisTextSize;
    private int axisTextColor;
    private float barSpacing;
    private int textSize;
    /**
     * Number of bars in one screen; loadSteps replaces it and pads the data up to it.
     */
    private int visibleCount = 5;
    private LinkedList<BarEntry> barEntries;
    /**
     * False from the start of loadSteps until its posted runnable runs, so onDraw skips frames
     * while the chart is half rebuilt.
     */
    private boolean drawEnabled = true;
    /**
     * X axis labels, one per bar, kept in step with barEntries including the empty padding; each
     * real label's tag is its bar index.
     */
    private LinkedList<ChartEntry> stepLabels;
    private int barColor;
    private int axisLineColor;
    private int gridColor;
    private int barHighlightColor;
    private int labelColor;
    private int labelTextSize;
    private int bottomOffset;
    private int noDataColor;

    public StepHistoryChart(Context context) {
        super(context);
    }

    public StepHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepHistoryChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After super.B(), sets default sizes and colours, zeroes the side offsets and adds 20 extra
     * at the top and bottomOffset + 5 extra at the bottom for the labels under the bars.
     */
    @Override
    protected void B() {
        super.B();
        textSize = 13;
        barSpacing = 0.5f;
        axisTextSize = 13;
        labelTextSize = 15;

        bottomOffset = 32;
        noDataColor = ContextCompat.getColor(getContext(),R.color.step_no_data_bg_color_end);
        axisLineColor = ContextCompat.getColor(getContext(), R.color.white_55);
        gridColor = ContextCompat.getColor(getContext(), R.color.heart_chart_bg);
        axisTextColor = ContextCompat.getColor(getContext(), R.color.heart_chart_text);
        barColor = ContextCompat.getColor(getContext(), R.color.white_50);
        barHighlightColor = ContextCompat.getColor(getContext(), R.color.white);
        labelColor = ContextCompat.getColor(getContext(), R.color.white_50);
        setMinOffset(0);
        setExtraLeftOffset(0);
        setExtraRightOffset(0);
        setExtraTopOffset(20);
        setExtraBottomOffset(bottomOffset+5);
    }

    /**
     * 加载历史步数数据
     * @param mStepValues 所有的步行消耗值
     * @param maxValue 所有的步行消耗值中的最大值
     * @param barWidthParent 条状图的宽度占比
     */
    public void loadSteps(List<ChartEntry> entryList, float[] mStepValues, final float minValue, float maxValue, int barWidthParent,int visibleCount, final OnScrollDoneListener listener) {
        s();
        // Stays false until the runnable posted below has run.
        drawEnabled = false;
        barEntries = new LinkedList<>();
        stepLabels = new LinkedList<>();
        this.visibleCount = visibleCount;
        int mCount = mStepValues.length;
        final int mTotalDataCount = Math.max(mCount, this.visibleCount);

        // With 3 values and visibleCount 5, mTotalDataCount is 5 and mEmptyCount is 2: real bars
        // take x = 2, 3, 4 and read values 0..2, and the loop further down prepends empty bars at
        // x = 1, then 0.
        int mEmptyCount = Math.max(0,this.visibleCount-mCount);
        // entryList must hold at least as many items as mStepValues. Each bar stores its index
        // into the caller's arrays as data, while its x is the padded position.
        for (int index = mEmptyCount; index < mTotalDataCount; index++) {
            int valueIndex = index - mEmptyCount;
            ChartEntry chartEntry = entryList.get(valueIndex);
            float curStepCount = mStepValues[valueIndex];
            BarEntry barEntry = new BarEntry(index, curStepCount);
            chartEntry.setTag(index);
            stepLabels.add(chartEntry);
            // maxValue is raised to any larger value, so the axis range is never below the tallest
            // bar.
            if(curStepCount > maxValue){
                maxValue = curStepCount;
            }
            barEntry.setData(valueIndex);
            barEntries.add(barEntry);
        }

        if(mEmptyCount > 0){
            // Counting down while adding to the front keeps both lists ordered by x, with x = 0
            // first.
            for (int j = mEmptyCount-1; j >=0; j--) {
                BarEntry barEntry = new BarEntry(j, 0);
                barEntry.setHighlighted(false);
                barEntries.addFirst(barEntry);
                ChartEntry emptyEntity = new ChartEntry(j,"");
                stepLabels.addFirst(emptyEntity);
            }
        }

        b barSet = new b(barEntries, "");
        // 设置柱子颜色
        barSet.d(barColor);
        barSet.b(4f);
        barSet.b(false);

        barSet.a(true);
        barSet.b(barHighlightColor);
        barSet.a(255);

        // 创建图表数据
        com.github.mikephil.charting.data.a barData = new com.github.mikephil.charting.data.a();
        barData.a(barSet);
        // 设置柱宽
        final float barWidth = barWidthParent/100f;
        barData.a(barWidth);

        // 设置y轴
        YAxis leftAxis = getAxisLeft();
        leftAxis.a(false);
        leftAxis.c(0f);
        leftAxis.d(false);//不绘制左侧y轴label
        leftAxis.b(false);

        // At least 1000, then up to the next hundred: 750 gives 1000, 1234 gives 1300.
        maxValue = roundUpAxisMax(maxValue);

        leftAxis.c(minValue);
        leftAxis.d(maxValue);

        // 设置x轴
        getXAxis().e(true);
        getXAxis().d(true);
        getXAxis().a(false); // 只绘制一根坐标轴
        getXAxis().a(this.visibleCount,false);
        getXAxis().g(labelTextSize);

        getXAxis().f(noDataColor);
        getXAxis().d(axisTextColor);
        getXAxis().a(CalroviaApplication.getDinCondMediumTypeface());
        getXAxis().g((float) axisTextSize);
        getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        getXAxis().b(false);
        getXAxis().h(i.a(bottomOffset));//预留bottomOffset个像素给底部测量标签
        getXAxis().e(Color.WHITE);
        getXAxis().g(true);
        getXAxis().a(stepLabels);
        updateLeftAxisLabels(maxValue);
        setFitBars(true);

        // The total bar count over the window size, never below 1: 20 bars with a window of 5 give
        // 4.
        float scaleX = Math.max(1f,(float)mTotalDataCount/this.visibleCount);
        E();
        a(scaleX,1,mTotalDataCount-1,0, YAxis.AxisDependency.RIGHT);
        setData(barData);
        // Posted work that finishes loading. It tells the listener, turns drawing back on and
        // calls h(), so drawEnabled is true again only after this has run.
        a(new Runnable() {
            @Override
            public void run() {
                // After padding, barEntries holds mTotalDataCount items, so this index is the last
                // bar.
                BarEntry lastBarEntry = barEntries.get(mTotalDataCount-1);
                RectF barUnits = a(lastBarEntry);
                float barPixelWidth = barUnits.right-barUnits.left;
                StepHistoryChart.this.U.l(StepHistoryChart.this.U.o()/2f-barPixelWidth*barWidth);
                if (listener != null) listener.onDone();
                drawEnabled = true;
                h();
            }
        });
        a((float) mTotalDataCount-1);
        a((float) mTotalDataCount-1,0);
    }

    /**
     * Skips all drawing while drawEnabled is false, that is, between the start of loadSteps and
     * its runnable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(drawEnabled){
            super.onDraw(canvas);
        }
    }

    /**
     * Caps goalStep at getYMax(), labels it with formatAxisLabel, attaches the target icon and
     * then applies the shared styling before its own settings.
     */
    public void setGoalLine(float goalStep){
        if (goalStep > getYMax()) {
            goalStep = getYMax();
        }
        com.github.mikephil.charting.components.b goal = new com.github.mikephil.charting.components.b(goalStep, formatAxisLabel(goalStep));
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.walk_img_target);
        goal.a(bitmap);

        styleLimitLine(goal);

        goal.f(0.0f);
        goal.b(4.0f);
        goal.a("");
        goal.a(ContextCompat.getColor(getContext(),R.color.white_60));
        getAxisLeft().a(goal);
    }

    /**
     * Shared look for the lines on the left axis, used for the goal line and both scale labels:
     * label at LEFT_CENTER, the getDinCondMediumTypeface typeface and text size 14.
     */
    protected void styleLimitLine(LimitLine mLimitLine) {
        mLimitLine.b(0f);
        mLimitLine.a(0.5f);
        mLimitLine.a(ContextCompat.getColor(getContext(), R.color.white_30));
        mLimitLine.e(true);
        mLimitLine.f(-5f);
        mLimitLine.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
        mLimitLine.a(CalroviaApplication.getDinCondMediumTypeface());
        mLimitLine.d(ContextCompat.getColor(getContext(), R.color.white_50));
        mLimitLine.g(14f);
    }

    /**
     * Called once per loadSteps, from the posted runnable, just before drawing is turned back on.
     */
    public interface OnScrollDoneListener {
        void onDone();
    }

    /**
     * After getAxisLeft().m(), adds labels at the maximum and at half of it rounded up to a
     * hundred. For 1300, half is 650, which becomes 700 and is labelled "700", and the top reads
     * "2K"; a maximum of zero or less adds none.
     */
    private void updateLeftAxisLabels(float maxValue) {
        getAxisLeft().m();
        if (maxValue > 0) {
            int half = (int) (maxValue / 2);
            int half2 = half % 100 != 0 ? ((half / 100) * 100) + 100 : half ;
            ChartLimitLine middleLabel = new ChartLimitLine(half2, formatAxisLabel(half2));
            styleLimitLine(middleLabel);
            getAxisLeft().a(middleLabel);

            ChartLimitLine maxLabel = new ChartLimitLine(maxValue, formatAxisLabel(maxValue));
            styleLimitLine(maxLabel);
            getAxisLeft().a(maxLabel);
        }
    }

    /**
     * Values from 1000 up are shown in thousands, rounded up, so 2700 gives "3K" and 1000 gives
     * "1K". Smaller values print as integers, so 950 gives "950".
     */
    private String formatAxisLabel(float maxValue) {
        if(maxValue >= 1000){
            maxValue =  (int)Math.ceil(maxValue/1000f);
            return String.format("%.0fK",maxValue);
        }
        return String.format("%.0f",maxValue);
    }

    /**
     * 1234 gives 1300, 1300 stays as it is, and 400 gives 1000.
     */
    private float roundUpAxisMax(float maxValue) {
        if (maxValue < 1000) {
            maxValue = 1000;
        }
        if (maxValue % 100 != 0) {
            maxValue = (int) (maxValue / 100) * 100 + 100;
        }
        return maxValue;
    }

}
