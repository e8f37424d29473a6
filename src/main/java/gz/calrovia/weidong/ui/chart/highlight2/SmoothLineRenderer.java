/*
 * Line chart renderer that builds a cubic spline through each data set, breaking it at invalid
 * entries, and can build a matching fill path. A highlight is drawn as a vertical line whose ends
 * depend on highlightEnabled and clipToBottom, plus an optional horizontal line and an optional
 * bitmap centred on the point. Value markers go to a MarkerDrawer when one is set and otherwise to
 * the parent. The setters return this, so configuration can be chained.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public class SmoothLineRenderer extends com.github.mikephil.charting.f.j {

    private boolean highlightEnabled;
    private MarkerDrawer customDrawer;

    protected Path highlightPath = new Path();
    protected Bitmap bitmap = null;
    protected Paint bitmapPaint = new Paint();
    /**
     * Set to true as a side effect of setHighlightEnabled(true); passing false there does not
     * reset it.
     */
    private boolean clipToBottom = false;
    /**
     * When false, the fill is not built during the spline pass; the curve itself is copied in as
     * the fill shape, and gaps do not restart the curve with a dot.
     */
    protected boolean smoothed = false;

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public SmoothLineRenderer setSmoothed(boolean smoothed) {
        this.smoothed = smoothed;
        return this;
    }

    public SmoothLineRenderer(com.github.mikephil.charting.d.a.g chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void b(com.github.mikephil.charting.d.b.f dataSet) {
        Math.max(0f, Math.min(1f, h.b()));
        float phaseY = h.a();
        com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
        g.a(a, dataSet);
        m.reset();
        f.reset();
        // The loop runs j from g.a+1 to g.a+g.c, so at least one segment is needed before anything
        // is built.
        if (g.c >= 1) {
            // Returns without drawing when either of the first two entries is missing.
            Entry cur = dataSet.k(g.a), next = dataSet.k(g.a + 1);

            if (cur == null || next == null) return;
            // let the spline start
            f.moveTo(cur.getX(), cur.getY() * phaseY);
            float[] points = new float[2];
            points[0] = cur.getX();
            points[1] = cur.getY();
            trans.a(points);

            i_2.setColor(dataSet.l());
            i_2.setStyle(Paint.Style.STROKE);

            // The fill starts at value 0 under the first point and rises to it, so it closes
            // against the zero line.
            if (dataSet.T() && smoothed && !cur.isInvalid()) {
                m.moveTo(cur.getX(), 0);
                m.lineTo(cur.getX(), cur.getY() * phaseY);
            }
            Entry prev;
            boolean startNewLine = false;
            // The loop has no update clause; j advances inside the nextNext line, so each continue
            // still moves forward.
            for (int j = g.a + 1; j <= g.c + g.a; ) {
                float intensity = dataSet.c();
                prev = dataSet.k(j == 1 ? 0 : j - 2);
                cur = dataSet.k(j - 1);
                next = dataSet.k(j);
                // Looks up the entry after next, falling back to next itself once the incremented
                // j reaches g.b.
                Entry nextNext = dataSet.k((g.b > ++j) ? j : j - 1);
                // An invalid next entry closes the fill down to 0 at cur and marks a gap; the
                // curve is not extended into it.
                if (next.isInvalid()) {
                    if (dataSet.T() && smoothed) {
                        m.lineTo(cur.getX(), cur.getY() * phaseY);
                        m.lineTo(cur.getX(), 0);
                    }
                    startNewLine = true;
                    continue;
                }
                // After a gap the curve restarts at next without a bezier from the last point. A
                // dot of radius S()/2 is drawn there, and the fill starts again from 0.
                if (smoothed && startNewLine) {
                    f.moveTo(next.getX(), next.getY() * phaseY);
                    points[0] = next.getX();
                    points[1] = next.getY() * phaseY;
                    trans.a(points);

                    if (dataSet.T() && smoothed) {
                        m.moveTo(next.getX(), 0);
                        m.lineTo(next.getX(), next.getY() * phaseY);
                    }

                    startNewLine = false;
                    d.drawCircle(points[0], points[1], dataSet.S() / 2f, i_2);
                    continue;
                }
                // Skip null values, wait until a valid value is found.
                if (cur.isInvalid()) cur = next;
                if (prev.isInvalid()) prev = cur;
                if (nextNext.isInvalid()) nextNext = next;

                // Example: prev (0,0), next (2,4) and intensity 0.2 give prevDx 0.4 and prevDy
                // 0.8, so the first control point is cur shifted by (0.4, 0.8).
                float prevDx = (next.getX() - prev.getX()) * intensity;
                float prevDy = (next.getY() - prev.getY()) * intensity;
                float curDx = (nextNext.getX() - cur.getX()) * intensity;
                float curDy = (nextNext.getY() - cur.getY()) * intensity;
                f.cubicTo(cur.getX() + prevDx, (cur.getY() + prevDy) * phaseY,
                        next.getX() - curDx, (next.getY() - curDy) * phaseY, next.getX(), next.getY() * phaseY);

                if (dataSet.T() && smoothed) {
                    m.cubicTo(cur.getX() + prevDx, (cur.getY() + prevDy) * phaseY,
                            next.getX() - curDx, (next.getY() - curDy) * phaseY,
                            next.getX(), next.getY() * phaseY);
                }
            }
        }
        if (dataSet.T()) {
            // Inside this branch the condition reduces to !smoothed, so the fill becomes a copy of
            // the curve.
            if (!dataSet.T() || !smoothed) {
                m.reset();
                m.addPath(f);
            }
            a(d, dataSet, m, trans, g);
        }

        // f is passed to trans.a only after the fill has been built from it.
        trans.a(f);
        d.drawPath(f, i_2);

        // Clears any path effect from the shared paint so it does not carry into later drawing.
        i_2.setPathEffect(null);
    }

    @Override
    protected void a(Canvas canvas, com.github.mikephil.charting.d.b.f dataSet) {
        i_2.setAntiAlias(true);
        super.a(canvas, dataSet);
    }

    @Override
    protected void a(Canvas c, Path path, Drawable fill) {
        // The draw filter adds anti-alias and bitmap filtering flags and stays set on the canvas
        // after this call.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.a(c, path, fill);
    }

    @Override
    protected void a(Canvas c, Path path, int color, int alpha) {
        // Puts alpha into the top byte of the colour; alpha 128 with 0xFF00FF00 gives 0x8000FF00.
        int argbColor = (alpha << 24) | (color & 0xffffff);
        try {
            i_2.setAntiAlias(true);
            // The paint's style and colour are saved and restored so later stroke drawing is
            // unaffected; on any exception the parent's fill is used instead.
            Paint.Style oldStyle = i_2.getStyle();
            int oldColor = i_2.getColor();
            i_2.setStyle(Paint.Style.FILL);
            i_2.setColor(argbColor);
            c.drawPath(path, i_2);
            i_2.setColor(oldColor);
            i_2.setStyle(oldStyle);
        } catch (Exception e) {
            super.a(c, path, color, alpha);
        }
    }

    public SmoothLineRenderer setHighlightEnabled(boolean highlightEnabled) {
        if (highlightEnabled) {
            clipToBottom = true;
        }
        this.highlightEnabled = highlightEnabled;
        return this;
    }

    public SmoothLineRenderer setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public SmoothLineRenderer setClipToBottom(boolean clipToBottom) {
        this.clipToBottom = clipToBottom;
        return this;
    }

    @Override
    protected boolean a(Entry e, com.github.mikephil.charting.d.b.b set) {
        // An entry whose y is exactly -1 is rejected, whatever the parent returns.
        boolean valid = super.a(e, set);
        return e.getY() == -1 ? false : valid;
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        super.a(c, indices);
    }

    @Override
    protected void a(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        // draw the lines
        j_2.setColor(set.i());
        j_2.setStrokeWidth(set.W());
        j_2.setPathEffect(set.Y());

        // Starts at the point when highlightEnabled, otherwise at y=0; ends at p.n() when
        // clipToBottom, otherwise at the point's own y.
        if (set.U()) {
            highlightPath.reset();
            if (isHighlightEnabled()) {
                highlightPath.moveTo(x, y);
            } else {
                highlightPath.moveTo(x, 0);
            }
            if (clipToBottom) {
                highlightPath.lineTo(x, p.n());
            } else {
                highlightPath.lineTo(x, y);
            }
            c.drawPath(highlightPath, j_2);
        }

        // The horizontal line runs from p.g() to p.h() at the point's y.
        if (set.V()) {
            highlightPath.reset();
            highlightPath.moveTo(p.g(), y);
            highlightPath.lineTo(p.h(), y);
            c.drawPath(highlightPath, j_2);
        }

        drawBitmapAt(c, x, y);
    }

    /**
     * Centres the bitmap on (x,y): a 20x30 bitmap at (100,200) is drawn from (90,185). Nothing is
     * drawn when no bitmap is set or it has been recycled.
     */
    protected void drawBitmapAt(Canvas c, float x, float y) {
        if (bitmap != null && !bitmap.isRecycled()) {
            float toX = (x - bitmap.getWidth() / 2);
            float toY = (y - bitmap.getHeight() / 2);
            c.drawBitmap(bitmap, toX, toY, bitmapPaint);
        }
    }

    public void setCustomDrawer(MarkerDrawer drawer) {
        this.customDrawer = drawer;
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.b.f formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        // With a custom drawer, only l's colour is set and the drawer does all the drawing;
        // formatter goes unused.
        if (customDrawer != null) {
            l.setColor(color);
            customDrawer.drawMarker(c, x, y, value, entry, dataSetIndex, p);
        } else {
            super.a(c, formatter, value, entry, dataSetIndex, x, y, color);
        }
    }
}
