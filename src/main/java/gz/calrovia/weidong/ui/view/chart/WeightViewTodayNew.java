/*
 * Line-chart view that inflates the chartline layout, styles its LineChart with one marker view,
 * and acts as the chart's selection listener. The chart's selection callbacks reach the two a
 * methods, which pass them on to the ChartValueListener given through
 * setOnChartValueSelectedListener, if one is set. setGoalLine places a labelled goal line relative
 * to the maxValue and minValue fields, using the same rules as WeightViewToday, and then redraws
 * the chart.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartTodayMarkerView;

@Deprecated
public class WeightViewTodayNew extends LinearLayout implements c {

    private LineChart chart;
    /**
     * Receiver for forwarded selection events; it is null until set, and events are dropped while
     * it is null.
     */
    protected ChartValueListener listener;

    private float maxValue;
    private float minValue;

    public WeightViewTodayNew(Context context) {
        super(context);
        // Inflating first adds the chart child that initChart looks up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    public WeightViewTodayNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    public WeightViewTodayNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline,this);
        initChart();
    }

    private void initChart()
    {
        chart = (LineChart) findViewById(R.id.chart);
        // Registering this view makes the chart call its a methods when the selection changes.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataText(getContext().getString(R.string.today_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xffa5ebff);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable dragging, disable scaling
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        // A single marker view serves every data set, unlike the per-set map in WeightViewToday.
        WeightChartTodayMarkerView mv = new WeightChartTodayMarkerView(getContext(),R.layout.chart_marker_heart_view);
        // set the marker to the chart
        chart.setMarkerView(mv);

        chart.getAxisRight().g(false);
        chart.getXAxis().g(false);

        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.argb(127, 0xff, 0xff, 0xff));
        chart.getAxisLeft().a(0xffffffff);
        chart.getAxisLeft().d(13f);
        chart.getAxisLeft().c(0f);
        chart.getAxisLeft().a(CalroviaApplication.getMainCircleTypeface());
        chart.getLegend().g(false);
        chart.setExtraTopOffset(40f);
        chart.setExtraBottomOffset(-2f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getViewPortHandler().a(DisplayUtils.dpToPx(getContext(), 20f));
        chart.getViewPortHandler().b(DisplayUtils.dpToPx(getContext(), 20f));
        // Only the top offset is converted from dp; the bottom value 18 is passed as is.
        float topoffset = DisplayUtils.dpToPx(getContext(), 20f);
        chart.c(0f,topoffset,0f,18f);

    }

    public void setHighlightPerDragEnabled(boolean isOpen){

        chart.setHighlightPerDragEnabled(isOpen);

    }

    /**
     * Clears existing limit lines and, when the chart has data, adds a goal line labelled with
     * goalWeight rounded to a whole number. The line sits at the goal when the goal is strictly
     * between minValue and maxValue.
     */
    public void setGoalLine(float goalWeight)
    {
        YAxis leftAxis = chart.getAxisLeft();
        // 清空生命线
        leftAxis.i();

        if (chart.getData() != null)
        {
            float linePosition = goalWeight;
            float percent;
            // At or above maxValue the line moves above it by a fifth of the range, at least 1: a
            // range of 50 to 60 and goal 65 put it at 62.
            if (goalWeight >= maxValue)
            {
                percent = (maxValue - minValue) / 5.0f;
                if (percent < 1.0f) percent = 1.0f;
                linePosition = maxValue + percent;
            }
            else if (goalWeight <= minValue)
            {
                // At or below minValue it moves below the minimum the same way: a range of 50 to
                // 60 and goal 45 put it at 48, and the axis receives 47.
                percent = (maxValue - minValue) / 5.0f;
                if (percent < 1.0f) percent = 1.0f;
                linePosition = minValue - percent;
                leftAxis.e(linePosition - 1);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box);
            // The label keeps the requested goal, so goal 65 reads "65" though the line is drawn
            // at 62.
            LimitLine ll = new LimitLine(linePosition, String.format("%.0f",goalWeight), bitmap);
            ll.a(CalroviaApplication.getMainCircleTypeface());
            ll.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
            ll.a(1.0f);
            ll.b(5.0f);
            ll.a(10.0f, 0.0f, 0.0f);
            ll.d(13.0f);
            ll.d(0xffffffff);
            ll.a(0xffffffff);
            leftAxis.a(ll);
            chart.a();
            // Redraws so the new line appears at once.
            chart.invalidate();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards only the entry's x index, passing the data set index and h on unchanged.
     */
    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        if (listener != null) {
            listener.onValueSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    /**
     * Tells the listener, if any, that the selection was cleared.
     */
    @Override
    public void a() {
        if (listener != null) {
            listener.onNothingSelected();
        }
    }
}
