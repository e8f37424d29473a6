/*
 * Draws a scrollable body-composition history as three line data sets (weight, muscle, fat) and
 * switches between an absolute-weight view and a percentage view. setWeightData stores the items,
 * derives stacked fat and muscle heights in computeDerivedItems, builds one ChartEntry per item
 * from its label, and then calls applyMode, which builds the LineData for the current view on
 * first use, caches it and installs it. setWeightData clears both caches, so toggling with
 * enableMode and disableMode reuses them until new data arrives. Drawing is suppressed from
 * setWeightData until the viewport job queued by applyMode runs. In percentage mode, each
 * selection reports through OnValueSelectedPdfListener whether any fat or muscle data lies near
 * the selected point.
 */
package gz.calrovia.weidong.ui.chart.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.highlight2.MarkerDrawer;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.marker.WeightMarkerView;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.series.ChartItemBuilder;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;
import gz.calrovia.weidong.ui.chart.weight.data.WeightChartData;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * setWeightData and applyMode dereference marker, so configureChart must have run before either of
 * them is called.
 */
public class WeightHistoryChart extends BaseWeightLineHistoryScrollChart {

    /**
     * Bounds handed in by setWeightData for the weight view's left axis; minWeight is also the
     * floor that fat and muscle are stacked from in computeDerivedItems.
     */
    private float minWeight;
    private float maxWeight;

    /**
     * Resolved from resources in configureChart and passed to the builder of the matching data
     * set.
     */
    private int weightFillColor;
    private int muscleFillColor;
    private int fatFillColor;

    /**
     * TextView drawn straight onto the chart canvas for ST weight labels; it is not attached to
     * any layout here, so it is measured and laid out by hand.
     */
    private TextView valueLabel;

    /**
     * Raw items from setWeightData and their stacked copies from computeDerivedItems, in the same
     * order; the percentage view reads weightItems and the weight view reads computedItems.
     */
    private List<WeightChartData> weightItems;
    private List<WeightChartData> computedItems;
    /**
     * Label entries from the last setWeightData; while this is null, applyMode treats the chart as
     * having no data.
     */
    private List<ChartEntry> xLabels;

    /**
     * Number of points used with zoomToRange and as the x-axis label count; half of it (integer
     * division) sets the neighbour range checked in a(Entry, d). Each setWeightData call replaces
     * it.
     */
    private int smoothWindow = 5;
    /**
     * Largest and smallest positive weight seen by computeDerivedItems. A value of 0 means no
     * value yet, so both are reset to 0 in setWeightData and adjustLimitValue ignores a bound that
     * is still 0.
     */
    private float maxValue;
    private float minValue;

    private String unitLabel = "";

    /**
     * True for the percentage view, false for the absolute-weight view; setWeightData sets it
     * directly and enableMode and disableMode flip it.
     */
    private boolean stMode;

    private int selectedIndex4;

    /**
     * Percentage-view entries kept from buildNormalizedData so that a(Entry, d) can inspect fat
     * and muscle around a selection; they stay null until that view has been built once.
     */
    private List<Entry> muscleEntries = null;
    private List<Entry> weightEntries = null;
    private List<Entry> fatEntries = null;

    /**
     * Weight at which addLimitLine draws its line; a value of 0 or less means no line is added.
     */
    private float limitLineValue;

    /**
     * Cached LineData for the percentage view and for the weight view. applyMode builds each on
     * first use and setWeightData clears both, so new items are never shown with stale data.
     */
    private LineData normalizedData;
    private LineData derivedData;

    private OnValueSelectedPdfListener valueSelectedListener;

    /**
     * 数据未准备好时，不进行绘制
     */
    private boolean chartReady = true;

    /**
     * Created in configureChart; setWeightData gives it the raw items and applyMode tells it which
     * view is active.
     */
    private WeightMarkerView marker;

    public WeightHistoryChart(Context context) {
        super(context);
    }

