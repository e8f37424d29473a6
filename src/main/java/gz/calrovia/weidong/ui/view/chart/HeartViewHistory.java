/*
 * Draws heart-rate history with blank label slots at both ends, so the first and last real points
 * can reach the middle of the screen. setChartData puts oneScreenXValCount / 2 blank labels before
 * and after the caller's labels. Zero-valued entries go under the front blanks, and the back
 * blanks get no entries. The selection callback drops taps outside the real data and shifts the
 * reported index back by the front padding before calling the ChartValueListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.f;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.listener.c;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

@Deprecated
public class HeartViewHistory extends LinearLayout implements c {
    private LineChart chart;
    protected ChartValueListener listener;
    /**
     * Integer half of this count sets the padding on each side; the default 5 gives 2.
     */
    private int oneScreenXValCount = 5;

    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.oneScreenXValCount = mOneScreenXValCount;
    }

    /**
     * The layout must be inflated first because initChart looks up R.id.chart inside it.
     */
    public HeartViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);

        //set noData description
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        chart.getAxisRight().g(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(0xFFFFFFFF);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(0xFFFFFFFF);
        chart.getXAxis().d(true);
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraBottomOffset(10);
        chart.setOnChartValueSelectedListener(this);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawHighlightCenter(true);
    }

    /**
     * Example with 10 labels, 10 values and count 5: labels become 2 blank + 10 + 2 blank = 14,
     * and entries run from x 0 to 11 with the first two at 0.
     */
    public void setChartData(ArrayList<p> xVals, int[] chartData, int minValue, int maxValue) {

        chart.k();

        ArrayList<p> values = new ArrayList<p>();
        values.addAll(xVals);
        // Inserting at position 0 each time places every blank ahead of the caller's labels.
        for (int i = 0; i < oneScreenXValCount / 2; i++) {
            values.add(0, new p("", false));
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Front entries hold 0; data value k lands at x index k + oneScreenXValCount / 2.
        for (int i = 0; i < chartData.length + oneScreenXValCount / 2; i++) {
            if (i < oneScreenXValCount / 2) {
                yVals1.add(new Entry(0, (i)));
            } else {
                yVals1.add(new Entry(chartData[i - oneScreenXValCount / 2], (i)));
            }
        }

        // Appends the back blanks to the labels only, leaving those slots with no entries.
        addLeadingPadding(values, yVals1);


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");

        set1.e(Color.argb(127, 255, 255, 255));
        set1.b(Color.argb(127, 255, 255, 255));
        set1.b(1.5f);
        set1.a(3.0F);
        set1.d(false);
        set1.c(9f);
        set1.j(65);
        set1.i(Color.BLACK);
        set1.i(false);
        set1.j(false);
        set1.b(true);
        set1.c(Color.WHITE);


        ArrayList<f> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        j data = new j(values, dataSets);


        YAxis yAxis = chart.getAxisLeft();
        yAxis.i();
        yAxis.a(3, true);
        yAxis.h(false);
        yAxis.a(10.0F, 0.0F, 0.0F);
        yAxis.e(true);

        yAxis.f((float) maxValue);
        yAxis.e((float) minValue);

        // With 14 labels and count 5 the ratio is 2.8; it is passed on only when it differs from
        // getScaleX(), and then divided by 0.9 (about 3.11).
        float scale = values.size() / (float) oneScreenXValCount;

        if (scale != chart.getScaleX()) {
            chart.b(0.0F);
            chart.b(scale / 0.9f);
        }
        chart.setData(data);

        // move to the index just before the trailing padding
        chart.a(values.size() - oneScreenXValCount / 2);

    }

    /**
     * Adds oneScreenXValCount / 2 blank labels at the end of values; yVals1 is left unchanged.
     */
    private void addLeadingPadding(ArrayList<p> values, ArrayList<Entry> yVals1) {
        int yValsSize = yVals1.size();

        // pad blank x values at the right side
        for (int i = 0; i < oneScreenXValCount / 2; i++) {
            values.add(new p("", false));
        }

    }

    /**
     * 重新定义Marker选中事件，不选中前后补白点的数值
     */
    @Override
    public void a(Entry e, int dataSetIndex, d h) {

        //exclude the leading padding; the trailing labels have no points
        int maxXVal = chart.getData().a(dataSetIndex).F();
        // Upper bound is one below the value read from the dataset; the lower bound skips the
        // front padding. In the example, taps at x 0 or 1 are dropped and x 2 reaches the listener
        // as 0.
        maxXVal = maxXVal - 1;
        int minXVal = oneScreenXValCount / 2;
        if (e.getXIndex() > maxXVal || e.getXIndex() < minXVal) {
            return;
        }
        if (listener != null) {
            listener.onValueSelected(e.getXIndex() - oneScreenXValCount / 2, dataSetIndex, h);//subtract the count of padding on the left side
        }
    }

    @Override
    public void a() {
        if (listener != null)
            listener.onNothingSelected();
    }


    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        this.listener = listener;
    }

}
