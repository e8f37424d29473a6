/*
 * Draws x labels, vertical grid lines, the axis line and vertical limit lines from the axis's
 * settings, in a reduced form of MPAndroidChart's XAxisRenderer.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's XAxisRenderer (the obfuscated build's com.github.mikephil.charting.f.q extends it):
 * draws the x labels below (or above) the content, the vertical grid lines, the axis line and vertical limit lines.
 */
public class XAxisRenderer extends com.github.mikephil.charting.f.a {

    protected XAxis h;
    protected XAxis axis;
    protected com.github.mikephil.charting.g.g transformer;
    protected com.github.mikephil.charting.g.j viewPortHandler;
    protected Paint textPaint;
    protected Path guidePath = new Path();
    protected Paint guidePaint;
    /** grid line positions */
    protected float[] j = new float[2];
    /** grid line path */
    protected Path i_2 = new Path();

    public XAxisRenderer(com.github.mikephil.charting.g.j viewPortHandler, XAxis xAxis, com.github.mikephil.charting.g.g trans) {
        super(viewPortHandler, trans, xAxis);
        this.h = xAxis;
        this.axis = xAxis;
        this.transformer = trans;
        this.viewPortHandler = viewPortHandler;
        this.textPaint = d_3;
        this.guidePaint = c;
        d_3.setColor(android.graphics.Color.BLACK);
        d_3.setTextAlign(Paint.Align.CENTER);
        d_3.setTextSize(com.github.mikephil.charting.g.i.a(10f));
    }

    /** the grid paint set up from the axis */
    protected void b() {
        c.setColor(h.e());
        c.setStrokeWidth(h.g());
        c.setPathEffect(h.r());
    }

    protected void prepareBuffers() {
        b();
    }

    /** renderAxisLabels */
    public void a(Canvas c) {
        if (!h.A() || !h.h()) return;
        float yoffset = h.w();
        d_3.setTypeface(h.x());
        d_3.setTextSize(h.y());
        d_3.setColor(h.z());
        com.github.mikephil.charting.g.e anchor = com.github.mikephil.charting.g.e.a(0, 0);
        // MPAndroidChart also shifts the two inside positions by the rotated label height and
        // draws BOTH_SIDED labels on both edges; this stub does neither, and BOTH_SIDED falls to
        // the last branch, so its labels go below the content only.
        if (h.B() == XAxis.XAxisPosition.TOP) {
            anchor.a = 0.5f;
            anchor.b = 1.0f;
            a(c, p.f() - yoffset, anchor);
        } else if (h.B() == XAxis.XAxisPosition.TOP_INSIDE) {
            anchor.a = 0.5f;
            anchor.b = 1.0f;
            a(c, p.f() + yoffset, anchor);
        } else if (h.B() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            anchor.a = 0.5f;
            anchor.b = 0.0f;
            a(c, p.i() - yoffset, anchor);
        } else {
            anchor.a = 0.5f;
            anchor.b = 0.0f;
            a(c, p.i() + yoffset, anchor);
        }
    }

    /** drawLabels at the given y */
    protected void a(Canvas c, float pos, com.github.mikephil.charting.g.e anchor) {
        drawXLabels(c, pos, anchor);
    }

    protected void drawXLabels(Canvas c, float pos, com.github.mikephil.charting.g.e anchor) {
        float[] positions = new float[h.d * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i] = h.b[i / 2];
        b_3.a(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (p.e(x)) {
                String label = h.getFormattedLabel(i / 2);
                a(c, label, x, pos, anchor, h.C());
            }
        }
    }

    /** drawLabel */
    protected void a(Canvas c, String formattedLabel, float x, float y, com.github.mikephil.charting.g.e anchor, float angleDegrees) {
        drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, com.github.mikephil.charting.g.e anchor, float angleDegrees) {
        drawLabel(c, formattedLabel, x, y, anchor instanceof MPPointF ? (MPPointF) anchor : new MPPointF(anchor.a, anchor.b), angleDegrees);
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        com.github.mikephil.charting.g.i.a(c, formattedLabel, x, y, d_3, anchor, angleDegrees);
    }

    /** renderGridLines */
    public void c(Canvas c) {
        drawGuideLines(c);
    }

    public void drawGuideLines(Canvas c) {
        if (!h.a() || !h.A()) return;
        prepareBuffers();
        if (j.length != h.d * 2) j = new float[h.d * 2];
        float[] positions = j;
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = h.b[i / 2];
            positions[i + 1] = 0f;
        }
        b_3.a(positions);
        for (int i = 0; i < positions.length; i += 2) {
            a(c, positions[i], positions[i + 1], i_2);
        }
    }

    /** drawGridLine at x */
    protected void a(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.reset();
        gridLinePath.moveTo(x, p.i());
        gridLinePath.lineTo(x, p.f());
        c.drawPath(gridLinePath, this.c);
        gridLinePath.reset();
    }

    /** renderAxisLine */
    public void b(Canvas c) {
        if (!h.b() || !h.A()) return;
        e.setColor(h.s());
        e.setStrokeWidth(h.f());
        if (h.B() == XAxis.XAxisPosition.TOP || h.B() == XAxis.XAxisPosition.TOP_INSIDE || h.B() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(p.g(), p.f(), p.h(), p.f(), e);
        }
        if (h.B() == XAxis.XAxisPosition.BOTTOM || h.B() == XAxis.XAxisPosition.BOTTOM_INSIDE || h.B() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(p.g(), p.i(), p.h(), p.i(), e);
        }
    }

    /** renderLimitLines: vertical lines at x values */
    public void e(Canvas c) {
        // Only the lines are drawn here; MPAndroidChart also draws each limit line's label text.
        List<LimitLine> limitLines = h.n();
        if (limitLines == null || limitLines.isEmpty()) return;
        float[] pts = new float[2];
        for (LimitLine l : limitLines) {
            if (!l.A()) continue;
            pts[0] = l.b();
            pts[1] = 0;
            b_3.a(pts);
            f.setStyle(Paint.Style.STROKE);
            f.setColor(l.d());
            f.setStrokeWidth(l.c());
            f.setPathEffect(l.e());
            c.drawLine(pts[0], p.i(), pts[0], p.f(), f);
        }
    }
}