    public WeightHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightHistoryChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureChart() {
        super.configureChart();
        // Measured and laid out once here so the label has a size before it is first drawn;
        // drawMarker measures it again after every text change.
        valueLabel = new AppCompatTextView(getContext());
        valueLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        valueLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        valueLabel.layout(0, 0, valueLabel.getMeasuredWidth(), valueLabel.getMeasuredHeight());
        valueLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setExtraBottomOffset(bottomPadding - 2);

        weightFillColor = ContextCompat.getColor(getContext(), R.color.weight_fill_color);
        fatFillColor = ContextCompat.getColor(getContext(), R.color.fat_fill_color);
        muscleFillColor = ContextCompat.getColor(getContext(), R.color.muscle_fill_color);
        // Routes selections to a(Entry, d) in this class.
        M = this;

        createPointBitmap();
        marker = new WeightMarkerView(getContext(), this);
        setMarker(marker);
    }

    /**
     * 获取对应的脂肪重量，肌肉重量
     *
     * @param minWeight
     */
    private void computeDerivedItems(float minWeight) {
        // Builds a new list of stacked heights: the part of the weight above minWeight is split by
        // the fat and muscle ratios, fat is lifted by minWeight and muscle sits on top of fat. For
        // weight 70, minWeight 40, fat ratio 0.2 and muscle ratio 0.5: base 30, fat 6 + 40 = 46,
        // muscle 15 + 46 = 61.
        computedItems = new ArrayList<>();

        for (int i = 0; i < weightItems.size(); i++) {
            WeightChartData item = weightItems.get(i);
            float baseWeight = item.getWeight() - minWeight;
            float fat = 0;
            float muscle = 0;
            // Items without a positive fat value keep fat and muscle at 0, so only their weight
            // carries into the derived item.
            if (item.getFat() > 0) {
                fat = baseWeight * item.getFatRatio() + minWeight;
                muscle = baseWeight * item.getMuscleRatio() + fat;
            }

            // Zero weights are skipped so an empty reading cannot become the minimum; because 0
            // also means unset, the first positive weight replaces both bounds.
            if (item.getWeight() > 0) {
                if (maxValue == 0f || item.getWeight() >= maxValue) {
                    maxValue = item.getWeight();
                }

                if (minValue == 0f || item.getWeight() <= minValue) {
                    minValue = item.getWeight();
                }
            }
            // The derived item keeps the original weight and label, with the stacked heights in
            // place of the raw fat and muscle values.
            WeightChartData data = new WeightChartData(item.getWeight(), muscle, fat, item.getLabel());
            computedItems.add(data);
        }
    }

    /**
     * Switches to the percentage view; when already in it, nothing is rebuilt and the listener is
     * only handed to invokeCallback.
     */
    public void enableMode(final ChartDataListener listener) {
        if (stMode) {
            invokeCallback(listener);
        } else {
            stMode = true;
            applyMode(listener, stMode);
        }
    }

    /**
     * Switches to the weight view; when already in it, nothing is rebuilt and the listener is only
     * handed to invokeCallback.
     */
    public void disableMode(final ChartDataListener listener) {
        if (!stMode) {
            invokeCallback(listener);
        } else {
            stMode = false;
            applyMode(listener, stMode);
        }
    }

