/*
 * Turns lists of aerobics records into a scrolling line chart. setRecords and setSumRecords build
 * one AerobicsChartModel per record and track the smallest and largest y in dataMin and dataMax.
 * showModels then stores the models, hands them to the marker, builds the x-axis labels and zoom,
 * and calls refreshChart, which sets the y range and the LineData before highlighting the selected
 * point. Drawing stays off from showModels until the Runnable passed in refreshChart runs. The
 * marker created in configureChart must exist before showModels is called.
 */
package gz.calrovia.weidong.ui.activity.aerobics.chart;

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
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDesc;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.series.ChartItemBuilder;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 有氧运动图表
 */
public class AerobicsChart extends AerobicsScrollChart {
    /**
     * Models from the last showModels call; the marker view is given this same list, and
     * refreshChart does nothing but the callback while it is null.
     */
    private List<AerobicsChartModel> models;
    private List<ChartEntry> axisLabels;
    private LineData lineData;
    /**
     * Y bounds from the last showModels call; the setters pass dataMin and dataMax, and
     * refreshChart truncates both to int.
     */
    private double axisMin, axisMax;
    private AerobicsChartMarkerView marker;
    /**
     * Labels per group; setRecords and setSumRecords always pass 7, and zoomToRange divides the
     * label count by it.
     */
    private int groupSize = 7;
    /**
     * Rebuilt with every model in order, while colors gets a color only from models whose y is
     * positive, so colors can hold fewer items than visibleModels.
     */
    private List<AerobicsChartModel> visibleModels;
    private List<Integer> colors;
    /**
     * Used only by createLimitLine to measure "0" at text size 12, which is set again on every
     * call.
     */
    Paint textPaint = new Paint();

    public AerobicsChart(Context context) {
        super(context);
    }

    public AerobicsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerobicsChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.configureChart runs first so the offsets here replace the parent's: left and right go
     * from 0 to 35, top from 20 to 50 and bottom from 32 to 50. The marker created here is what
     * showModels hands its models to.
     */
    @Override
    protected void configureChart() {
        super.configureChart();
        setHighlightPerTapEnabled(true);

        setMinOffset(0);
        setExtraLeftOffset(35);
        setExtraRightOffset(35);
        setExtraTopOffset(50);
        setExtraBottomOffset(50);
        M = this;
        setMarker(marker = new AerobicsChartMarkerView(getContext(), this));
        getXAxis().g(12f);
        getXAxis().e(ContextCompat.getColor(getContext(), R.color.white));
        getXAxis().d(0xFF81869C);
        getXAxis().g(14);
        getXAxis().f(0xFF09021A);
    }

    /**
     * 抽取可见示例
     */
    private void buildVisibleModels(float axisMin) {
        // Every model is kept whatever its y; only models with y above 0 add a color, so a zero
        // reading keeps its point but adds no color.
        visibleModels = new ArrayList<AerobicsChartModel>();
        colors = new ArrayList<Integer>();
        for (int i = 0; i < models.size(); i++) {
            AerobicsChartModel model = models.get(i);
            if (model.getyValue() > 0)
                colors.add(model.getColor());
            visibleModels.add(model);
        }
    }

    /**
     * While false, onDraw draws nothing; showModels clears it and the Runnable that refreshChart
     * passes to a(...) sets it again after the viewport offset and the callback.
     */
    private boolean drawEnabled = true;

    @Override
    protected com.github.mikephil.charting.f.j getLineChartRenderer() {
        // drawHighBitmap is handed on only when non-null, so the renderer never receives a null
        // bitmap from here.
        SmoothLineRenderer r = new AerobicsLineRenderer(this, V, U);
        if (null != drawHighBitmap) {
            r.setBitmap(drawHighBitmap);
        }
        return r;
    }

