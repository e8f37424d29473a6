package gz.calrovia.weidong.ui.chart.listener;

/**
 * Selection and scrolling on a history chart: a position, nothing, the start reached (load more),
 * or a click on the chart's slide.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(int position);

    void onNothingSelected();

    void onLoadMore();

    void onChartSlideClick();
}
