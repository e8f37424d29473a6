/*
 * Draws a scrolling blood pressure history as two lines, systolic and diastolic, with each point
 * colored by its pressure level. setHistory is the entry point: it resets state and stores the
 * beans, then prepareBeans derives per-bean colors and the systolic range. It then builds the time
 * labels and axes, clamps the selected index and calls updateChart, which sets the y range and
 * limit lines and builds the line data when needed. setHistory turns drawing off, and only the
 * Runnable that updateChart passes to a(...) turns it back on, so onDraw skips frames while data
 * is being replaced.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.content.Context;
import android.graphics.Canvas;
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
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureLevels;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BPHistoryBean;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.series.ChartItemBuilder;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BPHistoryChart extends BaseBPHistoryScrollChart {
    /**
     * maxSys and minSys use 0 to mean "not yet set", so setHistory resets them before each
     * prepareBeans pass.
     */
    private float maxSys; //历史血压的最大收缩压值
    private float minSys; //历史血压的最小收缩压值

    private List<ChartEntry> timeLabels;
    private int labelCount = 5;

    /**
     * Holds one color per bean, in bean order. createLineData reads it by index, so it must stay
     * the same length as chartBeans.
     */
    private List<Integer> entryColors;

    private LineData lineData;

    private double minValue, maxValue;

    private List<BPHistoryBean> historyBeans;
    private List<BPHistoryBean> chartBeans;
    private BPMarkerView markerView;

    /**
     * False from setHistory until the Runnable in updateChart runs; while it is false, onDraw
     * draws nothing.
     */
    private boolean drawEnabled;

    Paint textPaint = new Paint();

    public BPHistoryChart(Context context) {
        super(context);
        drawEnabled = true;
    }

    public BPHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawEnabled = true;
    }

    public BPHistoryChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawEnabled = true;
    }

    @Override
    protected void configureChart()
    {
        super.configureChart();

        this.setMinOffset(0);
        this.setExtraLeftOffset(0);
        this.setExtraRightOffset(0);
        // These replace the base class offsets: the bottom offset becomes 50 instead of the base
        // chart height of 32, and updateChart later raises the top offset to 50.
        this.setExtraTopOffset(30);
        this.setExtraBottomOffset(50);

        M = this;
        // The highlight bitmap is built here so updateChart can pass it on. The marker view must
        // exist before setHistory, which calls setBeans on it.
        createHighlightBitmap();

        markerView = new BPMarkerView(getContext(), this);
        this.setMarker(markerView);
    }

    private void prepareBeans(float minDrawValue)
    {
        //最大最小收缩压值没给，得在加载数据的时候找出来
        chartBeans = new ArrayList<BPHistoryBean>();
        entryColors = new ArrayList<Integer>();

        int levelColor;
        for(int i = 0; i < historyBeans.size(); ++i)
        {
            BPHistoryBean bean = historyBeans.get(i);
            // Beans with a systolic average of 0 or less are left out of the range but are still
            // charted and colored. For averages 120, 0 and 135 the loop ends with maxSys 135 and
            // minSys 120.
            if(bean.getAverageSYSValue() > 0)
            {
                if (maxSys == 0 || bean.getAverageSYSValue() >= maxSys)
                {
                    maxSys = bean.getAverageSYSValue();
                }
                if (minSys == 0 || bean.getAverageSYSValue() <= minSys)
                {
                    minSys = bean.getAverageSYSValue();
                }
            }
            chartBeans.add(bean);

            //血压等级颜色
            levelColor = BloodPressureLevels.getLevelColor(getContext(), bean.getAverageSYSValue(), bean.getAverageDIAValue());
            entryColors.add(levelColor);
        }

    }

    @Override
    protected j getLineChartRenderer() {
        BloodPressureLineRenderer renderer = new BloodPressureLineRenderer(this, V, U);
        if (drawHighBitmap != null)
            renderer.setBitmap(drawHighBitmap);
        return renderer;
    }

    private void updateChart(final ChartDataListener listener) {
        this.setExtraTopOffset(50);
        // Without labels or beans the listener is still invoked, but drawEnabled is not set back
        // to true on this path.
        if(timeLabels == null || historyBeans == null)
        {
            invokeCallback(listener);
            return ;
        }

        //初始化
        s();
        getAxisLeft().m();
        // The int casts truncate, so a maxValue of 149.9 becomes 149 before padding.
        setYAxisRange((int)minValue, (int)maxValue);

        setDrawHighBitmap(highlightBitmap);

        // setHistory clears lineData, so both series are rebuilt once for each new history and
        // reused on later updates.
        if(lineData == null)
        {//设置数据
            lineData = createLineData();
        }
        setData(lineData);

        a(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                invokeCallback(listener);
                drawEnabled = true;
                h();
            }
        });

        a((float) selectedIndex);
        a((float) selectedIndex, 0);
    }

    private void setYAxisRange(int min, int max)
    {
        // Pads the range by 5 on each side, keeps the bottom at 0 or above, and places limit lines
        // at the bottom, middle and top. For min 70 and max 150 the lines are 65, 110 and 155. For
        // min 3 the bottom becomes 0, and integer division puts the middle at (155 + 0) / 2 = 77.
        int max_ = max + 5; //图表顶部空一格
        int min_ = min - 5; //图标底部空一格
        min_ = Math.max(0, min_); //血压值最小不能小于0

        int centerValue = (max_ + min_) / 2;
        LimitLine midLine = createLimitLine(centerValue, String.valueOf(centerValue));
        LimitLine topLine = createLimitLine(max_, String.valueOf(max_));
        LimitLine bottomLine = createLimitLine(min_, String.valueOf(min_));

        YAxis yAxis = getAxisLeft();
        yAxis.m();
        yAxis.a(midLine);
        yAxis.a(topLine);
        yAxis.a(bottomLine);
        yAxis.d((float) max_);
        yAxis.c((float) min_);
    }

    public LimitLine createLimitLine(float limit, String label) {
        LimitLine ml = new LimitLine(limit, label);
        ml.a(0.5f);
        ml.a(CalroviaApplication.getMainCircleTypeface());
        ml.d(ContextCompat.getColor(getContext(), R.color.white_99));
        ml.a(ContextCompat.getColor(getContext(), R.color.white5));

        // textPaint is shared by every limit line, and its text size is set back to 12 on each
        // call before "0" is measured.
        textPaint.setTextSize(12);
        int linefeedHeight = Utils.b(textPaint, "0");
        ml.f(-linefeedHeight);
        ml.e(5f);
        ml.g(12f);
        ml.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        return ml;
    }

    public void setHistory(List<BPHistoryBean> beans, float minDrawValue, double maxValue, int labelCount
            , final ChartDataListener listener, int selectedIndex)
    {
        resetScroll();
        // The marker builds its own records from this same list, in the same order, so the bean
        // order must match the entry order.
        markerView.setBeans(beans);
        maxSys = 0;
        minSys = 0;
        lineData = null;
        drawEnabled = false;

        minValue = minDrawValue;
        this.maxValue = maxValue;
        this.historyBeans = beans;
        prepareBeans(minDrawValue);

        this.labelCount = labelCount;
        final ChartItemBuilder<BPHistoryBean> chartBuilder = new ChartItemBuilder<>(chartBeans, this.labelCount);
        chartBuilder.fillItems(new ChartItemBuilder.ItemFactory<BPHistoryBean>() {
            @Override
            public ChartEntry createItem(int idx, BPHistoryBean bean) {
                return new ChartEntry(0, bean.getTimeTag());
            }
        });
        timeLabels = loadItems(chartBuilder);

        YAxis yAxis = getAxisLeft();
        yAxis.a(false);
        yAxis.d(false);
        yAxis.b(false);

        getXAxis().a(this.labelCount, false);
        getXAxis().setLabelItems(timeLabels);

        zoomToRange(chartBuilder.getTotalCount(), this.labelCount);

        // Only the upper bound is clamped: 10 beans with index 12 give 9, and an empty list gives
        // -1.
        this.selectedIndex = selectedIndex;
        //防止index超出范围
        this.selectedIndex = Math.min(this.selectedIndex, beans.size()-1);
        //更新
        updateChart(listener);
    }

    private LineData createLineData() {
        //高压底层线
        EntryBuilder<BPHistoryBean> sysBuilder = new EntryBuilder<BPHistoryBean>(chartBeans, labelCount);
        sysBuilder.fillEntries(new EntryBuilder.EntryFactory<BPHistoryBean>() {
            @Override
            public Entry createEntry(int idx, BPHistoryBean bean) {
                BPHistoryBean bean_ = chartBeans.get(idx);
                // The y value comes from chartBeans at idx and the attached data from the bean the
                // builder passes in; the color is taken from entryColors at the same idx.
                ColorEntry colorEntry = new ColorEntry(0, bean_.getAverageSYSValue());
                colorEntry.setData(bean.getAverageSYSValue());
                colorEntry.setColor(entryColors.get(idx));
                return colorEntry;
            }

            @Override
            public Entry createEmptyEntry() {
                return BPHistoryChart.this.createEntry(0);
            }
        });
        List<Entry> sysEntries = loadEntries(sysBuilder);

        //低压顶层线
        EntryBuilder<BPHistoryBean> diaBuilder = new EntryBuilder<BPHistoryBean>(chartBeans, labelCount);
        diaBuilder.fillEntries(new EntryBuilder.EntryFactory<BPHistoryBean>() {
            @Override
            public Entry createEntry(int idx, BPHistoryBean bean) {
                BPHistoryBean bean_ = chartBeans.get(idx);
                ColorEntry colorEntry = new ColorEntry(0, bean_.getAverageDIAValue());
                colorEntry.setData(bean.getAverageDIAValue());
                colorEntry.setColor(entryColors.get(idx));
                return colorEntry;
            }

            @Override
            public Entry createEmptyEntry() {
                return BPHistoryChart.this.createEntry(0);
            }
        });
        List<Entry> diaEntries = loadEntries(diaBuilder);

        LineData lineData = new LineData();
        // Systolic is added first and diastolic second. BPMarkerView reads data set 0 as systolic
        // and data set 1 as diastolic, so this order must be kept.
        lineData.a(createSysDataSet(sysEntries));
        lineData.a(createDiaDataSet(diaEntries));
        return lineData;
    }

    private LineDataSet createSysDataSet(List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        return styleDataSet(dataSet);
    }

    private LineDataSet createDiaDataSet(List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        return styleDataSet(dataSet);
    }

    /**
     * Both series get identical styling, including the shared entryColors list.
     */
    private LineDataSet styleDataSet(LineDataSet dataSet) {
        dataSet.b(false);
        dataSet.h(1f);
        dataSet.d(this.getResources().getColor(R.color.white_00));
        dataSet.b(entryColors);
        dataSet.a(4f);
        dataSet.a(true);
        dataSet.a(LineDataSet.Mode.LINEAR);
        dataSet.b(0xFFFFFFFF);
        getAppLineChartRenderer().setHighlightEnabled(true);
        dataSet.a(6f, 6f, 0f);
        dataSet.g(false);
        dataSet.f(true);
        dataSet.m(0);
        dataSet.d(true);
        dataSet.g(5f);
        dataSet.j(0xFFFFFFFF);
        dataSet.e(true);
        return dataSet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawEnabled) return;
        super.onDraw(canvas);
    }
}
