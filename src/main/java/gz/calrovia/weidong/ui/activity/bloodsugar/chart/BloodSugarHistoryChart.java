/*
 * Shows a list of blood sugar history beans as one scrollable line of average values. setBeans is
 * the entry point: it stores the data and range, hands the beans to the marker view, builds the X
 * label items and the zoom, and clamps the selected index. It then calls loadChart, which sets the
 * axis limit lines and data and posts a runnable that adjusts the viewport and reports to the
 * listener. drawEnabled is cleared at the start of setBeans and set again only inside that
 * runnable, and onDraw draws nothing while it is false. chartData is cached between loads and
 * cleared by each setBeans.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import android.content.Context;
import android.graphics.Canvas;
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
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BSHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.series.ChartItemBuilder;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖历史数据的可滚动折线图
 */
public class BloodSugarHistoryChart extends BaseBSHistoryScrollChart {

    /**
     * Starts at 5 but is replaced by the count passed to setBeans; both ChartItemBuilder and
     * EntryBuilder receive it.
     */
    private int visibleCount = 5;//最小显示数据个数

    /**
     * Bounds passed in by setBeans; loadChart truncates them to int before building the limit
     * lines, so 3.9 becomes 3.
     */
    private double averageMin;
    private double averageMax;
    private List<BSHistoryBean> beans;
    /**
     * Holds every bean in order, while beanColors only gets colors of beans whose average is above
     * zero, so the two lists can differ in length.
     */
    private List<BSHistoryBean> visibleBeans;
    private List<Integer> beanColors;

    private List<ChartEntry> chartItems;//X轴坐标Label数据列表
    private LineData chartData;
    private BloodSugarHistoryMarkerView markerView;
    /**
     * Gates onDraw; it is false from setBeans until the runnable posted in loadChart runs.
     */
    private boolean drawEnabled = true;
    /**
     * Shared by every createLimitLine call to measure the label glyph at text size 12.
     */
    Paint paint = new Paint();

    public BloodSugarHistoryChart(Context context) {
        super(context);
    }

    public BloodSugarHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodSugarHistoryChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void configureChart() {
        super.configureChart();

        setHighlightPerTapEnabled(true);

        setMinOffset(0f);
        setExtraLeftOffset(0f);
        setExtraRightOffset(0f);
        setExtraTopOffset(30f);
        // These offsets overwrite the ones set by the base class; loadChart later raises the
        // bottom offset to 50.
        setExtraBottomOffset(24f);

        //配置自定义Marker
        M = this;
        // The marker must exist before setBeans runs, because setBeans calls markerView.setDatas
        // first thing.
        markerView = new BloodSugarHistoryMarkerView(getContext(), this);
        setMarker(markerView);
    }

