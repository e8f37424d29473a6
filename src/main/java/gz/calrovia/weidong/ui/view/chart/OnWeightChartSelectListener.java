package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.c.d;

/**
 * Selection on the weight history chart.
 */
public interface OnWeightChartSelectListener {

    void onValueSelected(int dataSetIndex, int xIndex, d h);

    void onNothingSelected();
}
