package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's YAxisRenderer (obfuscated com.github.mikephil.charting.f.t): the y labels beside
 * the content, horizontal grid lines, the axis line and horizontal limit lines.
 */
public class t extends a {

    protected YAxis h;
    /** zero line / label-side paint */
    protected Paint g;
    protected Path m = new Path();
    protected float[] n = new float[2];

    public t(com.github.mikephil.charting.g.j viewPortHandler, YAxis yAxis, com.github.mikephil.charting.g.g trans) {
        super(viewPortHandler, trans, yAxis);
        this.h = yAxis;
        d_3.setColor(android.graphics.Color.BLACK);
        d_3.setTextSize(com.github.mikephil.charting.g.i.a(10f));
        g = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** renderAxisLabels */
    public void a(Canvas c) {
        if (!h.A() || !h.h()) return;
        float[] positions = b();
        d_3.setTypeface(h.x());
        d_3.setTextSize(h.y());
        d_3.setColor(h.z());
        float xoffset = h.v();
        float yoffset = com.github.mikephil.charting.g.i.b(d_3, "A") / 2.5f + h.w();
        float xPos;
        if (h.B() == YAxis.AxisDependency.LEFT) {
            if (h.E() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                d_3.setTextAlign(Paint.Align.RIGHT);
                xPos = p.b() - xoffset;
            } else {
                d_3.setTextAlign(Paint.Align.LEFT);
                xPos = p.b() + xoffset;
            }
        } else {
            if (h.E() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                d_3.setTextAlign(Paint.Align.LEFT);
                xPos = p.h() + xoffset;
            } else {
                d_3.setTextAlign(Paint.Align.RIGHT);
                xPos = p.h() - xoffset;
            }
        }
        a(c, xPos, positions, yoffset);
    }

    /** drawYLabels */
    protected void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        int to = h.D() ? h.d : h.d - 1;
        // The loop always starts at entry 0; the library skips that bottom label when its
        // bottom-entry option is off.
        for (int i = 0; i < to; i++) {
            String text = h.getFormattedLabel(i);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, d_3);
        }
    }

    /** the label positions in pixels */
    protected float[] b() {
        float[] positions = new float[h.d * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i + 1] = h.b[i / 2];
        b_3.a(positions);
        return positions;
    }

    /** renderGridLines */
    public void b(Canvas c) {
        // Unlike the library, the grid lines are not clipped to the content, and no zero line is
        // drawn even when it is enabled.
        if (!h.A() || !h.a()) return;
        this.c.setColor(h.e());
        this.c.setStrokeWidth(h.g());
        this.c.setPathEffect(h.r());
        float[] positions = b();
        for (int i = 0; i < positions.length; i += 2) {
            c.drawLine(p.g(), positions[i + 1], p.h(), positions[i + 1], this.c);
        }
    }

    /** renderAxisLine */
    public void c(Canvas c) {
        if (!h.A() || !h.b()) return;
        e.setColor(h.s());
        e.setStrokeWidth(h.f());
        if (h.B() == YAxis.AxisDependency.LEFT) {
            c.drawLine(p.g(), p.f(), p.g(), p.i(), e);
        } else {
            c.drawLine(p.h(), p.f(), p.h(), p.i(), e);
        }
    }

    /** renderLimitLines */
    public void e(Canvas c) {
        List<LimitLine> limitLines = h.n();
        if (limitLines == null || limitLines.isEmpty()) return;
        for (LimitLine l : limitLines) {
            if (!l.A()) continue;
            n[0] = 0;
            n[1] = l.b();
            b_3.a(n);
            f.setStyle(Paint.Style.STROKE);
            f.setColor(l.d());
            f.setStrokeWidth(l.c());
            f.setPathEffect(l.e());
            m.reset();
            m.moveTo(p.g() + l.i(), n[1]);
            m.lineTo(p.h() - l.j(), n[1]);
            c.drawPath(m, f);
            String label = l.h();
            if (label != null && !label.isEmpty()) {
                f.setStyle(l.f());
                f.setPathEffect(null);
                f.setColor(l.z());
                f.setTypeface(l.x());
                f.setStrokeWidth(0.5f);
                f.setTextSize(l.y());
                // Here every label sits at the left with left alignment; the library places it by
                // the limit line's label position, which is right top by default.
                f.setTextAlign(Paint.Align.LEFT);
                c.drawText(label, p.g() + l.k() + l.v(), n[1] - l.w(), f);
            }
        }
    }
}
