/*
 * Shows one bar per AerobicsChartModel value, with an x label on every fourth bar, a left axis
 * whose labels are shifted by a stored minimum, and a vertical unit caption drawn over the
 * finished chart. The override of a() puts a DashedHighlightRenderer into S and keeps a typed
 * reference to it; setBarData later uses that reference to set the highlight color, so a() must
 * run before any chart data is set. setChartDataWithMin stores the offset and then calls
 * setChartData. setChartData builds the labels, the marker, both axes and the legend, then passes
 * the values to setBarData, which creates the entries and the data object and can highlight one
 * bar. Touch is turned off in a(), so a highlighted bar comes only from the touchIndex passed in.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.d;
import com.github.mikephil.charting.b.f;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.chart.highlight2.DashedHighlightRenderer;

import java.util.ArrayList;
import java.util.List;

public class AerobicsRankBarChart extends BarChart {
    /**
     * The caption paint is reused, and draw sets its size and color again on every call.
     */
    private TextPaint unitPaint = new TextPaint();
    private String unitText = "(mL/kg/min)";

    public AerobicsRankBarChart(Context context) {
        super(context);
    }

    public AerobicsRankBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerobicsRankBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilt on each setBarData call, with entry i at x = i.
     */
    ArrayList<BarEntry> entries;
    DashedHighlightRenderer renderer;
    /**
     * Added to every left-axis label. It stays 0 until setChartDataWithMin sets it, and a later
     * call to setChartData alone keeps the last value.
     */
    float minValue;

    @Override
    protected void a() {
        super.a();
        // Builds the DashedHighlightRenderer from this chart, V and U. The cast on the next line
        // relies on S holding that type.
        S = new DashedHighlightRenderer(this, V, U);
        renderer = (DashedHighlightRenderer) S;
        setTouchEnabled(false);
    }

    public void setChartDataWithMin(List<AerobicsChartModel> chartDatas, final int touchIndex, float minValue) {
        // Stored before the data is built, because the left-axis formatter reads this field each
        // time it formats a label.
        this.minValue = minValue;
        setChartData(chartDatas, touchIndex);
    }

    @SuppressWarnings("unchecked")
    public void setChartData(List<AerobicsChartModel> chartDatas, final int touchIndex) {
        // Null or empty input returns at once and leaves the previous data, marker and axes in
        // place.
        if (chartDatas == null || chartDatas.isEmpty()) {
            return;
        }
        // The list is raw so the anonymous formatter below can read it. labels.get(i) lines up
        // with the bar at x = i because setBarData uses the list index as x.
        final List labels = new ArrayList<>();
        List<Float> barDatas = new ArrayList<>();
        for (AerobicsChartModel item : chartDatas) {
            labels.add(item.getTimeTag());
            barDatas.add(item.getyValue());
        }
        setPinchZoom(true);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        // A new marker is made on each call and gets the same model list, which it looks up by
        // index.
        RankMarkerView mv = new RankMarkerView(getContext(), this);
        setMarker(mv);
        mv.setDatas(chartDatas);

        // this.r is the chart's own field. It is a different value from the local variable r
        // declared on this line.
        DotXAxisRenderer r = new DotXAxisRenderer(U, J, this.r);
        this.setXAxisRenderer(r);
        XAxis xAxis = getXAxis();
        xAxis.b(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.b(1f);
        xAxis.a(new d() {
            @Override
            public String a(float value, com.github.mikephil.charting.components.a axis) {
                // Only x values divisible by 4 get a label, so with 10 bars the labels appear at
                // 0, 4 and 8. The float is cast straight to an index into labels.
                if (value % 4f == 0) {
                    return (String) labels.get((int) value);
                }
                return "";
            }

            @Override
            public int a() {
                return 0;
            }
        });
        xAxis.g(12f);
        xAxis.d(ContextCompat.getColor(getContext(), R.color.aerobics_chart_text));
        // Passes the bar count. Only every fourth label returned above is non-empty.
        xAxis.b(labels.size());
        xAxis.f(5f);

        YAxis leftAxis = getAxisLeft();
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.g(true);
        leftAxis.a(false);
        leftAxis.d(ContextCompat.getColor(getContext(), R.color.aerobics_chart_text));
        leftAxis.d(true);
        leftAxis.b(false);
        leftAxis.g(12f);
        leftAxis.a(3, true);
        leftAxis.a(new d() {
            @Override
            public String a(float value, com.github.mikephil.charting.components.a axis) {
                // Formats floor(value - 1 + minValue). For example, with minValue 30 an axis value
                // of 11.5 gives floor(40.5) = 40.
                return String.valueOf((int) Math.floor(value - 1 + minValue));
            }

            @Override
            public int a() {
                return 0;
            }
        });
        getAxisRight().e(false);

        Legend legend = getLegend();
        legend.a(Legend.LegendHorizontalAlignment.CENTER);
        legend.a(Legend.LegendVerticalAlignment.TOP);
        legend.a(Legend.LegendOrientation.HORIZONTAL);
        legend.a(false);
        legend.a(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.a(Legend.LegendForm.SQUARE);
        legend.a(0f);
        legend.g(16f);

        // Runs after the axes are set up. It also applies the highlight color and the optional
        // highlight.
        setBarData(barDatas, touchIndex);
        setExtraBottomOffset(10);
        setExtraTopOffset(5);
        setExtraRightOffset(30);
        setExtraLeftOffset(30);
        setFitBars(true);
    }

    private void setBarData(List<Float> barDatas, int touchIndex) {
        entries = new ArrayList<>();
        int count = barDatas.size();
        for (int i = 0; i < count; i++) {
            // Using the loop index as x keeps entry i aligned with chartDatas.get(i), which the
            // marker reads by that same index.
            entries.add(new BarEntry(i, barDatas.get(i)));
        }
        com.github.mikephil.charting.data.b set1;
        set1 = new com.github.mikephil.charting.data.b(entries, "");
        set1.d(ContextCompat.getColor(getContext(), R.color.aerobics_rank_bar_color));
        set1.b(ContextCompat.getColor(getContext(), R.color.aerobics_blue));
        set1.a(255);

        renderer.setHighlightColor(ContextCompat.getColor(getContext(), R.color.sleep_time_text_color));

        ArrayList<com.github.mikephil.charting.d.b.a> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);
        data.b(10f);
        data.a(.8f);
        data.a(new f() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, j viewPortHandler) {
                // Value text is returned only for entries whose x is a multiple of 5 (bars 0, 5,
                // 10 and so on). All other entries get an empty string.
                if (entry.getX() % 5 == 0) {
                    return value + "";
                }
                return "";
            }
        });
        data.a(false);
        setData(data);

        // A negative touchIndex skips the highlight. Otherwise touchIndex is passed as the x
        // value, with 0 as the second argument.
        if (touchIndex >= 0) {
            a(touchIndex, 0);
        }

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The caption is drawn after the chart so that it sits on top of it.
        super.draw(canvas);

        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(i.b(12f));
        unitPaint.setColor(ContextCompat.getColor(getContext(), R.color.aerobics_chart_text));
        // Despite its name, this is the y anchor: half the view height (integer division, so 301
        // gives 150) plus half of i.a(unitPaint, unitText). After the -90 degree rotation the text
        // runs upward from this point.
        float left = (getHeight() / 2) + i.a(unitPaint, unitText) / 2;
        // The anchor sits 20 dp from the left edge, and the canvas is turned -90 degrees around
        // that point.
        drawRotatedText(canvas, unitText, DisplayUtils.dpToPx(20f), left, unitPaint, -90);
    }

    /**
     * Rotates around the anchor, draws, then rotates back by the same angle so later drawing is
     * not tilted. An angle of 0 skips both rotations.
     */
    private void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }
}
