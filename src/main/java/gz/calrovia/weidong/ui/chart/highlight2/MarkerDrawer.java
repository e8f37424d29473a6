/*
 * Callback that draws a custom value marker at a screen point, given the entry, its value and its
 * data set index.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

public interface MarkerDrawer {

    void drawMarker(Canvas c, float x, float y, float entryValue, Entry entry, int dataSetIndex, com.github.mikephil.charting.g.j viewPortHandler);
}