    /**
     * 切换百分比视图与重量视图
     *
     * @param st
     */
    private void applyMode(final ChartDataListener listener, boolean st) {
        // The weight view reserves a larger extra top offset, 40 against 10 for the percentage
        // view.
        if (st) {
            setExtraTopOffset(10f);
        } else {
            setExtraTopOffset(40f);

        }

        // The marker is switched before the data check, so it matches the mode even when there is
        // nothing to show yet.
        marker.setPercentMode(st);

        // With no data, the flag, offset and marker are updated but no data is set, and the
        // listener is still handed to invokeCallback.
        if (xLabels == null || weightItems == null) {
            invokeCallback(listener);
            return;
        }

        YAxis leftAxis = getAxisLeft();

        resetZoom();
        getAxisLeft().m();

        if (st) {
            setDrawHighBitmap(null);
            leftAxis.c(0f);
            leftAxis.d(100f);
            // Built once per data set: setWeightData nulls the cache, so later toggles reuse the
            // same LineData.
            if (normalizedData == null) {
                normalizedData = buildNormalizedData();
            }
            setData(normalizedData);
        } else {
            // The weight view restores the highlight bitmap, and addLimitLine runs again on every
            // switch into this view.
            setDrawHighBitmap(this.highlightBitmap);
            leftAxis.c(minWeight);
            leftAxis.d(maxWeight);
            addLimitLine();

            if (derivedData == null) {
                derivedData = buildDerivedData();
            }
            setData(derivedData);
        }

        // Queued before zoomTo and highlightValue. When it runs it sets chartReady, which turns
        // drawing back on after setWeightData turned it off, and then redraws.
        addViewportJob(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                invokeCallback(listener);
                chartReady = true;
                invalidate();
            }
        });

        // selectedIndex was clamped to the last item in setWeightData; it is zoomed to and
        // highlighted on data set 0, the weight set.
        zoomTo(selectedIndex);
        highlightValue(selectedIndex, 0);

    }

    /**
     * Keeps the limit line just outside the data range when it lies beyond it: with minValue 60 a
     * limit of 50 becomes 59, and with maxValue 80 a limit of 90 becomes 81. A bound still at 0 is
     * ignored.
     */
    private void adjustLimitValue() {
        if (minValue > 0 && limitLineValue < minValue) {
            limitLineValue = minValue - 1;
        }

        if (maxValue > 0 && limitLineValue > maxValue) {
            limitLineValue = maxValue + 1;
        }
    }

    public void addLimitLine() {
        // The clamp uses minValue and maxValue from the last computeDerivedItems call; the icon
        // bitmap is decoded from resources on every call.
        if (limitLineValue > 0) {
            adjustLimitValue();
            Bitmap limitLineBitemap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box);
            com.github.mikephil.charting.components.b limitLine = new com.github.mikephil.charting.components.b(limitLineValue, unitLabel);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_CENTER);
            limitLine.f(3f);
            limitLine.e(true);
            limitLine.g(12f);
            limitLine.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
            limitLine.d(Color.WHITE);
            limitLine.c(3f);
            limitLine.a(limitLineBitemap);
            limitLine.a(0xFF2BD1C2);
            limitLine.a(1f);

            getAxisLeft().a(limitLine);
        }
    }

    public void setWeightData(List<WeightChartData> items, float minWeight, float maxWeight, int smoothWindow, final ChartDataListener listener, boolean st, int selectedIndex) {
        // The range trackers and both caches are reset before computing, because
        // computeDerivedItems only widens maxValue and minValue from their current values.
        resetScroll();

        this.selectedIndex4 = 0;
        maxValue = 0f;
        minValue = 0f;

        normalizedData = null;
        derivedData = null;

        marker.setOriginalWeightChartDatas(items);

        // Drawing stays off from here until the viewport job queued in applyMode runs.
        chartReady = false;

        this.stMode = st;

        this.minWeight = minWeight;
        this.maxWeight = maxWeight;
        this.weightItems = items;
        // Must run before the ChartItemBuilder below, which reads computedItems.
        computeDerivedItems(minWeight);

        this.smoothWindow = smoothWindow;
        // Each label entry carries its item's label; the resulting list becomes xLabels and is
        // handed to the x axis.
        ChartItemBuilder<WeightChartData> builder = new ChartItemBuilder<>(computedItems, this.smoothWindow);
        builder.fillItems(new ChartItemBuilder.ItemFactory<WeightChartData>() {
            @Override
            public ChartEntry createItem(int index, WeightChartData data) {
                return new ChartEntry(0, data.getLabel());
            }
        });
        xLabels = loadItems(builder);

        YAxis leftAxis = getAxisLeft();
        leftAxis.a(false);
        leftAxis.d(false);
        leftAxis.b(false);

        getXAxis().setLabelCount(this.smoothWindow, false);

        getXAxis().a(xLabels);

        // The zoom range is computed from the builder's total item count together with
        // smoothWindow.
        zoomToRange(builder.getTotalCount(), this.smoothWindow);

        this.selectedIndex = selectedIndex;
        // Clamps the requested index to the last item: with 3 items a request of 7 becomes 2, and
        // an empty list gives -1.
        this.selectedIndex = Math.min(this.selectedIndex, weightItems.size() - 1);
        // stMode was already set to st above, so this installs the view directly and does not go
        // through enableMode or disableMode.
        applyMode(listener, st);
    }

    private LineData buildNormalizedData() {
        // Builds the percentage view: weight is a flat line at 100, fat sits at its ratio times
        // 100 and muscle is stacked on fat. For fat ratio 0.2 and muscle ratio 0.5 the heights are
        // 100, 20 and 70. Each entry's data keeps the real weight, fat or muscle value, whatever
        // its plotted height.
        LineData lineData = new LineData();

        EntryBuilder<WeightChartData> weightBuilder = new EntryBuilder<>(weightItems, this.smoothWindow);
        weightBuilder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {
                Entry entry = new Entry(0f, 100f);
                entry.setData(data.getWeight());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        EntryBuilder<WeightChartData> fatBuilder = new EntryBuilder<>(weightItems, this.smoothWindow);
        fatBuilder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {

                float tmp = data.getFatRatio() * 100f;
                float fat = data.getFatRatio() == 0f ? 0f : tmp;
                Entry entry = new Entry(0f, fat);
                entry.setData(data.getFat());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        EntryBuilder<WeightChartData> muscleBuilder = new EntryBuilder<>(weightItems, this.smoothWindow);
        muscleBuilder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {
                float fat = data.getFatRatio() * 100f;
                float muscle = data.getMuscleRatio() * 100f;

                fat = data.getFatRatio() == 0f ? 0f : fat;
                muscle = data.getMuscleRatio() == 0f ? 0f : muscle;

                Entry entry = new Entry(0f, fat + muscle);
                entry.setData(data.getMuscle());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });


        // Kept in fields so that a(Entry, d) can scan fat and muscle around a selection.
        this.weightEntries = loadEntries(weightBuilder);
        this.muscleEntries = loadEntries(muscleBuilder);
        this.fatEntries = loadEntries(fatBuilder);

        LineDataSet weightDataSet = createWeightSet(this.weightEntries);
        LineDataSet muscleDataSet = createMuscleSet(this.muscleEntries);
        LineDataSet fatDataSet = createFatSet(this.fatEntries);

        // Data sets are added in the order weight, muscle, fat, so the weight set is index 0, the
        // one applyMode highlights.
        lineData.a(weightDataSet);
        lineData.a(muscleDataSet);
        lineData.a(fatDataSet);
        return lineData;
    }

    private LineData buildDerivedData() {
        LineData lineData = new LineData();

        EntryBuilder<WeightChartData> builder = new EntryBuilder<>(computedItems, this.smoothWindow);
        builder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {
                WeightChartData item = computedItems.get(index);
                Entry entry = new Entry(0, item.getFat() == 0 || item.getMuscle() == 0 ? 0 : item.getWeight());
                entry.setData(data.getWeight());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        EntryBuilder<WeightChartData> builder2 = new EntryBuilder<>(computedItems, this.smoothWindow);
        builder2.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {
                WeightChartData item = computedItems.get(index);
                Entry entry = new Entry(0, item.getWeight());
                entry.setData(data.getWeight());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        EntryBuilder<WeightChartData> fatBuilder = new EntryBuilder<>(computedItems, this.smoothWindow);
        fatBuilder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {
                WeightChartData item = computedItems.get(index);
                Entry entry = new Entry(0, item.getFat());
                entry.setData(data.getFat());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        EntryBuilder<WeightChartData> muscleBuilder = new EntryBuilder<>(computedItems, this.smoothWindow);
        muscleBuilder.fillEntries(new EntryBuilder.EntryFactory<WeightChartData>() {
            @Override
            public Entry createEntry(int index, WeightChartData data) {

                WeightChartData item = computedItems.get(index);
                Entry entry = new Entry(0, item.getMuscle());
                entry.setData(data.getMuscle());
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightHistoryChart.this.createEntry(0);
            }
        });

        // The weight line uses createUnitWeightSet, which adds unit-aware value text; fat and
        // muscle reuse the same builders as the percentage view.
        List<Entry> weights = loadEntries(builder2);
        List<Entry> muscle = loadEntries(muscleBuilder);
        List<Entry> fat = loadEntries(fatBuilder);

        LineDataSet weightDataSet = createUnitWeightSet(weights);
        LineDataSet muscleDataSet = createMuscleSet(muscle);
        LineDataSet fatDataSet = createFatSet(fat);

        lineData.a(weightDataSet);
        lineData.a(muscleDataSet);
        lineData.a(fatDataSet);
        return lineData;
    }


    private LineDataSet createWeightSet(final List<Entry> entries) {

        // Used only by buildNormalizedData, for the flat line at 100 styled with weightFillColor.
        LineDataSet lineDataSet = new LineDataSet(entries, "weight_data_set");
        lineDataSet = styleDataSet(lineDataSet);
        lineDataSet.b(false);
        lineDataSet.d(weightFillColor);
        lineDataSet.h(0f);
        lineDataSet.c(false);
        lineDataSet.f(true);
        lineDataSet.l(weightFillColor);
        lineDataSet.m(255);
        getAppLineChartRenderer().setHighlightEnabled(true);
        lineDataSet.a(6, 6, 0);
        lineDataSet.b(Color.WHITE);
        lineDataSet.g(false);

        return lineDataSet;
    }

    private LineDataSet createUnitWeightSet(final List<Entry> entries) {
        LineDataSet lineDataSet = new LineDataSet(entries, "weight_data_set");
        lineDataSet = styleDataSet(lineDataSet);
        lineDataSet.b(true);
        lineDataSet.h(lineWidthDp);
        // For the ST unit, text comes from a custom MarkerDrawer instead of a value formatter,
        // drawn with separate styles for the value and the unit.
        if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
            lineDataSet.c(0f);
            lineDataSet.a("");
            getAppLineChartRenderer().setCustomDrawer(new MarkerDrawer() {
                @Override
                public void drawMarker(Canvas canvas, float startX, float startY, float viewStartX, Entry entry, int index, com.github.mikephil.charting.g.j trans) {
                    // Entries whose data is missing or not a Number draw nothing; the entry's x
                    // must also equal the value from a() on the first highlight, so only that
                    // entry gets a label.
                    if (entry.getData() == null || !(entry.getData() instanceof Number)) {
                        return;
                    }
                    Number num = (Number) entry.getData();
                    com.github.mikephil.charting.c.d[] highlight = getHighlighted();
                    if (highlight != null && highlight.length > 0) {
                        if (highlight[0].a() == entry.getX()) {
                            CharSequence label = UnitUtil.formatWeightText(num.doubleValue(), R.style.main_item_size_value, R.style.main_item_size_unit_mini, false);
                            valueLabel.setText(label);
                            valueLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            valueLabel.layout(0, 0, valueLabel.getMeasuredWidth(), valueLabel.getMeasuredHeight());

                            // Centres the label horizontally just above the point: an 80 by 30
                            // label at (200, 150) is drawn from (160, 120). save and
                            // restoreToCount undo the translation before anything else is drawn.
                            int saveId = canvas.save();
                            canvas.translate(startX - valueLabel.getMeasuredWidth() / 2, startY - valueLabel.getMeasuredHeight());
                            valueLabel.draw(canvas);
                            canvas.restoreToCount(saveId);
                        }
                    }
                }
            });
        } else {
            // Other units format values through this formatter, using the entry's data rather than
            // its plotted y, and return null for entries without Number data.
            lineDataSet.a(UnitUtil.getWeightUnit().getUnit());
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                @SuppressLint("DefaultLocale")
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return entry.getData() == null || !(entry.getData() instanceof Number) ? null : UnitUtil.formatWeight(((Number) entry.getData()).doubleValue(), false);
                }
            });
        }
        lineDataSet.g(32);
        lineDataSet.d(15f);
        lineDataSet.c(14f);
        lineDataSet.e(Color.WHITE);
        lineDataSet.h(3f);
        lineDataSet.setValueTypeface(CalroviaApplication.getDinCondMediumTypeface());
        lineDataSet.d(Color.WHITE);
        lineDataSet.a(3f);
        lineDataSet.i(Color.WHITE);
        lineDataSet.a(true);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.b(Color.WHITE);
        getAppLineChartRenderer().setHighlightEnabled(true);
        lineDataSet.a(6, 6, 0);

        lineDataSet.g(false);
        lineDataSet.f(true);
        lineDataSet.l(weightFillColor);
        lineDataSet.m(255);

        return lineDataSet;
    }

    private LineDataSet createFatSet(final List<Entry> entries) {
        // Fat and muscle use horizontal bezier curves, while the weight line from
        // createUnitWeightSet is linear.
        LineDataSet lineDataSet = new LineDataSet(entries, "fat_data_set");
        lineDataSet = styleDataSet(lineDataSet);
        lineDataSet.d(fatFillColor);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.c(false);
        lineDataSet.b(false);
        lineDataSet.a(true);

        lineDataSet.f(true);
        lineDataSet.l(fatFillColor);
        lineDataSet.m(255);
        return lineDataSet;
    }

    private LineDataSet createMuscleSet(final List<Entry> entries) {
        LineDataSet lineDataSet = new LineDataSet(entries, "muscle_data_set");
        lineDataSet.c(false);
        lineDataSet = styleDataSet(lineDataSet);
        lineDataSet.d(muscleFillColor);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.c(false);
        lineDataSet.b(false);
        lineDataSet.a(true);

        lineDataSet.f(true);
        lineDataSet.l(muscleFillColor);
        lineDataSet.m(255);
        return lineDataSet;
    }

    /**
     * Returns the set it receives, unchanged, so the callers' reassignments keep the same
     * instance.
     */
    private LineDataSet styleDataSet(LineDataSet lineDataSet) {

        return lineDataSet;
    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.c.d h) {
        // After the base handling, and only in the percentage view, this tells the listener
        // whether every fat and muscle entry near the selected x is 0 or less (open true) or any
        // is above 0 (open false).
        super.a(e, h);
        boolean open = true;

        if (stMode) {
            try {
                if (fatEntries != null) {

                    // Checks smoothWindow / 2 entries on each side, clamped to the list: with
                    // smoothWindow 5 and x 1 the range is 0 to 3.
                    int start = (int) e.getX() - smoothWindow / 2;

                    start = Math.max(0, start);

                    int end = Math.min(fatEntries.size() - 1, (int) e.getX() + smoothWindow / 2);

                    for (int i = start; i <= end; i++) {
                        Entry tmpFatEntry = fatEntries.get(i);
                        Entry tmpMuscleEntry = muscleEntries.get(i);

                        if (tmpFatEntry.getY() > 0 || tmpMuscleEntry.getY() > 0) {
                            open = false;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception while reading the lists, such as an index past the end of
                // muscleEntries, reports open as false.
                open = false;
            }
            // Called on every selection in the percentage view, also when fatEntries is still
            // null, in which case open stays true.
            if (valueSelectedListener != null) {
                valueSelectedListener.onValueSelected(open);
            }
        }
    }

    public void setOnValueSelectedPdfListener(OnValueSelectedPdfListener listener) {
        this.valueSelectedListener = listener;
    }

    public interface OnValueSelectedPdfListener {
        void onValueSelected(boolean open);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips all drawing while chartReady is false, so nothing is drawn between setWeightData
        // and the viewport job that turns drawing back on.
        if (chartReady) {
            super.onDraw(canvas);
        }
    }
}
