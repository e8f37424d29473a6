/*
 * Base class for chart markers. It keeps the chart, inflates the given layout and binds subclass
 * views through initViews in its constructor. By default it pins the marker to the top edge,
 * clamped horizontally within the chart. The a(Entry, d) override fills the content through
 * refreshMarkerContent before handing on to MarkerView. The last drawn position is kept in
 * markerX/markerY so that isPointInside can hit-test touches.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.e;

public abstract class LSMarkerView extends MarkerView {

    protected Chart chart;
    protected float markerX;
    protected float markerY;
    e offset = new e();

    public LSMarkerView(Context context, Chart chart, int layoutResource) {
        super(context, layoutResource);
        this.chart = chart;
        // initViews runs before the subclass constructor body and before its field initializers.
        // Subclass fields assigned there must therefore have no initializers, or those would
        // overwrite the bound views.
        initViews();
    }

    @Override
    public Chart getChartView() {
        return chart;
    }

    @Override
    public e getOffset() {
        return offset;
    }

    @Override
    public e a(float posX, float posY) {
        return offset;
    }

    @Override
    public void a(Entry e, d highlight) {
        refreshMarkerContent(e, highlight);
        super.a(e, highlight);
    }

    public abstract void initViews();

    public abstract void refreshMarkerContent(Entry e, d highlight);

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        // The marker is centred on posX, then clamped so its left edge stays between 0 and the
        // chart width minus the marker width. For example, posX 20, marker width 100 and chart
        // width 400 give max(0, -30) = 0. posY is ignored and the marker always sits at the top.
        markerX = Math.min(Math.max(0, posX - getWidth()/2), chart.getWidth() - getWidth());
        markerY = 0;
        super.a(canvas, markerX, markerY);
    }

    public boolean isPointInside(float pointX, float pointY) {
        // Comparisons are strict, so a point exactly on an edge counts as outside. The bounds are
        // those of the last draw.
        return (pointX > markerX && pointX < markerX+getWidth()) && (pointY > markerY && pointY < markerY + getHeight());
    }
}
