/*
 * Callback for a chart view to report a selected point by x index and data set index, or a cleared
 * selection.
 */
package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.c.d;

@Deprecated
public interface ChartValueListener {

    void onValueSelected(int xIndex, int dataSetIndex, d h);

    void onNothingSelected();
}