    //获取可显示的Bean集合
    private void prepareBeans(float otherViewsHeight) {
        visibleBeans = new ArrayList<>();
        beanColors = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            BSHistoryBean bSHistoryBean = beans.get(i);
            if(bSHistoryBean.getAverageValue() > 0){//average 可能为0
                beanColors.add(bSHistoryBean.getColor());
                BloodSugarLogger.logMessage("bSHistoryBean.getColor() = " + bSHistoryBean.getColor());
            }
            visibleBeans.add(bSHistoryBean);
        }

    }

    //获取平滑Line渲染器
    @Override
    protected j getLineChartRenderer() {
        // The highlight bitmap is attached only when drawHighBitmap has been set.
        SmoothLineRenderer renderer = new BloodSugarLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }


    private void loadChart(ChartDataListener listener) {
        setMinOffset(0f);
        setExtraLeftOffset(0f);
        setExtraRightOffset(0f);
        setExtraTopOffset(30f);
        setExtraBottomOffset(50f);

        // Without label items or beans it only notifies the listener and returns.
        if (chartItems == null || beans == null) {
            invokeCallback(listener);
            return;
        }

        s();

        //设置y轴最大值最小值
        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.m();
        // Limits are built from the truncated range; see updateAxisLimits for the padding.
        updateAxisLimits((int)averageMin, (int)averageMax);

        // Reuses the cached data unless setBeans has cleared it.
        if (chartData == null) {
            chartData = createLineData();
        }

        setData(chartData);

        // The viewport update, listener call, re-enabling of drawing and the final h() all happen
        // inside this runnable, in that order.
        a(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                invokeCallback(listener);
                //复原drawEnabled标识位
                drawEnabled = true;
                h();
            }
        });

        // selectedIndex, already clamped in setBeans, is passed as the x value to both calls.
        a((float) selectedIndex);
        a((float) selectedIndex, 0);
    }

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
     * Styles one limit line whose label shows the value. The label's vertical setting comes from
     * the measured "0" at size 12, and the argument to e() is 10f for values of 10 and above and
     * 15f below.
     */
    public LimitLine createLimitLine(float value, String measure) {
        LimitLine limitTop = new LimitLine(value, measure);
        limitTop.a(0.5f);
        limitTop.setTypeface(CalroviaApplication.getMainCircleTypeface());
        limitTop.d(ContextCompat.getColor(getContext(), (R.color.white_99)));
        limitTop.a(ContextCompat.getColor(getContext(), R.color.white5));

        limitTop.g(12f);
        limitTop.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        // The text size must be set before Utils.b measures with this paint.
        paint.setTextSize(12);
        limitTop.f(-Utils.b(paint, "0"));
        if(value >= 10){
            limitTop.e(10f);
        }else{
            limitTop.e(15f);
        }
        return limitTop;
    }

    /**
     * 设置血糖历史数据并加载图表
     */
    public void setBeans(List<BSHistoryBean> beans, float min, double max, int count, ChartDataListener listener, int selectedIndex) {
        resetScroll();
        markerView.setDatas(beans);
        chartData = null;
        drawEnabled = false;
        this.averageMin = min;
        this.averageMax = max;
        this.beans = beans;
        prepareBeans(min);
        this.visibleCount = count;

        ChartItemBuilder itemBuilder = new ChartItemBuilder(visibleBeans, visibleCount);
        itemBuilder.fillItems(new ChartItemBuilder.ItemFactory<BSHistoryBean>() {
            @Override
            public ChartEntry createItem(int index, BSHistoryBean bSHistoryBean) {
                // Each label item carries x 0 and the bean's time tag.
                return new ChartEntry(0,bSHistoryBean.getTimeTag());
            }
        });
        this.chartItems = loadItems(itemBuilder);

        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.a(false);
        yAxisLeft.d(false);
        yAxisLeft.b(false);

        getXAxis().a(this.visibleCount,false);
        getXAxis().setLabelItems(this.chartItems);

        // Zooms so that visibleCount items of the builder's total fit on screen.
        zoomToRange(itemBuilder.getTotalCount(), this.visibleCount);
        this.selectedIndex = selectedIndex;
        // Keeps the index within the beans; an empty list makes it -1 or lower.
        this.selectedIndex = Math.min(this.selectedIndex, beans.size() - 1);

        loadChart(listener);

    }

    /**
     * 生成折线数据
     */
    private LineData createLineData() {
        LineData lineData = new LineData();
        EntryBuilder entryBuilder = new EntryBuilder(visibleBeans, visibleCount);
        entryBuilder.fillEntries(new EntryBuilder.EntryFactory<BSHistoryBean>() {
            @Override
            public Entry createEntry(int index, BSHistoryBean bSHistoryBean) {
                BSHistoryBean bsBean = visibleBeans.get(index);
                ColorEntry entry = new ColorEntry(0, (float)bsBean.getAverageValue());
                entry.setData(bSHistoryBean.getAverageValue());
                entry.setColor(bsBean.getColor());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return BloodSugarHistoryChart.this.createEntry(0);
            }
        });
        LineDataSet line = createDataSet(loadEntries(entryBuilder),beanColors);

        lineData.a(line);
        return lineData;
    }

    /**
     * Applies the line style to the set and, as a side effect, enables highlighting on the app
     * line renderer.
     */
    private LineDataSet createDataSet(List<Entry> entryList,List<Integer> colorList) {
        LineDataSet dataSet = new LineDataSet(entryList, "");
        dataSet.b(false);
        dataSet.h(1f);
        dataSet.d(Color.WHITE);
        dataSet.b(colorList);
        dataSet.a(4f);
        dataSet.a(true);
        dataSet.setMode(LineDataSet.Mode.LINEAR);

        dataSet.b(Color.WHITE);
        getAppLineChartRenderer().setHighlightEnabled(true);
        dataSet.a(6f, 6f, 0f);
        dataSet.g(false);
        dataSet.f(true);
        dataSet.m(0);
        dataSet.d(true);
        dataSet.g(1f);
        dataSet.j(Color.WHITE);

        return dataSet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) {
            super.onDraw(canvas);
        }
    }
}
