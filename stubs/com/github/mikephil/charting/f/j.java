package com.github.mikephil.charting.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChartRenderer (obfuscated com.github.mikephil.charting.f.j): each visible
 * line data set as a straight or cubic line in its colour, with its fill, circles and highlight lines.
 */
public class j extends k {

    /** the chart */
    protected com.github.mikephil.charting.d.a.g a;
    /** the chart under its plain name */
    protected com.github.mikephil.charting.d.a.g mChart;
    /** circle hole paint */
    protected Paint b_3;
    /** the canvas of the current pass */
    protected Canvas d;
    /** cubic line path */
    protected Path f = new Path();
    /** cubic fill path */
    protected Path m = new Path();
    /** chart, paints, paths and canvas under the names of the sleep charts' release */
    protected com.github.mikephil.charting.d.a.g chart;
    protected Paint linePaint;
    protected Paint circlePaint;
    protected Path linePath = f;
    protected Path fillPath = m;
    protected Canvas bitmapCanvas;
    private boolean highlightCircle;
    private boolean fillShader;
    private boolean lineShader;
    private final float[] circleBuffer = new float[2];

    public j(com.github.mikephil.charting.d.a.g chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
        this.a = chart;
        this.mChart = chart;
        b_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        b_3.setStyle(Paint.Style.FILL);
        b_3.setColor(Color.WHITE);
        this.chart = chart;
        linePaint = i_2;
        circlePaint = b_3;
    }

    /** draw a circle in the highlight colour at the highlighted entry */
    public void a(boolean enabled) {
        highlightCircle = enabled;
    }

    /** fill with the data set's own shader */
    public void b(boolean enabled) {
        fillShader = enabled;
    }

    /** stroke the line with the data set's own shader */
    public void c(boolean enabled) {
        lineShader = enabled;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Canvas c) {
        draw(c);
    }

    /** drawData: every visible set */
    public void draw(Canvas c) {
        // Draws straight onto the given canvas; the library renders lines into its own bitmap
        // sized to the chart and then copies that bitmap onto the canvas.
        d = c;
        bitmapCanvas = c;
        com.github.mikephil.charting.data.l lineData = a.getLineData();
        if (lineData == null) return;
        for (com.github.mikephil.charting.d.b.f set : lineData.i()) {
            if (set.u()) a(c, set);
        }
    }

    /** drawDataSet */
    protected void a(Canvas c, com.github.mikephil.charting.d.b.f dataSet) {
        if (dataSet.E() < 1) return;
        d = c;
        bitmapCanvas = c;
        i_2.setStrokeWidth(dataSet.S());
        // Clears any path effect, so a set's dash settings are ignored; the library applies the
        // set's dashed-line effect here.
        i_2.setPathEffect(null);
        i_2.setShader(null);
        if (lineShader || (dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getGradientPositions() != null)) {
            i_2.setShader(lineShaderOf(dataSet));
        }
        // Horizontal bezier shares the cubic path and stepped mode falls to straight segments; the
        // library draws horizontal bezier with control points at the midway x and each end's own
        // y, and stepped lines as a horizontal then a vertical segment per step.
        switch (dataSet.b()) {
            case CUBIC_BEZIER:
            case HORIZONTAL_BEZIER:
                drawDataSetSmooth(c, dataSet);
                break;
            default:
                drawLinear(c, dataSet);
                break;
        }
        i_2.setPathEffect(null);
        i_2.setShader(null);
    }

    /** colours the line runs through from the top of the content to its bottom */
    private int[] colorConfig;

    public void setColorConfig(int[] colors) {
        colorConfig = colors;
        c(colors != null);
    }

