/*
 * Shows blood pressure records as a scrolling chart. setRecords copies each record's systolic and
 * diastolic readings and colour into parallel lists, turns them into two coloured line data sets,
 * sets the left axis and three labelled limit lines, and selects the last record. configureChart
 * must run first, because setRecords hands the records to the marker view that configureChart
 * creates. While data loads, setRecords clears drawArrow, so onDraw paints nothing until a queued
 * Runnable sets it again after updating the viewport. Each drawn frame then adds a small white
 * triangle at the bottom centre.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureLineChart extends LineScrollChart {
    /**
     * Holds the list passed to the last setRecords call, not a copy; entry factories look up each
     * point's colour here by record index.
     */
    private List<BloodPressureRecord> bpList;
    private List<Entry> systolicEntries;
    private List<Entry> diastolicEntries;
    /**
     * Parallel to bpList: index i holds record i's reading, and colors index i holds its colour.
     */
    private List<Integer> systolicValues;
    private List<Integer> diastolicValues;
    private List<Integer> colors;
    private int axisMaxValue;
    private int axisMinValue = 0;
    private int maxSystolic;
    private int minSystolic;
    Paint textPaint = new Paint();
    private float arrowHalfWidth;
    /**
     * When false, onDraw skips all drawing, including the chart itself, not only the arrow.
     */
    private boolean drawArrow = true;


    private Path arrowPath = new Path();
    private Paint arrowPaint = new Paint();


    public BloodPressureLineChart(Context context) {
        super(context);
    }

    public BloodPressureLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodPressureLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureChart() {
        super.configureChart();

        setHighlightPerTapEnabled(true);
        setMinOffset(0f);
        setExtraLeftOffset(0f);
        setExtraRightOffset(0f);
        setExtraTopOffset(50f);
        setExtraBottomOffset(24f);
        setBackgroundColor(getResources().getColor(R.color.bp_blue));
        setDrawHighBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_light));
        markerView = new BPMarkerView(getContext(), this);
        setMarker(markerView);

    }

    @Override
    protected j getLineChartRenderer() {
        // If drawHighBitmap is set, the renderer gets it as its dot bitmap, though createColorDot
        // replaces it whenever a highlight is drawn.
        BloodPressureLineRenderer renderer = new BloodPressureLineRenderer(this, V, U);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }
    /**
     * Created in configureChart; setRecords calls it without a null check.
     */
    private BPMarkerView markerView;

    public List<BloodPressureRecord> getmBPList() {
        return bpList;
    }

    /**
     * The minSystolic and maxSystolic parameters drive the limit lines and axis bounds; the
     * same-named fields that prepareRecords updates are separate values.
     */
    public void setRecords(List<BloodPressureRecord> records, int minSystolic, int maxSystolic) {
        drawArrow = false;
        resetScroll();

        markerView.setDatas(records);

        // Must come before the builders, which read systolicValues, diastolicValues and bpList.
        prepareRecords(records);

        EntryBuilder<Integer> systolicBuilder = new EntryBuilder<>(systolicValues, 7);
        systolicBuilder.fillEntries(new EntryBuilder.EntryFactory<Integer>() {
            @Override
            public Entry createEntry(int index, Integer item) {
                // The reading becomes y, and the record index is attached as data, so the colour
                // lookup and the entry share one index.
                ColorEntry onDayNav = new ColorEntry(0f, item);
                onDayNav.setData(index);
                onDayNav.setColor(bpList.get(index).getColor());
                return onDayNav;
            }

            @Override
            public Entry createEmptyEntry() {
                // Slots without a record get the chart's own createEntry(0) rather than a
                // ColorEntry.
                return BloodPressureLineChart.this.createEntry(0);
            }
        });

        EntryBuilder<Integer> diastolicBuilder = new EntryBuilder<>(diastolicValues, 7);
        diastolicBuilder.fillEntries(new EntryBuilder.EntryFactory<Integer>() {
            @Override
            public Entry createEntry(int index, Integer item) {
                ColorEntry onDayNav = new ColorEntry(0f, item);
                onDayNav.setData(index);
                onDayNav.setColor(bpList.get(index).getColor());
                return onDayNav;
            }

            @Override
            public Entry createEmptyEntry() {
                return BloodPressureLineChart.this.createEntry(0);
            }
        });


        systolicEntries = loadEntries(systolicBuilder);
        diastolicEntries = loadEntries(diastolicBuilder);


        // Both builders are made from lists of equal length with the same 7, so the systolic count
        // stands for both.
        int entryCount = systolicBuilder.getTotalCount();

        LineData dataSets = new LineData();
        dataSets.a(createSystolicDataSet());
        dataSets.a(createDiastolicDataSet());

        //设置Y轴
        YAxis axisLeft = getAxisLeft();
        axisLeft.a(false);
        axisLeft.d(false);
        axisLeft.b(false);
        // setAxisLimits makes these same two calls again later, with the limit values.
        axisLeft.c((float) axisMinValue);
        axisLeft.d((float) axisMaxValue);
        axisLeft.m();

        // 设置X轴
        XAxis xAxis = getXAxis();
        xAxis.e(false);

        //执行缩放
        zoomToRange(entryCount, 7);

        setAxisLimits(minSystolic, maxSystolic);

        setData(dataSets);

        // Until this Runnable runs, drawArrow stays false and the view draws nothing.
        a(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                drawArrow = true;
                h();
            }
        });
        //默认选中最后一条记录
        selectedIndex = Math.min(records.size() - 1, entryCount - 1);
        a((float) selectedIndex);
        a((float) selectedIndex, 0);

    }

    private void setAxisLimits(int minSystolic, int maxSystolic) {
        // Example: minSystolic 100 and maxSystolic 150 give valueMax 155, valueMin 95, middle 125;
        // minSystolic 3 gives valueMin max(0, -2) = 0.
        int valueMax = maxSystolic + 5;
        int valueMin = Math.max(0, minSystolic - 5);
        int middleValue = (valueMax + valueMin) / 2;
        LimitLine limitLine1 = createLimitLine(middleValue, String.valueOf(middleValue));
        LimitLine limitLine2 = createLimitLine(valueMax, String.valueOf(valueMax));
        LimitLine limitLine4 = createLimitLine(valueMin, String.valueOf(valueMin));

        //将分隔线加到Y轴左侧的LimitLine集合中
        YAxis yAxis = getAxisLeft();
        yAxis.m();
        yAxis.a(limitLine1);
        yAxis.a(limitLine2);
        yAxis.a(limitLine4);
        yAxis.d((float) valueMax);
        yAxis.c((float) valueMin);
    }

    /**
     * 包装LimitLine
     */
    public LimitLine createLimitLine(float limit, String label) {
        LimitLine ll = new LimitLine(limit, label);
        ll.a(0.5f);
        ll.a(CalroviaApplication.getMainCircleTypeface());
        ll.d(ContextCompat.getColor(getContext(), R.color.white_99));
        ll.a(ContextCompat.getColor(getContext(), R.color.white5));
        // textPaint is shared, so its size is set to 12 each time before measuring "0"; the
        // negated measurement goes to ll.f.
        textPaint.setTextSize(12f);
        ll.f(-Utils.b(textPaint, "0"));
        ll.e(5f);
        ll.g(12f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        return ll;
    }

    /**
     * Rebuilds the value and colour lists, then scans once for diastolic extremes and updates the
     * systolic fields. Example: diastolic 70, 85, 78 gives min 70 and max 85, then 69 and 86 after
     * the ±1, delta 17, axisMaxValue (int)(17 / 0.35f) = 48.
     */
    private void prepareRecords(List<BloodPressureRecord> bpList) {
        this.bpList = bpList;
        int minDiastolic = 0, maxDiastolic = 0;
        diastolicValues = new ArrayList<>();
        systolicValues = new ArrayList<>();
        colors = new ArrayList<>();
        for (int i = 0; i < this.bpList.size(); i++) {
            BloodPressureRecord record = this.bpList.get(i);
            systolicValues.add(record.getSystolic());
            diastolicValues.add(record.getDiastolic());
            colors.add(bpList.get(i).getColor());

            if (record.getDiastolic() > maxDiastolic) {
                maxDiastolic = record.getDiastolic();
            }
            // A zero minimum counts as not yet set, so the first record seeds it.
            if (minDiastolic == 0) {
                minDiastolic = record.getDiastolic();
            }
            minDiastolic = Math.min(minDiastolic, record.getDiastolic());

            // These fields start at 0 and keep their values between calls.
            if (minSystolic == 0) {
                minSystolic = record.getSystolic();
            } else if (record.getSystolic() < minSystolic) {
                minSystolic = record.getSystolic();
            }
            if (record.getSystolic() > maxSystolic) {
                maxSystolic = record.getSystolic();
            }
        }
        minDiastolic -= 1;
        minDiastolic = Math.max(0, minDiastolic);
        maxDiastolic += 1;
        int delta = maxDiastolic - minDiastolic;
        if (delta == 0) {
            delta = 20;
        }
        minSystolic -= 1;
        maxSystolic += 1;

        axisMaxValue = (int) (delta / 0.35f);
    }


    /**
     * Both sets take the same colors list, so record i has one colour on both lines; they differ
     * in the h argument and in the diastolic set's extra a(6f, 6f, 0f) call.
     */
    private LineDataSet createSystolicDataSet() {
        LineDataSet systolicDataSet = new LineDataSet(systolicEntries, "");
        systolicDataSet.b(false);
        systolicDataSet.h(0f);
        systolicDataSet.d(getResources().getColor(R.color.white_00));
        systolicDataSet.b(colors);
        systolicDataSet.a(4f);
        systolicDataSet.a(true);
        systolicDataSet.setMode(LineDataSet.Mode.LINEAR);//线的样式，是折线
        systolicDataSet.b(Color.WHITE);
        // Turns on dots in the renderer, which its isHighlightEnabled then reports.
        getAppLineChartRenderer().setHighlightEnabled(true);

        systolicDataSet.g(false);
        systolicDataSet.f(true);
        systolicDataSet.m(0);

        systolicDataSet.d(true);

        systolicDataSet.g(5f);
        systolicDataSet.j(Color.WHITE);
        systolicDataSet.e(true);
        return systolicDataSet;
    }

    private LineDataSet createDiastolicDataSet() {
        LineDataSet diastolicDataSet = new LineDataSet(diastolicEntries, "");
        diastolicDataSet.b(false);
        diastolicDataSet.h(1f);
        diastolicDataSet.d(getResources().getColor(R.color.white_00));
        diastolicDataSet.b(colors);
        diastolicDataSet.a(4f);
        diastolicDataSet.a(true);
        diastolicDataSet.setMode(LineDataSet.Mode.LINEAR);//线的样式，是折线
        diastolicDataSet.b(Color.WHITE);
        diastolicDataSet.a(6f, 6f, 0f);
        getAppLineChartRenderer().setHighlightEnabled(true);
        diastolicDataSet.g(false);
        diastolicDataSet.f(true);
        diastolicDataSet.m(0);

        diastolicDataSet.d(true);

        diastolicDataSet.g(5f);
        diastolicDataSet.j(Color.WHITE);
        diastolicDataSet.e(true);
        return diastolicDataSet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawArrow) {
            super.onDraw(canvas);
            arrowHalfWidth = Utils.a(5f);
            arrowPath.reset();
            // Example: width 400 and arrowHalfWidth 10 give points (190, H+1), (200, H-10) and
            // (210, H+1), so the base sits one pixel below the bottom edge.
            arrowPath.moveTo(getWidth() / 2 - arrowHalfWidth, getHeight() + 1);
            arrowPath.lineTo(getWidth() / 2, getHeight() - arrowHalfWidth);
            arrowPath.lineTo(getWidth() / 2 + arrowHalfWidth, getHeight() + 1);

            arrowPaint.setColor(Color.WHITE);
            arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(arrowPath, arrowPaint);
        }
    }

    /**
     * Empty override, so the inherited behaviour of j_ does not run here.
     */
    @Override
    public void j_() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any exception from A() is dropped so that super.onDetachedFromWindow still runs.
        try {
            A();
        } catch (Exception e) {

        }
        super.onDetachedFromWindow();
    }
}
