/*
 * Draws highlights for a combined chart in two passes. First, for each renderer in a, bar and line
 * entries get their highlight draw points recomputed, and other renderer types fall back to the
 * base drawing. The bar and line passes paint nothing; they only write positions back into the
 * highlights through high.a. Then a dashed vertical line is stroked at each highlight's x.
 * setDashPattern only builds the effect, which reaches the paint inside the drawing loop, so a new
 * pattern shows on the next draw.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;

/**
 * 绘制组合组成highlight垂直线
 */

public class CombinedHighlightRenderer extends com.github.mikephil.charting.f.f {

    protected Paint highlightPaint = new Paint();
    private Path linePath = new Path();
    private float lineWidth = com.github.mikephil.charting.g.i.a(1f);
    private int lineColor = Color.WHITE;
    protected DashPathEffect dashEffect = null;

    public CombinedHighlightRenderer(CombinedChart chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Default dash is 3 on and 3 off, starting at phase 0.
        setDashPattern(3f, 3f, 0f);
        highlightPaint.setColor(lineColor);
        highlightPaint.setStrokeWidth(lineWidth);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDashPattern(float lineLength, float spaceLength, float phase) {
        dashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        // With no chart from b, nothing is drawn, not even the vertical lines.
        Chart chart = b.get();
        if (chart == null) {
            return;
        }
        // The bar and line passes each walk all indices, so several renderers of one kind repeat
        // the same work. Each renderer that is neither bar nor line triggers a full super.a call
        // of its own.
        for (com.github.mikephil.charting.f.g r : a) {
            if (r instanceof com.github.mikephil.charting.f.b){
                drawBarHighlights(indices);
            }else if (r instanceof com.github.mikephil.charting.f.j){
                drawLineHighlights(indices);
            }else{
                super.a(c, indices);
            }
        }

        // The line runs from y = 1 down to the full canvas height, not just the content area.
        float height = c.getHeight();
        for (com.github.mikephil.charting.c.d d : indices) {
            float x = d.i();
            highlightPaint.setPathEffect(dashEffect);
            linePath.reset();
            linePath.moveTo(x, 1f);
            linePath.lineTo(x, height);
            c.drawPath(linePath, highlightPaint);
        }
    }

    //region bar

    protected RectF barRect = new RectF();

    private void drawBarHighlights(com.github.mikephil.charting.c.d[] indices) {
        // The chart from b must be of this type or the cast throws ClassCastException.
        com.github.mikephil.charting.d.a.a chart = (com.github.mikephil.charting.d.a.a) b.get();
        com.github.mikephil.charting.data.a barData = chart.getBarData();

        for (com.github.mikephil.charting.c.d high : indices) {
            com.github.mikephil.charting.d.b.a set = barData.a(high.f());

            if (set == null || !set.o())
                continue;

            BarEntry e = set.e(high.a());

            if (!isValidEntry(e, set))
                continue;

            com.github.mikephil.charting.g.g trans = chart.a(set.v());

            j_2.setColor(set.i());

            j_2.setAlpha(set.g()); //透明度

            // Stacked handling needs both a non-negative stack index from high.g() and a stacked
            // entry. With g() = -1, a stacked bar is treated as a plain bar from 0 to its y.
            boolean isStack = (high.g() >= 0 && e.isStacked()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                // When chart.e() holds, the whole stack is spanned; for example, values {3, -2}
                // give y1 = 3 and y2 = -2. Otherwise only the highlighted segment's range is used.
                if (chart.e()) {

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

            // The rectangle is barData.a() wide, centred on the entry's x.
            drawBarRect(e.getX(), y1, y2, barData.a() / 2f, trans);

            // Only the top-centre of the rectangle is kept, as the highlight's draw point.
            setHighlightPosition(high, barRect);
        }
    }

    protected void drawBarRect(float x, float top, float bottom, float horizontalOffset, com.github.mikephil.charting.g.g trans) {

        // barRect is reused for every highlight, so its contents hold only until the next call. It
        // is built in value units and then handed to trans.a.
        barRect.set(x - horizontalOffset, top, x + horizontalOffset, bottom);

        trans.a(barRect, h.a());
    }

    protected void setHighlightPosition(com.github.mikephil.charting.c.d high, RectF barRect) {
        high.a(barRect.centerX(), barRect.top);
    }

    //endregion

    //region line

    public void drawLineHighlights(com.github.mikephil.charting.c.d[] mHighlightBuffer) {

        com.github.mikephil.charting.d.a.g wc = (com.github.mikephil.charting.d.a.g) b.get();
        l linedata = wc.getLineData();

        for (com.github.mikephil.charting.c.d high : mHighlightBuffer) {

            com.github.mikephil.charting.d.b.f set = linedata.a(high.f());

            if (set == null || !set.o())
                continue;

            Entry e = set.e(high.a());

            if (!isValidEntry(e, set))
                continue;

            com.github.mikephil.charting.g.g trans = wc.a(set.v());

            // y is scaled by h.a() before conversion, and the converted point becomes the
            // highlight's draw point.
            com.github.mikephil.charting.g.d position = trans.b(e.getX(), e.getY() * h.a());
            high.a((float) position.a, (float) position.b);

        }
    }

    /**
     * Rejects a null entry, or one whose set.b(e) value reaches set.E() scaled by h.b(). With E()
     * = 10 and h.b() = 0.5, values of 5 and above fail.
     */
    protected boolean isValidEntry(Entry e, com.github.mikephil.charting.d.b.b set) {

        if (e == null)
            return false;

        float pos = set.b(e);
        if (e == null || pos >= set.E() * h.b())
            return false;
        else
            return true;
    }
    //endregion
}
