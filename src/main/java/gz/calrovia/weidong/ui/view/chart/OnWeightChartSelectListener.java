package gz.calrovia.weidong.ui.view.chart;

/**
 * Selection on the weight history chart: ChartValueListener under the name WeightHistoryActivity
 * implements (the first argument is the entry's x index).
 */
public interface OnWeightChartSelectListener extends ChartValueListener {
}
