/*
 * Draws a scrolling line chart with a weight curve and a fat curve on one left axis, a horizontal
 * limit line and a white arrow at the bottom centre. setDataAt is the entry point. computeScale
 * builds the shifted fat list, the rescaled weight list and the axis bounds. EntryBuilder turns
 * those lists into entries for the two data sets. The left axis and the limit line are set from
 * the computed bounds. The ready flag is cleared at the start of setDataAt and set again only
 * inside the Runnable handed to a(...), and onDraw draws nothing while it is false.
 */
package gz.calrovia.weidong.ui.chart.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;
import gz.calrovia.weidong.ui.chart.marker.WeightFatMarkerView;
import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;
import gz.calrovia.weidong.ui.chart.weight.data.ScaledPoint;

import java.util.ArrayList;
import java.util.List;

public class WeightFatChart extends LineScrollChart {


    /**
     * Circle image built by createHighBitmap and handed to setDrawHighBitmap in configureChart.
     */
    protected Bitmap highBitmap;
    private List<Entry> weightEntries;
    private List<Entry> fatEntries;
    private String limitLabel;
    private List<ScaledPoint> dataList;
    private List<Float> fatPoints, scaledWeights, weightValues;
    private float minWeight;
    private float maxWeight;
    /**
     * Bottom of the left axis; nothing in this class changes it, so both curves are placed against
     * a zero baseline.
     */
    private float axisMin = 0;
    /**
     * Top of the left axis, set by computeScale as the fat span divided by 0.35.
     */
    private float axisMax;
    private int pointCount;
    /**
     * limitValue holds the limit already mapped into chart y units; latestValue holds the caller's
     * limit truncated to an int, so a limit of 0.8 becomes 0 and no limit line is drawn.
     */
    private float limitValue, latestValue;
    private float arrowHalfWidth;
    /**
     * Gates onDraw so the chart is not painted between setDataAt clearing it and the callback
     * restoring it.
     */
    private boolean ready = true;
    // triangle drawn at the bottom centre of the chart
    private Path arrowPath = new Path();
    private Paint arrowPaint = new Paint();
    private WeightFatMarkerView markerView;


    public WeightFatChart(Context context) {
        super(context);
    }

    public WeightFatChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightFatChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureChart() {
        super.configureChart();
        setMinOffset(0);
        setExtraLeftOffset(0);
        setExtraRightOffset(0);
        setExtraTopOffset(10);
        setExtraBottomOffset(0);

        // The bitmap must exist before setDrawHighBitmap below receives it.
        createHighBitmap();
        markerView = new WeightFatMarkerView(getContext(), this);
        setMarker(markerView);
        setDrawHighBitmap(highBitmap);
    }

    public void onLayoutDone() {
    }

    private void test() {
    }

    public void setData2(List<ScaledPoint> datas, float limitValue, int count, ChartDataListener listener) {
        // Selects the last point; with an empty list indexAt would be -1.
        setDataAt(datas, limitValue, count, listener, datas.size() - 1);
    }

