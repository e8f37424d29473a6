/*
 * Line-chart view for a day's records: it inflates the chartline layout, styles the LineChart
 * found there, and plots weights and BMIs as two lines. Each constructor inflates before
 * initChart, which needs the inflated chart. setChartData builds both data sets and stores the
 * weights' maximum and minimum in fields. setGoalLine reads those fields to place a labelled goal
 * line, so it should follow setChartData. setGoalLine draws only when the chart has data, but it
 * clears earlier limit lines either way.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartHistoryMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartTodayMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class WeightViewToday extends LinearLayout
{

    /**
     * The LineChart from the inflated chartline layout; initChart sets it once and every other
     * method uses it.
     */
    private LineChart chart;

    /**
     * Largest weight from the last setChartData call, which starts it at 0, so it is never
     * negative.
     */
    private float maxValue;
    /**
     * Smallest weight from the last setChartData call, or 0 when that call had no weights.
     */
    private float minValue;

    public WeightViewToday(Context context)
    {
        super(context);
        // Inflating first adds the chart view as a child, which initChart then looks up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    public WeightViewToday(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    public WeightViewToday(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    private void initChart()
    {
        // The cast assumes the view with id chart in the layout is a LineChart; otherwise this
        // throws ClassCastException.
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        // Text shown while the chart has no data, for example before setChartData runs.
        chart.setNoDataText(getContext().getString(R.string.today_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xffa5ebff);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable dragging, disable scaling
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);
        chart.n = true;
        chart.A = true;

        WeightChartTodayMarkerView mvWeight = new WeightChartTodayMarkerView(getContext(),R.layout.chart_marker_weight_view);
        FatChartHistoryMarkerView mvFat = new FatChartHistoryMarkerView(getContext(),R.layout.chart_marker_fat_view);
        // Markers are keyed by data set index, matching the order setChartData adds its sets: 0
        // for weights, 1 for BMIs.
        Map<Integer,MarkerView> markerViewMap = new HashMap<>();
        markerViewMap.put(0,mvWeight);
        markerViewMap.put(1,mvFat);
        // set the marker to the chart
        chart.setMarkerView(markerViewMap);

        chart.getAxisRight().g(false);
        chart.getXAxis().g(false);

        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.argb(127, 0xff, 0xff, 0xff));
        chart.getAxisLeft().a(0xffffffff);
        chart.getAxisLeft().d(13f);
        chart.getAxisLeft().c(-3f);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getLegend().g(false);
        chart.setExtraTopOffset(0f);
        chart.setExtraBottomOffset(0f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getViewPortHandler().a(DisplayUtils.dpToPx(getContext(), 20f));
        chart.getViewPortHandler().b(DisplayUtils.dpToPx(getContext(), 20f));
        // Both offsets are converted from dp to pixels; the bottom one is negative.
        float bottomoffset = DisplayUtils.dpToPx(getContext(), -4f);
        float topoffset = DisplayUtils.dpToPx(getContext(), 20f);
        chart.c(0f,topoffset,0f,bottomoffset);

    }

    /**
     * One x label per record; the weights are the first line (marker 0), the BMIs the second
     * (marker 1). maxValue and minValue keep the weights' range for setGoalLine.
     */
    public void setChartData(List<p> xVals, float[] weights, float[] bmis)
    {
        ArrayList<Entry> weightEntries = new ArrayList<Entry>();
        ArrayList<Entry> bmiEntries = new ArrayList<Entry>();
        // The maximum starts at 0 and the minimum at Float.MAX_VALUE, so the first weight always
        // replaces the minimum.
        maxValue = 0;
        minValue = Float.MAX_VALUE;
        // bmis is indexed alongside weights, so it must be at least as long or this throws
        // ArrayIndexOutOfBoundsException; extra BMIs are ignored. Each record's array index
        // becomes its x index.
        for (int i = 0; i < weights.length; i++)
        {
            // The weight is passed both as the entry's value and as its third constructor
            // argument; BMI entries are built the same way.
            weightEntries.add(new Entry(weights[i], i, weights[i]));
            bmiEntries.add(new Entry(bmis[i], i, bmis[i]));
            maxValue = Math.max(maxValue, weights[i]);
            minValue = Math.min(minValue, weights[i]);
        }
        // Without this reset an empty array would leave the minimum at Float.MAX_VALUE; with it
        // both bounds are 0, and setGoalLine's margin becomes (0 - 0) / 5 = 0, raised to 1.
        if (weights.length == 0)
        {
            minValue = 0;
        }
        LineDataSet weightSet = new LineDataSet(weightEntries, "weight");
        weightSet.b(Color.WHITE);
        weightSet.b(2f);
        LineDataSet bmiSet = new LineDataSet(bmiEntries, "bmi");
        bmiSet.b(Color.argb(127, 0xff, 0xff, 0xff));
        bmiSet.b(1f);
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(weightSet);
        sets.add(bmiSet);
        // The x labels are copied into a new list; the weight set is added first so it gets index
        // 0 and the weight marker.
        chart.setData(new j(new ArrayList<p>(xVals), sets));
        // Redraws the chart with the new data.
        chart.invalidate();
    }

    public void setHighlightPerDragEnabled(boolean isOpen){

        chart.setHighlightPerDragEnabled(isOpen);

    }

    /**
     * Replaces any goal line with one labelled with goalWeight rounded to a whole number. The line
     * sits at the goal when the goal lies strictly between the stored minimum and maximum, and a
     * margin outside them otherwise.
     */
    public void setGoalLine(float goalWeight)
    {
        YAxis leftAxis = chart.getAxisLeft();
        // 清空生命线
        leftAxis.i();

        // Without data nothing is drawn, though the cleared lines stay cleared.
        if (chart.getData() != null)
        {
            float linePosition = goalWeight;
            float percent;
            // A goal at or above the maximum is drawn a fifth of the weight range above it, at
            // least 1: weights 60 to 70 and goal 80 give a margin of 2 and a line at 72.
            if (goalWeight >= maxValue)
            {
                percent = (maxValue - minValue) / 5.0f;
                // Small ranges get a 1-unit margin: 60 to 63 gives 0.6, raised to 1.
                if (percent < 1.0f) percent = 1.0f;
                linePosition = maxValue + percent;
            }
            else if (goalWeight <= minValue)
            {
                // A goal at or below the minimum mirrors this below it: weights 60 to 70 and goal
                // 50 put the line at 58.
                percent = (maxValue - minValue) / 5.0f;
                if (percent < 1.0f) percent = 1.0f;
                linePosition = minValue - percent;
                // The axis receives a value one below the line, 57 in that example.
                leftAxis.e(linePosition - 1);
            }
            // The icon is decoded from resources on every call.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.icon_box);
            // The label shows the requested goal even when the line is moved: goal 80.4 is
            // labelled "80" though it is drawn at 72 in the example above.
            LimitLine ll = new LimitLine(linePosition, String.format("%.0f",goalWeight), bitmap);

            ll.a(CalroviaApplication.getMainCircleTypeface());
            ll.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
            ll.a(1.0f);
            ll.b(5.0f);
            ll.a(10.0f, 0.0f, 0.0f);
            ll.d(13.0f);
            ll.d(0xffffffff);
            ll.a(0xff2bd1c2);
            leftAxis.a(ll);
            chart.a();
        }
    }
}
