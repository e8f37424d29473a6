/*
 * Events AppLineChart forwards: cleared selection, selected x index, drag end, and drag end at
 * index 0.
 */
package gz.calrovia.weidong.ui.chart.listener;

public interface ChartValueListener {
    void onNothingSelected();
    void onItemSelected(int position);
    void onDragged();
    void onDragToStart();
}
