package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.data.CandleEntry;

/** Stand-in for MPAndroidChart's CandleStickChartRenderer (obfuscated com.github.mikephil.charting.f.e): one bar from low to high per entry. */
public class e extends l {

    protected com.github.mikephil.charting.d.a.d a;
    private final RectF body = new RectF();

    public e(com.github.mikephil.charting.d.a.d chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
        this.a = chart;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Canvas c) {
        com.github.mikephil.charting.data.h candleData = a.getCandleData();
        if (candleData == null) return;
        for (com.github.mikephil.charting.d.b.d set : candleData.i()) {
            if (set.u()) a(c, set);
        }
    }

    /** drawDataSet */
    protected void a(Canvas c, com.github.mikephil.charting.d.b.d dataSet) {
        com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
        float phaseY = h.a();
        float barSpace = dataSet.b();
        g.a(a, dataSet);
        i_2.setStyle(Paint.Style.FILL);
        for (int j = g.a; j <= g.c + g.a; j++) {
            CandleEntry e = dataSet.k(j);
            if (e == null) continue;
            // Draws one rectangle from low to high in the set's colour per entry; the library
            // draws a shadow from low to high and a body from open to close, coloured by whether
            // the entry rose or fell.
            body.set(e.getX() - 0.5f + barSpace, e.getHigh() * phaseY, e.getX() + 0.5f - barSpace, e.getLow() * phaseY);
            trans.a(body);
            i_2.setColor(dataSet.c(j));
            c.drawRect(body, i_2);
        }
    }

    @Override
    public void b(Canvas c) {
    }

    @Override
    public void c(Canvas c) {
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {
        com.github.mikephil.charting.data.h candleData = a.getCandleData();
        for (com.github.mikephil.charting.c.d high : indices) {
            com.github.mikephil.charting.d.b.d set = candleData.a(high.f());
            if (set == null || !set.o()) continue;
            CandleEntry e = set.e(high.a());
            if (!a(e, set)) continue;
            float lowValue = e.getLow() * h.a();
            float highValue = e.getHigh() * h.a();
            com.github.mikephil.charting.g.d pix = a.a(set.v()).b(e.getX(), (lowValue + highValue) / 2f);
            high.a((float) pix.a, (float) pix.b);
            a(c, (float) pix.a, (float) pix.b, set);
        }
    }
}
