package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.c.d;

/**
 * Selection on a history chart: the x index of the day (padding removed) or nothing.
 */
public interface HistoryValueSelectedListener {

    void onValueSelected(int xIndex, int dataSetIndex, d h);

    void onNothingSelected();
}