    private Shader lineShaderOf(com.github.mikephil.charting.d.b.f dataSet) {
        if (colorConfig != null && colorConfig.length > 1) {
            return new android.graphics.LinearGradient(0, p.f(), 0, p.i(), colorConfig, null, Shader.TileMode.CLAMP);
        }
        Shader s = dataSet.a(p, null, 0, Shader.TileMode.CLAMP);
        if (s == null && dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getGradientPositions() != null) {
            List<Integer> colors = dataSet.getColors();
            float[] positions = ((LineDataSet) dataSet).getGradientPositions();
            if (colors.size() == positions.length) {
                int[] cs = new int[colors.size()];
                for (int i = 0; i < cs.length; i++) cs[i] = colors.get(i);
                s = new android.graphics.LinearGradient(0, p.i(), 0, p.f(), cs, positions, Shader.TileMode.CLAMP);
            }
        }
        return s;
    }

    protected void drawDataSetSmooth(Canvas c, com.github.mikephil.charting.d.b.f dataSet) {
        drawLinePath(dataSet);
    }

    protected void drawLinePath(com.github.mikephil.charting.d.b.f dataSet) {
        b(dataSet);
    }

    /** drawCubicBezier: a smooth path through the visible entries */
    protected void b(com.github.mikephil.charting.d.b.f dataSet) {
        float phaseY = h.a();
        com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
        g.a(a, dataSet);
        float intensity = dataSet.c();
        f.reset();
        if (g.c >= 1) {
            Entry prev = dataSet.k(Math.max(g.a - 1, 0));
            Entry cur = dataSet.k(g.a);
            Entry next = cur;
            int nextIndex = -1;
            if (cur == null) return;
            f.moveTo(cur.getX(), cur.getY() * phaseY);
            for (int j = g.a + 1; j <= g.c + g.a; j++) {
                Entry prevPrev = prev;
                prev = cur;
                cur = nextIndex == j ? next : dataSet.k(j);
                nextIndex = j + 1 < dataSet.E() ? j + 1 : j;
                next = dataSet.k(nextIndex);
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                f.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx, (cur.getY() - curDy) * phaseY, cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.T()) {
            m.reset();
            m.addPath(f);
            a(d, dataSet, m, trans, g);
        }
        i_2.setColor(dataSet.l());
        i_2.setStyle(Paint.Style.STROKE);
        trans.a(f);
        d.drawPath(f, i_2);
        i_2.setPathEffect(null);
    }

    /** drawCubicFill: closes the spline down to the bottom of the data and fills it */
    protected void a(Canvas c, com.github.mikephil.charting.d.b.f dataSet, Path spline, com.github.mikephil.charting.g.g trans, c.a bounds) {
        Entry last = dataSet.k(bounds.a + bounds.c);
        Entry first = dataSet.k(bounds.a);
        if (last == null || first == null) return;
        com.github.mikephil.charting.b.e formatter = dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getFillFormatter() : null;
        // With no fill formatter the fill closes at the chart's lowest y; the library always has a
        // formatter, whose default closes at 0 for a set with values both above and below 0.
        float fillMin = formatter != null ? formatter.a(dataSet, a) : a.getYChartMin();
        spline.lineTo(last.getX(), fillMin);
        spline.lineTo(first.getX(), fillMin);
        spline.close();
        trans.a(spline);
        fill(c, dataSet, spline);
    }

    protected void drawCubicFill(Canvas c, com.github.mikephil.charting.d.b.f dataSet, Path spline, com.github.mikephil.charting.g.g trans, c.a bounds) {
        a(c, dataSet, spline, trans, bounds);
    }

    private void fill(Canvas c, com.github.mikephil.charting.d.b.f dataSet, Path path) {
        Drawable drawable = dataSet.h();
        if (fillShader && dataSet.a(p, null, 0, Shader.TileMode.CLAMP) != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(dataSet.a(p, null, 0, Shader.TileMode.CLAMP));
            c.drawPath(path, paint);
        } else if (drawable != null) {
            a(c, path, drawable);
        } else {
            a(c, path, dataSet.k(), dataSet.getFillAlpha());
        }
    }

    /** drawLinear: straight segments between the visible entries */
    protected void drawLinear(Canvas c, com.github.mikephil.charting.d.b.f dataSet) {
        com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
        float phaseY = h.a();
        g.a(a, dataSet);
        i_2.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        boolean started = false;
        for (int j = g.a; j <= g.c + g.a; j++) {
            Entry e = dataSet.k(j);
            if (e == null) continue;
            if (!started) {
                path.moveTo(e.getX(), e.getY() * phaseY);
                started = true;
            } else {
                path.lineTo(e.getX(), e.getY() * phaseY);
            }
        }
        if (!started) return;
        if (dataSet.T()) {
            Path fillPath = new Path(path);
            a(c, dataSet, fillPath, trans, g);
        }
        trans.a(path);
        // Draws the whole line in one colour from the set; when a set has more than one colour,
        // the library draws each segment in its entry's colour.
        if (dataSet.E() > 1) {
            i_2.setColor(dataSet.l());
            c.drawPath(path, i_2);
        }
    }

    /**
     * Draws no values, whereas the library draws each visible entry's value text and icon when the
     * set enables them.
     */
    @Override
    public void b(Canvas c) {
    }

    @Override
    public void c(Canvas c) {
        drawData(c);
    }

    /** the circles, drawn after the lines */
    protected void drawData(Canvas c) {
        d(c);
    }

    /** drawCircles */
    protected void d(Canvas c) {
        float phaseY = h.a();
        com.github.mikephil.charting.data.l lineData = a.getLineData();
        if (lineData == null) return;
        for (com.github.mikephil.charting.d.b.f dataSet : lineData.i()) {
            if (!dataSet.u() || !dataSet.B() || dataSet.E() == 0) continue;
            b_3.setColor(dataSet.L());
            com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
            g.a(a, dataSet);
            for (int j = g.a; j <= g.c + g.a; j++) {
                Entry e = dataSet.k(j);
                if (e == null) break;
                circleBuffer[0] = e.getX();
                circleBuffer[1] = e.getY() * phaseY;
                trans.a(circleBuffer);
                if (!p.h(circleBuffer[0])) break;
                if (!p.g(circleBuffer[0]) || !p.f(circleBuffer[1])) continue;
                i_2.setStyle(Paint.Style.FILL);
                i_2.setColor(dataSet.a(j % Math.max(1, dataSet.D())));
                c.drawCircle(circleBuffer[0], circleBuffer[1], dataSet.d(), i_2);
                if (dataSet.C()) c.drawCircle(circleBuffer[0], circleBuffer[1], dataSet.e(), b_3);
            }
        }
    }

    /** the highlight pass under the obfuscated name the chart calls */
    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        drawHighlights(c, indices);
    }

