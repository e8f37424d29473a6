/*
 * Single-method callback; AppLineChart.invokeCallback calls it when a listener is given.
 */
package gz.calrovia.weidong.ui.chart.listener;

public interface ChartDataListener {

    void onDataLoaded();

}
