/*
 * Draws the aerobics line's point dots and highlight dots on top of SmoothLineRenderer. The
 * overridden d method paints two filled circles for each entry in the range read from g, and
 * drawHighlighted draws a cached dot bitmap at each highlighted positive entry before its
 * highlight line. createDotBitmap stores the bitmap for a color in the inherited bitmap field,
 * which drawBitmapAt then draws, so the two must be called in that order for each dot.
 */
package gz.calrovia.weidong.ui.activity.aerobics.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AerobicsLineRenderer extends SmoothLineRenderer {
    public AerobicsLineRenderer(g chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // circlePaint is already assigned here because field initializers run before the rest of
        // the constructor body.
        circlePaint.setAntiAlias(true);
    }

    /**
     * Reused for every point in d, so each transform writes into the same two slots.
     */
    private float[] pointBuffer = new float[2];
    /**
     * One bitmap per color, created on first use and kept for later highlights.
     */
    Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    private Paint circlePaint = new Paint();

    @Override
    protected void d(Canvas c) {
        float phaseY = h.a();
        pointBuffer[0] = 0;
        pointBuffer[1] = 0;
        List<f> dataSets = a.getLineData().i();
        for (int i = 0; i < dataSets.size(); i++) {
            f dataSet = dataSets.get(i);
            // Skips a data set when any of its three flag checks fails or E() returns 0.
            if (!dataSet.u() || !dataSet.B() || dataSet.E() == 0) continue;
            b_3.setColor(dataSet.L());
            Transformer trans = a.a(dataSet.v());
            g.a(a, dataSet);
            int max = g.c + g.a;
            // Runs from g.a through g.a + g.c inclusive; a null entry ends the loop early.
            for (int j = g.a; j <= max; j++) {
                Entry e = dataSet.k(j);
                if (e == null)
                    break;
                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * phaseY;
                trans.a(pointBuffer);
                // Failing p.h ends this data set's loop, while failing p.g or p.f only skips this
                // point.
                if (!p.h(pointBuffer[0]))
                    break;
                if (!p.g(pointBuffer[0]) || !p.f(pointBuffer[1])) {
                    continue;
                }
                float x = pointBuffer[0];
                float y = pointBuffer[1];
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(dataSet.L());
                // The second circle is painted over this one with a radius smaller by dataSet.e(),
                // so when that is positive this colour shows as a ring; the inner colour is picked
                // by j modulo dataSet.D().
                c.drawCircle(x, y, dataSet.d() + dataSet.e(), circlePaint);
                circlePaint.setColor(dataSet.a(j % dataSet.D()));
                c.drawCircle(x, y, dataSet.d() , circlePaint);
            }
        }
    }

    @Override
    public SmoothLineRenderer setBitmap(Bitmap draw2Bitmap){
        return super.setBitmap(draw2Bitmap);
    }


    /**
     * Only entries with a positive y get a dot. The line for each highlight is drawn at the x of
     * its last dot drawn and the smallest pixel y seen for it.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        com.github.mikephil.charting.data.l lineData = a.getLineData();
        List<f> dataSets = lineData.i();
        float ptransy = 0;
        float ptransx = 0;
        float mostTransY = -1;
        float lastY = 0;
        for (Highlight high : indices) {
            // All tracking values reset for each highlight, so one highlight's dots never shape
            // another's line.
            ptransy = 0;
            ptransx = 0;
            mostTransY = -1;
            lastY = 0;
            for (f dataSet : dataSets) {
                if (dataSet != null && dataSet.o()) {
                    Entry entry = dataSet.e(high.a());
                    // Readings of 0 or below get neither a dot nor a place in the line position.
                    if (!isInBoundsX(entry, dataSet) || entry.getY() <= 0) {
                        continue;
                    }
                    Transformer trans = a.a(dataSet.v());
                    float x = entry.getX();
                    float y = entry.getY();

                    MPPointD dPoint = trans.b(x, y * h.a());

                    high.setDraw((float) dPoint.a,
                            (float) dPoint.b);
                    // Needs the entry to be a ColorEntry, as AerobicsChart.createLineData builds
                    // for each model.
                    int color = ((ColorEntry) entry).getColor();
                    createDotBitmap(color);
                    drawBitmapAt(c, (float) dPoint.a, (float) dPoint.b);
                    ptransx = (float) dPoint.a;
                    float transY = (float) dPoint.b;
                    if (transY > ptransy){
                        ptransy = transY;
                    }
                    // keep the topmost (smallest pixel y) point for the highlight line
                    if (mostTransY >= 0 && !(transY < mostTransY)){
                        transY = mostTransY;
                    }
                    // Example: dots at pixel y 120 then 80 leave 80, and 80 then 120 also leave
                    // 80.
                    mostTransY = transY;
                    lastY = entry.getY();
                }
            }
            // lastY stays 0 unless a dot was drawn for this highlight, so a highlight with no
            // positive entry draws no line.
            if(lastY  > 0){
                drawHighlightLines(c, ptransx, mostTransY, lineData.a(high.f()));
            }
        }
    }

    @Override
    protected void drawBitmapAt(Canvas c, float ptransx, float ptransy) {
        // Centres the current bitmap on the point; nothing is drawn before createDotBitmap has set
        // it or once it is recycled.
        if (null != bitmap && !bitmap.isRecycled())
            c.drawBitmap(bitmap, ptransx - bitmap.getWidth() / 2, ptransy - bitmap.getHeight() / 2, bitmapPaint);
    }

    /**
     * Fills the bitmap with a white circle at alpha 88, then draws a circle in the given colour at
     * full opacity with a third of the size as radius. The result is cached, so each colour is
     * rendered once.
     */
    protected void createDotBitmap(int color) {
        if (null != bitmapCache.get(color)) {
            bitmap = bitmapCache.get(color);
        } else {
            float size = Utils.a(16f);
            Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.WHITE);
            paint.setAlpha(88);
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
            paint.setColor(color);
            paint.setAlpha(255);
            canvas.drawCircle(size / 2, size / 2, size / 3, paint);

            this.bitmap = bitmap;
            bitmapCache.put(color, bitmap);
        }
    }

}