    /** the highlight pass under the sleep chart release's name: hands the same highlights on to drawHighlighted */
    public void drawHighlights(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        Highlight[] highs = new Highlight[indices.length];
        for (int i = 0; i < indices.length; i++) {
            com.github.mikephil.charting.c.d h = indices[i];
            highs[i] = h instanceof Highlight ? (Highlight) h : new Highlight(h.a(), h.b(), h.c(), h.d(), h.f(), h.h());
        }
        drawHighlighted(c, highs);
        for (int i = 0; i < indices.length; i++) {
            if (highs[i] != indices[i]) indices[i].a(highs[i].i(), highs[i].j());
        }
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
        com.github.mikephil.charting.data.l lineData = a.getLineData();
        if (lineData == null) return;
        for (com.github.mikephil.charting.c.d high : indices) {
            com.github.mikephil.charting.d.b.f set = lineData.a(high.f());
            if (set == null || !set.o()) continue;
            Entry e = set.e(high.a());
            if (!a(e, set)) continue;
            com.github.mikephil.charting.g.d pix = a.a(set.v()).b(e.getX(), e.getY() * h.a());
            high.a((float) pix.a, (float) pix.b);
            drawHighlightCross(c, (float) pix.a, (float) pix.b, set);
            if (highlightCircle) {
                i_2.setStyle(Paint.Style.FILL);
                i_2.setColor(set.i());
                c.drawCircle((float) pix.a, (float) pix.b, set.d(), i_2);
            }
        }
    }

    /** releaseBitmap */
    public void b() {
        // Only drops the canvas reference; the library also recycles the bitmap it draws into.
        d = null;
    }
}
