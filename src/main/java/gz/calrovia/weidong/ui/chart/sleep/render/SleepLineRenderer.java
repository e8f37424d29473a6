/*
 * Renders a sleep line chart: a smoothed cubic line, a circle for each visible entry, and
 * fillPaint rectangles over the strips outside viewPortHandler.g() and h(). setRange marks an
 * inclusive x range. Entries outside it get highlightColor circles, and segments touching entries
 * within 5 x-units outside it are traced into clipPath and drawn in highlightColor over the line.
 * drawLinePath builds linePath, fillPath and clipPath in a single walk over the entries in
 * xBounds, and invalid entries break the line into pieces. drawHighlights draws one circle per
 * highlighted entry whose position lies between g() and h().
 */
package gz.calrovia.weidong.ui.chart.sleep.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.d.b.h;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.g.j;

import com.calrovia.common.utils.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

import java.util.List;

public class SleepLineRenderer extends SmoothLineRenderer {

    public SleepLineRenderer(g chart, com.github.mikephil.charting.animation.a animator, j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Fill for the strips painted by draw, in the sleep main colour resource.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(CalroviaApplication.getInstance(), R.color.sleep_main_color));
    }

    private float[] point = new float[2];
    @Override
    protected void drawData(Canvas c) {
        // linePaint is borrowed for the dots here. drawLinePath sets it back to STROKE before
        // stroking the line.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        float phaseY = mAnimator.a();
        point[0] = 0;
        point[1] = 0;
        List<f> dataSets = chart.getLineData().i();
        for (int i = 0; i < dataSets.size(); i++) {
            f set = dataSets.get(i);
            if (!set.u() || !set.B())
                continue;
            if (set.E() == 0)
                continue;
            circlePaint.setColor(set.L());
            com.github.mikephil.charting.g.g trans = chart.a(set.v());
            xBounds.a(chart, set);
            float circleRadius = set.d();
            // Inclusive last index. For example, xBounds.a 10 with c 5 visits entries 10 through
            // 15.
            int entryCount = xBounds.c + xBounds.a;
            int j = xBounds.a;
            for (; j <= entryCount; j++) {
                Entry e = set.k(j);
                if (e == null)
                    break;
                point[0] = e.getX();
                point[1] = e.getY() * phaseY;
                trans.a(point);
                // Failing viewPortHandler.h ends the loop for this set, while failing g or f only
                // skips this entry.
                if (!viewPortHandler.h(point[0]))
                    break;
                if (!viewPortHandler.g(point[0]) || !viewPortHandler.f(point[1]))
                    continue;
                // Colour from set.a at the entry's x truncated to int. Outside the range given to
                // setRange, highlightColor replaces it.
                int pixelIndex=set.a((int) e.getX());
                linePaint.setColor(pixelIndex);
                if(isInRange(e.getX())){
                    linePaint.setColor(pixelIndex);
                }else{
                    linePaint.setColor(highlightColor);
                }
                c.drawCircle(point[0], point[1], circleRadius,
                        linePaint);
            }
        }
    }

    private float highlightStart=-1f;
    private float highlightEnd=-1f;
    private boolean enabled=false;
    private int startIndex=-1;

    public void setHighlight(float start,float end){
        highlightStart=start;
        highlightEnd=end;
    }

    /**
     * Inclusive x range from setRange. A negative start means no range, and then every x counts as
     * inside.
     */
    private int rangeStart=-1;
    private int rangeEnd=-1;

    public int getRangeStart() {
        return rangeStart;
    }

    public void setRange(int start, int end){
        this.rangeStart=start;
        this.rangeEnd=end;
    }

    /**
     * For example, with range 10..20, x = 10 and x = 20 are inside and 9.5 is not. rangeEnd is not
     * checked when rangeStart is negative.
     */
    public boolean isInRange(float entry){
        if(rangeStart<0)
            return true;
        if(rangeStart<=entry&&entry<=rangeEnd)
            return true;
        return false;
    }

    /**
     * True only for an x outside the range but within 5 of it. With range 10..20, x = 7 and x = 25
     * are excluded, x = 4 and x = 26 are not, and no range at all gives false.
     */
    private boolean isExcluded(float x){
        boolean inRange=isInRange(x);
        if(!inRange){
            if(rangeStart>=0){
                if(x<rangeStart-5||x>rangeEnd+5){
                    return false;
                }
            }
        }
        return !inRange;
    }

    @Override
    protected void drawDataSetSmooth(Canvas c, f dataSet) {
        super.drawDataSetSmooth(c, dataSet);
    }

    /**
     * Holds only the segments that touch excluded entries, in the same coordinates as linePath.
     */
    protected Path clipPath = new Path();
    RectF clipRect = new RectF();
    private Paint fillPaint = new Paint();
    private int highlightColor = 0xff8b8b8b;

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        // Covers everything super.draw painted from x = 0 to 1dp before viewPortHandler.g(),
        // between y = 0 and viewPortHandler.n().
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.bottom = viewPortHandler.n();
        clipRect.right = viewPortHandler.g() - DisplayUtils.dp2px(1);
        c.drawRect(clipRect, fillPaint);
        // offset right
        clipRect.left = viewPortHandler.h() + DisplayUtils.dp2px(1);
        clipRect.right = viewPortHandler.o();
        c.drawRect(clipRect, fillPaint);
    }



    /**
     * Paths are built from raw x and phase-scaled y, and are handed to trans.a only just before
     * they are drawn.
     */
    @Override
    protected void drawLinePath(f dataSet) {
        float phaseY = mAnimator.a();
        com.github.mikephil.charting.g.g trans =
                chart.a(dataSet.v());
        xBounds
                .a(chart, dataSet);
        fillPath.reset();
        linePath.reset();
        clipPath.reset();
        // x where the open clip run began; -1 when none has begun.
        float clipBeginX=-1f;
        // With xBounds.c below 1 all three paths stay empty.
        if (xBounds.c >= 1) {
            Entry e = dataSet.k(xBounds.a);
            linePath.moveTo(e.getX(), e.getY() * phaseY);
            // True only when the first entry starts a run, and cleared by any segment with neither
            // end excluded. While true, it limits the moveTo calls below.
            boolean clipping = false;
            if (!e.isInvalid()) {
                // The fill starts at y 0 under the first entry so it can close down to the
                // baseline.
                fillPath.moveTo(e.getX(), 0);
                fillPath.lineTo(e.getX(), e.getY() * phaseY);
                if (isExcluded(e.getX())) {
                    clipBeginX=e.getX();
                    clipPath.moveTo(e.getX(), e.getY() * phaseY);
                    clipping=true;
                }
            }
            float math[] = new float[2];
            math[0]=e.getX();
            math[1]=e.getY();
            trans.a(math);
            // Set by an invalid entry so the next valid one starts a fresh subpath instead of
            // curving across the gap.
            boolean prevDashed = false;
            // create a new path
            for (int x = xBounds.a + 1; x <= xBounds.c
                    + xBounds.a; x++) {
                Entry prev = dataSet.k(x - 1);
                Entry cur = dataSet.k(x);
                // Closes the fill down to 0 at prev and leaves linePath as it is, which leaves a
                // gap in the line.
                if (cur.isInvalid()) {
                    fillPath.lineTo(prev.getX(), prev.getY() * phaseY);
                    fillPath.lineTo(prev.getX(), 0);
                    prevDashed = true;
                } else if (smoothed && prevDashed) {
                    linePath.moveTo(cur.getX(), cur.getY() * phaseY);
                    if(isExcluded(prev.getX())){
                        clipBeginX=cur.getX();
                        clipPath.moveTo(cur.getX(), cur.getY() * phaseY);
                    }
                    fillPath.moveTo(cur.getX(), 0);
                    fillPath.lineTo(cur.getX(), cur.getY() * phaseY);
                    math[0]=cur.getX();
                    math[1]=cur.getY();
                    trans.a(math);
                    prevDashed = false;
                } else {
                    // With prev invalid, the curve has zero length at cur, so nothing bridges the
                    // gap.
                    if (prev.isInvalid()) {
                        prev = cur;
                    }

                    // Both control points share the x midpoint, using prev's y and then cur's y,
                    // which flattens the curve at each entry. For example, x values 4 and 6 give
                    // cpx 5.
                    float cpx = (prev.getX() + (cur.getX() - prev.getX()) / 2);

                    fillPath.cubicTo(cpx, prev.getY() * phaseY,
                            cpx, cur.getY() * phaseY, cur.getX(),
                            cur.getY() * phaseY);

                    boolean curInvaild=isExcluded(cur.getX());
                    boolean prevInVaild=isExcluded(prev.getX());
                    // A segment goes into clipPath when either end is excluded. Inside an open
                    // run, prev gets a new moveTo only when it is more than 1 x-unit from
                    // clipBeginX.
                    if(curInvaild||prevInVaild){
                        if(!clipping){
                            clipPath.moveTo(prev.getX(), prev.getY() * phaseY);
                        }else{
                            if(clipBeginX>=0){
                                if (Math.abs(prev.getX() - clipBeginX) > 1) {
                                    clipPath.moveTo(prev.getX(), prev.getY() * phaseY);
                                }
                            }
                        }
                        clipPath.cubicTo(cpx, prev.getY() * phaseY, cpx, cur.getY() * phaseY, cur.getX(),
                                cur.getY() * phaseY);
                    }else{
                        clipping=false;
                    }
                    linePath.cubicTo(cpx, prev.getY() * phaseY,
                            cpx, cur.getY() * phaseY, cur.getX(),
                            cur.getY() * phaseY);
                }
            }
        }

        if (dataSet.T()) {
            drawCubicFill(bitmapCanvas, dataSet, fillPath, trans, xBounds);
        }

        // STROKE here undoes the FILL style left by drawData.
        linePaint.setColor(dataSet.l());
        linePaint.setStyle(Paint.Style.STROKE);
        trans.a(linePath);
        bitmapCanvas.drawPath(linePath, linePaint);
        // Drawn after linePath so the highlightColor segments sit on top, and drawn only when a
        // range is set.
        if(rangeStart>=0){
            trans.a(clipPath);
            linePaint.setColor(highlightColor);
            bitmapCanvas.drawPath(clipPath, linePaint);
        }
        linePaint.setPathEffect(null);
    }

    float[] pixelPoint=new float[2];

    private int offsetPx=DisplayUtils.dp2px(15);

    @Override
    protected void drawHighlightCross(Canvas c, float pixelX, float pixelY, h highlight) {
        // The cross is drawn only when viewPortHandler.e(pixelX) holds, using viewPortHandler.i()
        // plus 15dp as y instead of the entry's y.
        if(viewPortHandler.e(pixelX)) {
            // draw the lines
            super.drawHighlightCross(c, pixelX, viewPortHandler.i() + offsetPx, highlight);
        }
    }

    @Override
    public void drawHighlights(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        super.drawHighlights(c, indices);
        l lineData = chart.getLineData();
        for(com.github.mikephil.charting.c.d highlight:indices){
            f dataSet=lineData.a(highlight.f());
            if(dataSet==null||!dataSet.o())
                continue;
            Entry entry=dataSet.e(highlight.a());
            if (!isValidEntry(entry, dataSet))
                continue;
            com.github.mikephil.charting.g.g trans = chart.a(dataSet.v());
            com.github.mikephil.charting.g.d dpix=trans.b(entry.getX(),entry.getY()*mAnimator.a());
            float circleRadius = dataSet.d();
            if(dpix.a<viewPortHandler.g()){
                continue;
            }
            if(dpix.a>=viewPortHandler.h()){
                continue;
            }
            circlePaint.setColor(dataSet.a((int) entry.getX()));
            c.drawCircle(
                    (float) dpix.a,
                    (float) dpix.b,
                    circleRadius,
                    circlePaint);

        }

    }
}
