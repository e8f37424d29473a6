package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's BarChartRenderer (obfuscated com.github.mikephil.charting.f.b): bars in the set colours and the highlighted bar. */
public class b extends c {

    protected com.github.mikephil.charting.d.a.a a;
    protected RectF b_3 = new RectF();
    protected com.github.mikephil.charting.a.b[] c;
    /** shadow paint */
    protected Paint d;
    /** border paint */
    protected Paint e;
    /** corner radius of the highlighted bar */
    protected float f = 0f;
    /** whether bars are clipped to the content area */
    private boolean clipToContent = true;

    public b(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
        this.a = chart;
        j_2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        j_2.setStyle(Paint.Style.FILL);
        j_2.setColor(Color.rgb(0, 0, 0));
        j_2.setAlpha(120);
        d = new Paint();
        d.setStyle(Paint.Style.FILL);
        e = new Paint();
        e.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void a() {
        com.github.mikephil.charting.data.a barData = a.getBarData();
        c = new com.github.mikephil.charting.a.b[barData.d()];
        for (int i = 0; i < c.length; i++) {
            com.github.mikephil.charting.d.b.a set = barData.a(i);
            c[i] = new com.github.mikephil.charting.a.b(set.E() * 4 * (set.c() ? set.d() : 1), barData.d(), set.c());
        }
    }

    /** whether bars are clipped to the content area (off: bars may reach into the offsets) */
    public void a(boolean clip) {
        clipToContent = clip;
    }

    public boolean isClipToContent() {
        return clipToContent;
    }

    @Override
    public void a(Canvas c) {
        com.github.mikephil.charting.data.a barData = a.getBarData();
        // Buffers are rebuilt here when missing or when the set count changes; the library's
        // renderer relies on the chart calling initBuffers first.
        if (this.c == null || this.c.length != barData.d()) a();
        for (int i = 0; i < barData.d(); i++) {
            com.github.mikephil.charting.d.b.a set = barData.a(i);
            if (set.u()) a(c, set, i);
        }
    }

    /** drawDataSet */
    protected void a(Canvas c, com.github.mikephil.charting.d.b.a dataSet, int index) {
        // Draws no bar shadows, whereas the library draws a shadow behind each bar when the chart
        // enables them.
        com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
        e.setColor(dataSet.f());
        e.setStrokeWidth(dataSet.e());
        boolean drawBorder = dataSet.e() > 0f;
        com.github.mikephil.charting.a.b buffer = this.c[index];
        buffer.a(h.b(), h.a());
        buffer.a(index);
        buffer.a(a.c(dataSet.v()));
        buffer.a(a.getBarData().a());
        buffer.a(dataSet);
        trans.a(buffer.b);
        boolean singleColor = dataSet.k().size() == 1;
        if (singleColor) i_2.setColor(dataSet.l());
        for (int j = 0; j < buffer.b(); j += 4) {
            if (!p.g(buffer.b[j + 2])) continue;
            if (!p.h(buffer.b[j])) break;
            if (!singleColor) i_2.setColor(dataSet.c(j / 4));
            // A value from the set is passed as corner radius, so bars may be rounded; the library
            // draws every bar as a plain rectangle.
            drawRoundedRect(c, i_2, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
            if (drawBorder) drawRoundedRect(c, e, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
        }
    }

    protected void drawRoundedRect(Canvas c, Paint paint, float left, float top, float right, float bottom, float radius) {
        a(c, paint, left, top, right, bottom, radius);
    }

    /** draws one bar */
    protected void a(Canvas c, Paint paint, float left, float top, float right, float bottom, float radius) {
        if (radius > 0f) c.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        else c.drawRect(left, top, right, bottom, paint);
    }

    /** prepareBarHighlight: the bar rectangle in pixels */
    protected void a(float x, float y1, float y2, float barWidthHalf, com.github.mikephil.charting.g.g trans) {
        b_3.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        trans.a(b_3, h.a());
    }

    /** setHighlightDrawPos */
    protected void a(com.github.mikephil.charting.c.d high, RectF bar) {
        high.a(bar.centerX(), bar.top);
    }

    /**
     * Draws no values, whereas the library draws each bar's value text when enabled.
     */
    @Override
    public void b(Canvas c) {
    }

    @Override
    public void c(Canvas c) {
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        com.github.mikephil.charting.data.a barData = a.getBarData();
        for (com.github.mikephil.charting.c.d high : indices) {
            com.github.mikephil.charting.d.b.a set = barData.a(high.f());
            if (set == null || !set.o()) continue;
            BarEntry e = set.e(high.a());
            if (!a(e, set)) continue;
            com.github.mikephil.charting.g.g trans = a.a(set.v());
            j_2.setColor(set.i());
            j_2.setAlpha(set.g());
            float y1, y2;
            // Ignores the chart's full-bar highlight option, under which the library spans a
            // stacked entry's whole positive and negative sums.
            if (high.g() >= 0 && e.isStacked()) {
                com.github.mikephil.charting.c.j range = e.getRanges()[high.g()];
                y1 = range.a;
                y2 = range.b;
            } else {
                y1 = e.getY();
                y2 = 0f;
            }
            a(e.getX(), y1, y2, barData.a() / 2f, trans);
            a(high, b_3);
            c.drawRect(b_3, j_2);
        }
    }
}