    public void setDataAt(List<ScaledPoint> datas, float limitValue, int count, final ChartDataListener listener, int indexAt) {
        ready = false;
        int intValue = (int) limitValue;
        // Truncation means a limit of 58.7 is labelled "58" and latestValue becomes 58.
        latestValue = intValue;
        this.limitLabel = String.valueOf(intValue);


        resetScroll();
        markerView.setWeightFatDatas(datas);
        // Must run before the EntryBuilders, which read the fatPoints and scaledWeights lists it
        // creates.
        computeScale(datas, limitValue);
        this.pointCount = count;

        EntryBuilder<Float> entryBuilder = new EntryBuilder<>(scaledWeights, pointCount);
        entryBuilder.fillEntries(new EntryBuilder.EntryFactory<Float>() {
            @Override
            public Entry createEntry(int i, Float aFloat) {
                // The x passed here is 0 and the point's index travels in the entry's data.
                Entry entry = new Entry(0, aFloat);
                entry.setData(i);
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightFatChart.this.createEntry(0);
            }
        });

        EntryBuilder<Float> entryBuilder2 = new EntryBuilder<>(fatPoints, pointCount);
        entryBuilder2.fillEntries(new EntryBuilder.EntryFactory<Float>() {
            @Override
            public Entry createEntry(int i, Float aFloat) {
                Entry entry = new Entry(0, aFloat);
                entry.setData(i);
                return entry;
            }

            @Override
            public Entry createEmptyEntry() {
                return WeightFatChart.this.createEntry(0);
            }
        });
        weightEntries = loadEntries(entryBuilder);
        fatEntries = loadEntries(entryBuilder2);
        int dataCount = entryBuilder.getTotalCount();

        l lineData = new l();
        LineDataSet weightDataSet = createWeightDataSet();
        lineData.a(weightDataSet);

        // The fat data set is added only when loadEntries returned at least one fat entry.
        if (fatEntries.size() > 0) {
            LineDataSet dataSet2 = createFatDataSet();
            lineData.a(dataSet2);
        }

        YAxis leftAxis = getAxisLeft();
        leftAxis.a(false);
        leftAxis.d(false);
        leftAxis.b(false);
        // Uses the bounds from computeScale, so the scaled values of both curves fall inside this
        // range.
        leftAxis.c(axisMin);
        leftAxis.d(axisMax);
        leftAxis.m();
        updateLimitLine();
        getXAxis().e(false);

        zoomToRange(dataCount, pointCount);
        setData(lineData);
        a(new Runnable() {
            @Override
            public void run() {
                updateViewportOffset();
                invokeCallback(listener);
                ready = true;
                h();
            }
        });
        // dataCount becomes the last valid index, so an indexAt past the end is clamped to it; for
        // 10 entries, indexAt 15 selects 9.
        dataCount--;
        selectedIndex = Math.min(indexAt, dataCount);
        a((float) selectedIndex);
        a((float) selectedIndex, 0);
    }

    private void computeScale(List<ScaledPoint> datas, float limitValue) {
        this.dataList = datas;
        // max and min track the raw (fat) values, while minWeight and maxWeight track the scaled
        // (weight) values.
        float max = 0, min = 0;
        minWeight = 0;
        maxWeight = 0;
        fatPoints = new ArrayList<>();
        weightValues = new ArrayList<>();
        scaledWeights = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ScaledPoint scaledPoint = dataList.get(i);
            weightValues.add(scaledPoint.getScaledValue());
            if (scaledPoint.getRawValue() > max) {
                max = scaledPoint.getRawValue();
            }
            // Any 0 in min, from the start value or from a raw 0, is replaced by the next raw
            // value, so min is the smallest value seen since the last zero.
            if (min == 0) {
                min = scaledPoint.getRawValue();
            }
            min = Math.min(min, scaledPoint.getRawValue());
            if (minWeight == 0 || scaledPoint.getScaledValue() < minWeight) {
                minWeight = scaledPoint.getScaledValue();
            }
            if (scaledPoint.getScaledValue() > maxWeight) {
                maxWeight = scaledPoint.getScaledValue();
            }
        }
        // Pads the raw range by 1 on each side without going below 0, then turns max into the
        // span. For raws 20 and 25: min 19, max 26, span 7, v 1.4.
        min = Math.max(0, min - 1);
        max += 1;
        max -= min;
        float v = max / 5f;
        for (int i = 0; i < dataList.size(); i++) {
            ScaledPoint scaledPoint = dataList.get(i);
            float raw = scaledPoint.getRawValue();
            if (raw > 0) {
                // Shifts positive fat values so the smallest sits at v above the axis bottom: 20
                // becomes 2.4 and 25 becomes 7.4. Values of 0 or less are kept as they are.
                float fat = raw - min + v;
                fatPoints.add(fat);
            } else {
                fatPoints.add(raw);
            }
        }

        if (max == 0) {
            max = 20;
        }
        // Widens the weight range to include the limit so the limit line maps inside the weight
        // band.
        if (limitValue > maxWeight) {
            maxWeight = limitValue;
        }
        if (limitValue <= minWeight) {
            minWeight = limitValue;
        }
        // The padding keeps maxWeight - minWeight at least 2, so the scale division below never
        // divides by zero.
        minWeight -= 1;
        maxWeight += 1;

