/*
 * Draws the highlighted bar of a sleep bar chart for each highlight whose entry is itself flagged
 * highlighted. It builds the bar rectangle and draws a dashed vertical line in two segments that
 * leave a gap over the bar. It then fills the bar with the set's colour and alpha. The upper
 * segment starts at the height reported by a SleepBaseMarkerView marker, and the lower one ends
 * 10dp below the content bottom. The dash effect goes onto the paint as soon as setDashPattern
 * runs.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.ui.chart.marker.SleepBaseMarkerView;

/**
 * 绘制highlight垂直线
 */

public class SleepBarHighlightRenderer extends com.github.mikephil.charting.f.b {

    protected Paint highlightPaint = new Paint();
    private Path linePath = new Path();
    private float lineWidth = com.github.mikephil.charting.g.i.a(1f);
    private int lineColor = Color.WHITE;
    protected DashPathEffect dashEffect = null;

    public SleepBarHighlightRenderer(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        setDashPattern(3f, 3f, 0f);
        highlightPaint.setColor(lineColor);
        highlightPaint.setStrokeWidth(lineWidth);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDashPattern(float lineLength, float spaceLength, float phase) {
        dashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
        highlightPaint.setPathEffect(dashEffect);
    }

    //region bar

    protected RectF barRect = new RectF();

    @Override
    protected void a(Canvas c, com.github.mikephil.charting.d.b.a dataSet, int index) {
        // Delegates unchanged to the base drawing.
        super.a(c, dataSet, index);
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {

        com.github.mikephil.charting.data.a barData = a.getBarData();
        // Read once per draw and shared by all highlights; it is 0 when there is no
        // SleepBaseMarkerView.
        int markerHeight = getMarkerHeight();

        for (com.github.mikephil.charting.c.d high : indices) {

            com.github.mikephil.charting.d.b.a set = barData.a(high.f());

            if (set == null || !set.o())
                continue;

            BarEntry e = set.e(high.a());

            // Beyond the checks in a(e, set), the entry must report isHighlighted, so a highlight
            // on its own draws nothing.
            if (e == null || !a(e, set) || !e.isHighlighted())
                continue;

            com.github.mikephil.charting.g.g trans = a.a(set.v());

            j_2.setColor(set.i());

            j_2.setAlpha(set.g()); //透明度

            // Stacked handling needs a non-negative high.g() and a stacked entry; otherwise the
            // bar runs from 0 to e.getY().
            boolean isStack = (high.g() >= 0 && e.isStacked()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                if (a.e()) {

                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();
                } else {

                    com.github.mikephil.charting.c.j range = e.getRanges()[high.g()];

                    y1 = range.a;
                    y2 = range.b;
                }
            } else {

                y1 = e.getY();
                y2 = 0f;
            }

            // This call goes to the override below, which fills barRect.
            a(e.getX(), y1, y2, barData.a() / 2f, trans);

            a(high, barRect);

            //画垂直线
            final float x = high.i();
            // Four points form two segments. For example, markerHeight 40, bar top 100, bar bottom
            // 300 and content bottom 500 give one segment from 40 to 100 and another from 300 to
            // 500 plus 10dp.
            c.drawLines(new float[]{x,markerHeight, x,barRect.top,x,barRect.bottom, x,a.getContentRect().bottom + DisplayUtils.dp2px(10f)}, highlightPaint);
            a(c, j_2, barRect.left, barRect.top, barRect.right, barRect.bottom, f);

        }


    }

    /**
     * Any exception while reading the marker is printed and 0 is returned.
     */
    private int getMarkerHeight() {
        int markerHeight = 0;
        try {
            com.github.mikephil.charting.components.d marker = ((Chart) a).getMarker();
            if (marker instanceof SleepBaseMarkerView) {
                markerHeight = ((SleepBaseMarkerView) marker).getMarkHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return markerHeight;
    }

    @Override
    protected void a(float x, float top, float bottom, float horizontalOffset, com.github.mikephil.charting.g.g trans) {
        // barRect is built in value units, with left at x plus the offset and right at x minus it,
        // then passed to trans.a.
        barRect.set(x +horizontalOffset, top, x -horizontalOffset, bottom);
        trans.a(barRect, h.a());
    }

    //endregion

}
