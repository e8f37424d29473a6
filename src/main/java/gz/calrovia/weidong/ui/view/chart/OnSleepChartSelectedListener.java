package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.c.d;

/**
 * Selection on the sleep statistics chart: the index of the day, its raw x index, or nothing.
 */
public interface OnSleepChartSelectedListener {

    void onChartValueSelected(int index, int rawXIndex, d e);

    void onNothingSelected();
}
