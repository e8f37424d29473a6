package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.c.d;

/**
 * Selection on the resting heart rate chart.
 */
public interface HeartChartSelectListener {

    void onValueSelected(int index, int dataSetIndex, d highlight);

    void onNothingSelected();
}