    /**
     * Needs both axisLabels and models from showModels; without them it only invokes the callback.
     * Otherwise it sets the y range, sets the data, then scrolls to and highlights selectedIndex.
     */
    private void refreshChart(final ChartDataListener callback) {
        if (axisLabels == null || models == null) {
            invokeCallback(callback);
            return;
        }

        resetAxes();
        getAxisLeft().m();
        setYAxisRange((int) axisMin, (int) axisMax);

        // showModels sets lineData to null, so each new model list builds fresh data here.
        if (lineData == null) {
            lineData = createLineData();
        }
        setData(lineData);

        a(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                invokeCallback(callback);
                drawEnabled = true;
                h();
            }
        });

        a((float) selectedIndex);
        highlightValue((float) selectedIndex, 0);
    }

    /**
     * Pads the range by 5 on both sides, clamping the bottom at 0, and adds labelled limit lines
     * at the top, bottom and integer midpoint. Example: 29 and 46 become 24 and 51, with the
     * middle line at (51 + 24) / 2 = 37; a min of 3 gives max(0, -2) = 0.
     */
    private void setYAxisRange(int min, int max) {
        max += 5;
        min = Math.max(0, min - 5);
        int val2 = (max + min) / 2;
        LimitLine line2 = createLimitLine(val2, String.valueOf(val2));
        LimitLine line1 = createLimitLine(max, String.valueOf(max));
        LimitLine line3 = createLimitLine(min, String.valueOf(min));
        YAxis left = getAxisLeft();
        left.m();
        left.a(line2);
        left.a(line1);
        left.a(line3);
        left.d((float) max);
        left.c((float) min);
    }

    public LimitLine createLimitLine(float val, String label) {
        // Each line is labelled with its own value, drawn in the app's main circle typeface.
        LimitLine line = new LimitLine(val, label);
        line.a(0.5f);
        line.setTypeface(CalroviaApplication.getMainCircleTypeface());
        line.d(ContextCompat.getColor(getContext(), R.color.white));
        line.a(0);
        line.g(12f);
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        // 经过测量发现该字号下需要对齐文字,。。。。。
        textPaint.setTextSize(12);
        line.f(-(Utils.b(textPaint, "0")));
        // Labels of 10 and up get 10f and single-digit labels 15f, so 9 uses 15f and 37 uses 10f;
        // values from setYAxisRange are never negative.
        if (val >= 10)
            line.e(10f);
        else
            line.e(15f);
        return line;
    }


    /**
     * Written by the two build methods and read straight after by setRecords or setSumRecords, so
     * each build replaces the previous range.
     */
    double dataMin, dataMax;

    /**
     * Builds one model per record, in order; a record without a current level leaves color 0 and a
     * null level text. The time tag is the recent-date label, a newline, then the formatted
     * measurement time.
     */
    private List<AerobicsChartModel> buildRecordModels(List<AerobicsRecord> records) {
        dataMin = 0;
        dataMax = 0;
        List<AerobicsChartModel> models = new ArrayList<AerobicsChartModel>();
        for (int i = 0; i < records.size(); i++) {
            AerobicsRecord record = records.get(i);
            AerobicsDesc currentDescLevel = record.getCurrentDescLevel();
            AerobicsChartModel model = new AerobicsChartModel();
            if (null != currentDescLevel) {
                model.setColor(currentDescLevel.getColor());
                model.setLevelStr(currentDescLevel.getDesc());
            }
            model.setTimeTag(
                    DateUtils.getRecentDateLabel(new Date(DateUtils2.parseMillis(record.getMeasurementTime()))) + "\n" + DateUtils2.formatTime(record.getMeasurementTime()));
            model.setyValue(record.getAerobics());
            models.add(model);
            double model_value = model.getyValue();
            // A 0 in dataMax or dataMin counts as unset, so the first record sets both; a zero
            // reading can become the minimum, but any later record then replaces it. Example: 30,
            // 45, 38 give 30 and 45.
            if (dataMax == 0 || model_value > dataMax)
                dataMax = model_value;
            if (dataMin == 0 || model_value < dataMin)
                dataMin = model_value;
        }
        // The range is widened by 1 on each side, so 30 to 45 becomes 29 to 46; with no records it
        // ends as -1 to 1.
        dataMin -= 1;
        dataMax += 1;
        return models;
    }

    /**
     * Uses the same range rules as buildRecordModels, but every record must have a current level.
     * The label depends on type: 1 is a day label plus a newline and space, 2 a week range, and
     * anything else a month label.
     */
    private List<AerobicsChartModel> buildSumRecordModels(List<SumAerobicsRecord> records) {
        dataMin = 0;
        dataMax = 0;
        List<AerobicsChartModel> models = new ArrayList<AerobicsChartModel>();

        Calendar c = Calendar.getInstance();
        Date now = new Date();
        String dayEnd = DateUtils2.getDateFormat().format(DateUtils2.normalizeDate(now));
        c.add(Calendar.DAY_OF_YEAR, -7);
        String dayBeginStr = DateUtils2.getDateFormat().format(DateUtils2.normalizeDate(c.getTime()));
        long cMills = System.currentTimeMillis();

        for (int i = 0; i < records.size(); i++) {
            SumAerobicsRecord record = records.get(i);
            AerobicsDesc currentDescLevel = record.getCurrentDescLevel();
            AerobicsChartModel model = new AerobicsChartModel();
            model.setColor(currentDescLevel.getColor());
            model.setLevelStr(currentDescLevel.getDesc());
            if (record.getType() == 1) {
                model.setTimeTag(DateUtils.getRecentDateLabel(new Date(DateUtils2.parseMillis(record.getBeginDate()))) + "\n "
                );
            } else if (record.getType() == 2) {
                String timeTag = DateUtils.getWeekRange(DateUtils2.parseDate(record.getBeginDate()));
                String[] tims = timeTag.split("-");
                // A range that splits into exactly two parts on '-' is rejoined with "-\n", so
                // "A-B" shows "A-" above "B"; any other count keeps it on one line.
                if (tims.length == 2) {
                    String tmp = tims[0] + "-\n" + tims[1];
                    timeTag = tmp;
                }
                model.setTimeTag(timeTag);
            } else {
                model.setTimeTag(DateUtils.getMonthLabel(new Date(DateUtils2.parseMillis(record.getBeginDate()))));
            }
            model.setyValue(record.getAerobics());
            models.add(model);
            double model_value = model.getyValue();
            if (dataMax == 0 || model_value > dataMax)
                dataMax = model_value;
            if (dataMin == 0 || model_value < dataMin)
                dataMin = model_value;
        }
        dataMin -= 1;
        dataMax += 1;
        return models;
    }

    /**
     * 设置数据
     *
     * @param records
     */
    public List<AerobicsChartModel> setRecords(List<AerobicsRecord> records) {
        // Returns the built models, or null after onEmptyData when there are none.
        List<AerobicsChartModel> models = buildRecordModels(records);
        resetAxes();
        if (models == null || models.isEmpty()) {
            onEmptyData();
            return null;
        }

        // The count is passed as the selection, and showModels clamps it to the last index, so 5
        // models select index 4.
        int daysCount = models.size();
        showModels(models, (float) dataMin, dataMax, 7, null, daysCount);
        return models;
    }

    /**
     * 设置 day week month
     *
     * @param records
     */
    public List<AerobicsChartModel> setSumRecords(List<SumAerobicsRecord> records) {
        // Same flow as setRecords for summed records, including the null return on an empty list.
        List<AerobicsChartModel> models = buildSumRecordModels(records);
        resetAxes();
        if (models == null || models.isEmpty()) {
            onEmptyData();
            return null;
        }
        int daysCount = models.size();
        showModels(models, (float) dataMin, dataMax, 7, null, daysCount);
        return models;
    }

    /**
     * Called before any new list is shown, including the empty case, so an old zoom does not carry
     * over.
     */
    public void resetAxes() {
        resetZoom();
        getAxisLeft().m();
    }

    /**
     * Public and empty; setRecords and setSumRecords call it when there are no models.
     */
    public void onEmptyData() {

    }

    /**
     * Models, bounds and groupSize are stored and visibleModels rebuilt before the label builder
     * and zoom read them. selectedIndex is clamped to models.size() - 1 before refreshChart
     * highlights it.
     */
    public void showModels(List<AerobicsChartModel> models, float axisMin, double d, int groupSize,
                           final ChartDataListener callback, int selected) {
        super.s();
        marker.setDatas(models);
        lineData = null;
        drawEnabled = false;

        this.axisMin = axisMin;
        this.axisMax = d;
        this.models = models;
        buildVisibleModels(axisMin);
        this.groupSize = groupSize;

        ChartItemBuilder<AerobicsChartModel> xLabelbuilder = new
                ChartItemBuilder<AerobicsChartModel>(visibleModels, this.groupSize);
        xLabelbuilder.fillItems(new ChartItemBuilder.ItemFactory<AerobicsChartModel>() {
            @Override
            public ChartEntry createItem(int index, AerobicsChartModel model) {
                // Each x label carries only the model's time tag.
                return new ChartEntry(0, model.getTimeTag());
            }
        });
        axisLabels = loadItems(xLabelbuilder);

        final YAxis left = getAxisLeft();
        left.a(false);
        left.d(false);
        left.b(false);
        getXAxis().setLabelCount(this.groupSize, true);
        getXAxis().a(axisLabels);
        zoomToRange(xLabelbuilder.getTotalCount(), this.groupSize);
        selectedIndex = selected;
        selectedIndex = Math.min(selectedIndex, models.size() - 1);
        refreshChart(callback);
    }

    @Override
    protected void zoomToRange(int lastIndex, int groupSize) {
        // The scale is the label count over groupSize and never below 1: 21 labels in groups of 7
        // give 3.0, and 4 labels give 1.0.
        float scaleX = Math.max(1.0f, lastIndex / (float) groupSize);
        a(scaleX, 1.0f, lastIndex - 1, 0.0f, YAxis.AxisDependency.RIGHT);
    }

    /**
     * Scrolls to the model at index and highlights it, as refreshChart does for the selected one.
     */
    public void selectValue(int index) {
        a((float) index);
        highlightValue((float) index, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) super.onDraw(canvas);
    }

    /**
     * Each entry is a ColorEntry taking y and color from the visible model at the same index, with
     * the model's y as data. AerobicsLineRenderer.drawHighlighted casts to it for the dot color,
     * and empty slots come from the inherited createEntry(0).
     */
    private LineData createLineData() {
        LineData data = new LineData();

        EntryBuilder<AerobicsChartModel> entryBuilder = new EntryBuilder<AerobicsChartModel>(visibleModels,
                groupSize);
        entryBuilder.fillEntries(new EntryBuilder.EntryFactory<AerobicsChartModel>() {
            @Override
            public Entry createEntry(int index, AerobicsChartModel model) {
                AerobicsChartModel visibleModel = visibleModels.get(index);
                ColorEntry entry = new ColorEntry(0f, visibleModel.getyValue());
                entry.setData(model.getyValue());
                entry.setColor(visibleModel.getColor());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return AerobicsChart.this.createEntry(0);
            }
        });

        LineDataSet group1 = createLineDataSet(loadEntries(entryBuilder), colors);
        data.a(group1);
        return data;
    }


    /**
     * Receives the colors field, which holds colors of positive models only, and also turns
     * highlighting on in the app line renderer.
     */
    private LineDataSet createLineDataSet(List<Entry> data, final List<Integer> colors) {
        LineDataSet group1 = new LineDataSet(data, "");
        group1.b(false);
        group1.h(1f);
        group1.d(-1);
        group1.b(colors);
        group1.a(4f);
        group1.a(true);
        group1.setMode(LineDataSet.Mode.LINEAR);
        group1.b(-1);
        getAppLineChartRenderer().setHighlightEnabled(true);
        group1.a(6f, 6f, 0f);
        group1.g(false);
        group1.f(true);
        group1.m(0);
        group1.d(true);
        group1.g(1f);
        group1.j(-1);
        return group1;
    }

}
