/*
 * Draws each visible DoubleLine data set as one filled outline shaped like a run of steps: the top
 * edge follows each bar's top, the bottom edge comes back along the bar bottoms, and every corner
 * is rounded with a quadratic curve. drawDataSet builds bar rectangles from entry values and
 * lengths and publishes them to the chart. It turns them into an ordered ring of corner points,
 * cached per set, then walks the points into a path filled with the set's gradient. clearCache
 * must run when the data changes, or the old outline and rectangles stay in use. Highlights draw a
 * vertical line from y 0 down to the highlighted bar's top edge.
 */
package com.calrovia.uilib.chart.sleep;

import com.calrovia.chart.sleep.DoubleLineEntry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.d.b.h;
import com.github.mikephil.charting.f.l;
import com.github.mikephil.charting.g.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DoubleLineGradientRenderer extends l {
    private Path path;
    private Paint paint;

    /**
     * Keyed by data set instance; a set stays cached until clearCache, even if its entries or the
     * viewport change.
     */
    private HashMap<IDoubleLineSet,List<PointF>> cachedPoints = new HashMap<>();

    protected DoubleLineChartView chart;

    public DoubleLineGradientRenderer(DoubleLineChartView chart, com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void a(Canvas canvas) {
        DoubleLineData data = chart.getDoubleLineData();

        for (IDoubleLineSet set : data.i()) {
            if (set.u()) {
                drawDataSet(canvas, set);
            }
        }
    }

    private void drawDataSet(Canvas canvas, IDoubleLineSet set) {
        if (set.E() == 0)
            return;

        List<PointF> points = cachedPoints.get(set);

        // An empty cached list counts as a miss, so the outline is rebuilt.
        if (points == null || points.isEmpty()) {
            List<RectF> barRects = computeBarRects(set);
            // Highlighting reads this list, so it stays null until a set has been drawn once.
            chart.setRectFList(barRects);
            List<PointF> pointsTop = computePoints(barRects, true, set);
            List<PointF> pointsBottom = computePoints(barRects, false, set);
            points = new ArrayList<>();
            points.addAll(pointsTop);
            // Bottom points are reversed so the ring runs left to right along the top and right to
            // left along the bottom: two bars give four top points at indices 0 to 3 and four
            // bottom points at indices 4 to 7.
            Collections.reverse(pointsBottom);
            points.addAll(pointsBottom);

            PointF pointF1 = points.get(0);
            PointF pointF2 = points.get(1);
            double range = Math.abs(pointF1.x - pointF2.x);
            float offset = (float) Math.min(range / 2, set.getMaxCornerRadius());
            // The closing point sits below the first top corner by the same capped offset the path
            // starts from, and nothing is drawn to it. It only acts as pointNext for the last
            // bottom point, whose corner then curves upward, and the fill closes the contour back
            // to the start. With two bars it is index 8 of nine points.
            PointF pointF3 = new PointF(pointsTop.get(0).x, pointsTop.get(0).y + offset);
            points.add(pointF3);

            // add cache
            cachedPoints.put(set, points);
        }

        path.reset();

        paint.setColor(set.l());
        // DoubleLineDataSet answers with its cached gradient, so the tile mode passed here only
        // matters when the gradient is first built.
        paint.setShader(set.a(p, null, 0, Shader.TileMode.REPEAT));
        paint.setStrokeWidth(set.getLineWidth());

        for (int i = 0; i < points.size(); i++) {

            // The path starts one offset below the first top corner and curves through it to one
            // offset right, rounding the outline's top-left corner; points.get(1) always exists
            // because each bar adds two points.
            if (i == 0) {
                PointF pointF1 = points.get(i);
                PointF pointF2 = points.get(1);
                float range = pointF1.x - pointF2.x;
                float offset = computeEdgeOffset(range, set);
                float startX = pointF1.x;
                float startY = pointF1.y + offset;
                path.moveTo(startX, startY);
                path.quadTo(pointF1.x, pointF1.y, pointF1.x + offset, pointF1.y);
                continue;
            }

            // With nine points size/2 is 4, so indices 1 to 3 are the top run, drawn rightward,
            // and indices from 4 on are the bottom run, drawn leftward; this decides which side of
            // a corner each curve ends on.
            boolean leftCorner = i < points.size() / 2;

            PointF pointTo = points.get(i - 1);

            PointF pointEnd = points.get(i);

            PointF pointNext = null;
            if (i + 1 < points.size()) {
                pointNext = points.get(i + 1);
            }

            // A horizontal step stops one offset short of its end, before it on the rightward top
            // run and after it on the leftward bottom run, then curves up or down toward the next
            // point. A vertical step stops one offset short in its direction of travel and curves
            // right on the top run or left on the bottom run. The last point has no pointNext and
            // draws nothing.
            if (pointEnd.y == pointTo.y && pointNext != null) {
                float range = pointEnd.x - pointTo.x;
                float offset = computeEdgeOffset(range, set);
                if (leftCorner) {
                    path.lineTo(pointEnd.x - offset, pointEnd.y);
                    if (pointNext.y > pointEnd.y) {
                        path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x, pointEnd.y + offset);
                    } else {
                        path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x, pointEnd.y - offset);
                    }
                } else {
                    path.lineTo(pointEnd.x + offset, pointEnd.y);
                    if (pointNext.y > pointEnd.y) {
                        path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x, pointEnd.y + offset);
                    } else {
                        path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x, pointEnd.y - offset);
                    }
                }
            } else if (pointEnd.x == pointTo.x && pointNext != null) {
                // For a vertical step the corner size comes from the horizontal run that follows
                // it.
                float range = pointEnd.x - pointNext.x;
                float offset = computeEdgeOffset(range, set);
                if (pointTo.y > pointEnd.y) {
                    path.lineTo(pointEnd.x, pointEnd.y + offset);
                } else {
                    path.lineTo(pointEnd.x, pointEnd.y - offset);
                }
                if (leftCorner) {
                    path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x + offset, pointEnd.y);
                } else {
                    path.quadTo(pointEnd.x, pointEnd.y, pointEnd.x - offset, pointEnd.y);
                }
            }
        }

        canvas.drawPath(path, paint);
    }

    /**
     * Returns half the segment length capped at getMaxCornerRadius, so the two corners of a short
     * segment meet instead of overlapping: with a cap of 6, a length of 8 gives 4 and a length of
     * -20 gives 6.
     */
    private float computeEdgeOffset(float range, IDoubleLineSet set) {
        // limit max offset
        double absRange = Math.abs(range);
        float offset = (float) Math.min(absRange / 2, set.getMaxCornerRadius());
        return offset;
    }

    public void clearCache() {
        cachedPoints.clear();
    }

    @Override
    public void c(Canvas canvas) {
    }

    @Override
    public void b(Canvas canvas) {

    }

    @Override
    public void a() {

    }

    protected List<RectF> computeBarRects(IDoubleLineSet set) {
        // Each bar is one barHeight tall, p.k() divided by set.H(). Its top is p.f() plus p.k()
        // minus y times barHeight, so a larger y sits higher: with p.k() 700 and H() 7, barHeight
        // is 100 and an entry with y 2 spans p.f()+500 to p.f()+600.
        float barHeight = p.k() / set.H();
        int entryCount = set.E();
        int countLen = 0;
        for (int i = 0; i < entryCount; i++) {
            DoubleLineEntry entry = set.k(i);
            countLen += entry.getLen();
        }

        // Bars share p.j() in proportion to their lengths, laid left to right from p.b(): lengths
        // 2, 3 and 5 make ten units, so the bars take 2/10, 3/10 and 5/10 of p.j(). The max keeps
        // a zero total length out of the divisor.
        float unitLen = p.j() / Math.max(1, countLen);

        List<RectF> barRects = new ArrayList();
        float currentMaxy = p.b();
        for (int i = 0; i < entryCount; i++) {
            DoubleLineEntry entry = set.k(i);
            float top = p.f() + p.k() - entry.getY() * barHeight;
            float bottom = top + barHeight;

            float left = currentMaxy;
            currentMaxy = currentMaxy + entry.getLen() * unitLen;
            float right = currentMaxy;

            RectF barRect = new RectF(left, top, right, bottom);
            barRects.add(barRect);
        }

        return barRects;
    }

    public List<PointF> computePoints(List<RectF> barRects, boolean up, IDoubleLineSet set) {
        List<PointF> pointFS = new ArrayList<>();
        float cornerOffset = set.getCornerOffset();
        for (int i = 0; i < barRects.size(); i++) {
            RectF rectF = barRects.get(i);
            PointF startPoint = new PointF();
            PointF endPoint = new PointF();

            startPoint.x = rectF.left;
            endPoint.x = rectF.right;

            if (up) {
                startPoint.y = rectF.top;
                endPoint.y = rectF.top;
            } else {
                startPoint.y = rectF.bottom;
                endPoint.y = rectF.bottom;
                RectF leftRectF = i == 0 ? null : barRects.get(i - 1);
                RectF rightRectF = i < barRects.size() - 1 ? barRects.get(i + 1) : null;
                if (leftRectF != null) {
                    // When this bar sits lower than its left neighbour, its bottom start shifts
                    // left, and the neighbour's bottom end also shifts left because its right
                    // neighbour is lower; otherwise both shift right. Either way the two bottom
                    // points share an x and form a vertical step that is cornerOffset away from
                    // the top joint. The outer ends of the first and last bars stay unshifted.
                    if (rectF.top > leftRectF.top) {
                        startPoint.x = rectF.left - cornerOffset;
                    } else {
                        startPoint.x = rectF.left + cornerOffset;
                    }
                } else {
                    startPoint.x = rectF.left;
                }

                if (rightRectF != null) {
                    if (rightRectF.top > rectF.top) {
                        endPoint.x = rectF.right - cornerOffset;
                    } else {
                        endPoint.x = rectF.right + cornerOffset;
                    }
                } else {
                    endPoint.x = rectF.right;
                }
            }
            pointFS.add(startPoint);
            pointFS.add(endPoint);
        }

        return pointFS;
    }


    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] highlights) {
        if (highlights == null || highlights.length == 0)
            return;

        DoubleLineData sleepData = chart.getDoubleLineData();

        for (com.github.mikephil.charting.c.d h : highlights) {
            // The highlight's a() value, truncated, indexes the chart's bar rectangles, and that
            // bar's top is where the vertical line ends.
            int index = (int) h.a();

            // A missing rectangle list, an out-of-range index or a failed set lookup throws; only
            // that highlight is skipped and the rest still draw.
            try {
                List<RectF> rectFList = chart.getRectFList();
                RectF rectF = rectFList.get(index);
                float limityY = rectF.top;

                IDoubleLineSet set = sleepData.a(h.f());
                a(c, h.i(), limityY, set);
            } catch (Exception e) {
                continue;
            }
        }
    }

    @Override
    protected void a(Canvas c, float x, float y, h set) {
        j_2.setColor(set.i());
        j_2.setStrokeWidth(set.W());
        j_2.setPathEffect(set.Y());

        // draw vertical highlight lines
        if (set.U()) {
            o.reset();
            float starty = 0;
            o.moveTo(x, starty);
            o.lineTo(x, y);
            c.drawPath(o, j_2);
        }

    }
}
