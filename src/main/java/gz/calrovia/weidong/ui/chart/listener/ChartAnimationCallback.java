package gz.calrovia.weidong.ui.chart.listener;

/**
 * Called when a chart's appearing animation has ended.
 */
public interface ChartAnimationCallback {

    void onAnimationEnd();
}