        // The fat span takes 35% of the axis, and weights are mapped linearly into the band from
        // the span up to axisMax. With span 7, axisMax is 20; weights 60 and 62 with limit 58 give
        // bounds 57 and 63, scale 13/6, and weight 60 maps to 13.5.
        axisMax = max / 0.35f;
        for (int i = 0; i < weightValues.size(); i++) {
            Float targetWeight = weightValues.get(i);
            float scale = (axisMax - max) / (maxWeight - minWeight);
            float nV = scale * (targetWeight - minWeight) + max;
            scaledWeights.add(nV);
        }
        float scale = (axisMax - max) / (maxWeight - minWeight);
        // Same mapping for the limit: 58 becomes about 9.17 in the example above.
        this.limitValue = scale * (limitValue - minWeight) + max;
    }

    private LineDataSet createWeightDataSet() {
        LineDataSet dataSet = new LineDataSet(weightEntries, "");
        dataSet.h(2f);

        dataSet.i(false);
        dataSet.g(false);
        dataSet.h(true);
        dataSet.d(false);
        dataSet.e(false);
        dataSet.h(1.5f);
        dataSet.d(Color.WHITE);
        dataSet.c(false);
        dataSet.b(Color.WHITE);
        dataSet.a(6f, 6f, 0f);
        getAppLineChartRenderer().a(true);
        dataSet.i(0f);
        dataSet.a(true);
        dataSet.b(false);
        return dataSet;
    }

    private LineDataSet createFatDataSet() {
        LineDataSet dataSet = new LineDataSet(fatEntries, "fat_data_set");
        dataSet.i(false);
        dataSet.g(false);
        dataSet.h(true);
        dataSet.b(Color.WHITE);
        dataSet.a(6f, 6f, 0f);
        dataSet.d(false);
        dataSet.c(false);
        dataSet.e(false);
        dataSet.h(0f);
        dataSet.a(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.f();
        dataSet.f(true);
        dataSet.b(false);
        dataSet.l(ContextCompat.getColor(getContext(), R.color.weight_fat_color));
        dataSet.m(255);
        dataSet.d(0x99ffffff);
        dataSet.a(true);
        dataSet.b(false);
        return dataSet;

    }


    public void updateLimitLine() {
        // Skips the line when the truncated limit or its mapped position is not positive.
        if (latestValue > 0 && limitValue > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box);
            com.github.mikephil.charting.components.b limitLine = new com.github.mikephil.charting.components.b(limitValue, limitLabel);
            limitLine.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
            limitLine.f(3f);
            limitLine.e(true);
            limitLine.g(12f);
            limitLine.a(CalroviaApplication.getDinCondMediumTypeface());
            limitLine.d(Color.WHITE);
            limitLine.c(3f);
            limitLine.a(bitmap);
            limitLine.a(Color.parseColor("#2BD1C2"));
            limitLine.a(1f);
            getAxisLeft().a(limitLine);
        }
    }


    protected void createHighBitmap() {
        float radius = 14f;
        float size = i.a(radius);
        Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        int alpha = 88;
        paint.setAlpha(alpha);
        float width = size / 2;
        // The outer circle fills the bitmap at alpha 88, and the inner opaque circle has a radius
        // of size/3.5, giving a ring around a solid dot.
        canvas.drawCircle(width, width, width, paint);
        paint.setAlpha(255);
        canvas.drawCircle(width, width, size / 3.5f, paint);
        this.highBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While ready is false, even super.onDraw is skipped, so the view is left unpainted until
        // the setDataAt callback runs.
        if (ready) {
            super.onDraw(canvas);
            arrowHalfWidth = i.a(5.0f);
            arrowPath.reset();
            // The triangle's base lies on the bottom edge and its apex is arrowHalfWidth above it,
            // so it points up at the chart's horizontal centre.
            arrowPath.moveTo(this.getWidth() / 2 - arrowHalfWidth, this.getHeight());
            arrowPath.lineTo(this.getWidth() / 2, this.getHeight() - arrowHalfWidth);
            arrowPath.lineTo(this.getWidth() / 2 + arrowHalfWidth, this.getHeight());
            arrowPaint.setColor(Color.WHITE);
            arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(arrowPath, arrowPaint);
        }
    }
}
