/*
 * Bar chart renderer that draws each highlighted bar as a rounded rectangle. It can also draw a
 * dashed vertical line from a fixed originY to the bar's top edge. For each highlight it looks up
 * the data set and entry, works out the value range (the whole value or one stacked segment) and
 * passes it to a(...), then reads the bar rectangle from b_3 to draw both shapes. Line colour,
 * origin and dash pattern come from setters; the dash defaults to 3 on, 3 off.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import com.github.mikephil.charting.data.BarEntry;

@SuppressWarnings("ALL")
public class DashedHighlightRenderer extends com.github.mikephil.charting.f.b {
    /**
     * Reused for every highlighted bar instead of allocating a RectF per draw.
     */
    private RectF bounds = new RectF();

    //是否绘制高亮竖线
    private boolean drawHighlightLine = true;


    //虚线间隔和空白的效果
    protected DashPathEffect dashEffect = null;

    protected Paint linePaint = new Paint();

    protected Path linePath = new Path();

    protected float lineWidth = 1;

    private int highlightColor = Color.WHITE;

    /**
     * Screen y at which the highlight line starts; 0 until setOriginY is called.
     */
    protected int originY = 0;

    public DashedHighlightRenderer(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        lineWidth = com.github.mikephil.charting.g.i.a(1);
        setDashPattern(3f, 3f, 0f);
    }

    public void setDrawHighlightLine(boolean drawHighlightLine) {
        this.drawHighlightLine = drawHighlightLine;
    }

    /**
     * Replaces the plain bar rectangle with a rounded one using the given corner radius for both
     * axes.
     */
    @Override
    protected void a(Canvas c, Paint mRenderPaint, float left, float top, float right, float bottom, float radius) {
        bounds.set(left, top, right, bottom);
        c.drawRoundRect(bounds, radius, radius, mRenderPaint);
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {

        com.github.mikephil.charting.data.a barData = a.getBarData();

        // A highlight is skipped without drawing when its data set is missing or o() is false, its
        // entry is not found, or a(e, set) rejects it.
        for (com.github.mikephil.charting.c.d high : indices) {
            com.github.mikephil.charting.d.b.a set = barData.a(high.f());
            if (set == null || !set.o())
                continue;
            BarEntry e = set.e(high.a());
            if (e == null) continue;
            if (!a(e, set)) continue;
            com.github.mikephil.charting.g.g trans = a.a(set.v());
            j_2.setColor(set.i());
            j_2.setAlpha(set.g());

            float time = 0;
            float phaseY = 0;
            float groupSpace = barData.a();
            // For a stacked entry with a stack index, the range is either the full positive and
            // negative sums (when a.e() is true) or the segment at index g(). Otherwise it is just
            // the entry's y.
            if (high.g() >= 0 && e.isStacked()) {
                if (a.e()) {
                    time = e.getPositiveSum();
                    phaseY = -e.getNegativeSum();
                } else {
                    com.github.mikephil.charting.c.j range = e.getRanges()[high.g()];
                    time = range.a;
                    phaseY = range.b;
                }
            } else {
                time = e.getY();
            }
            a(e.getX(), time, phaseY, groupSpace / 2f, trans);
            // Half the rectangle's width, so left plus this is the bar's middle; left 100 and
            // right 140 put the line at x=120.
            float centerX = (b_3.right - b_3.left) / 2;
            if (drawHighlightLine) {
                drawHighlightLine(c, b_3.left + centerX, b_3.top, set);
            }
            // The bar is drawn after the line, so it covers the line where they overlap.
            a(high, b_3);
            a(c, j_2, b_3.left, b_3.top, b_3.right, b_3.bottom, f);
        }
    }

    /**
     * 设置 虚线的间隔和空白
     */
    public void setDashPattern(float intervalOn, float intervalOff, float phase) {
        dashEffect = new DashPathEffect(new float[]{
                intervalOn, intervalOff
        }, phase);
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public void setHighlightColor(@ColorInt int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * 高亮选中的柱子的线
     */
    protected void drawHighlightLine(Canvas c, float centerX, float endY, com.github.mikephil.charting.d.b.a set) {
        linePaint.setColor(highlightColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(dashEffect);

        linePath.reset();
        linePath.moveTo(centerX, originY);
        linePath.lineTo(centerX, endY);
        c.drawPath(linePath, linePaint);
    }


}
