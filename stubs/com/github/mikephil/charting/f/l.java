package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Path;

/** Stand-in for MPAndroidChart's LineScatterCandleRadarRenderer (obfuscated com.github.mikephil.charting.f.l): the highlight cross lines. */
public abstract class l extends c {

    /** highlight line path */
    protected Path o = new Path();

    public l(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** drawHighlightLines */
    protected void a(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        j_2.setColor(set.i());
        j_2.setStrokeWidth(set.W());
        j_2.setPathEffect(set.Y());
        if (set.U()) {
            o.reset();
            o.moveTo(x, p.f());
            o.lineTo(x, p.i());
            c.drawPath(o, j_2);
        }
        if (set.V()) {
            o.reset();
            o.moveTo(p.g(), y);
            o.lineTo(p.h(), y);
            c.drawPath(o, j_2);
        }
    }

    /** the highlight cross under the name of the sleep charts' release */
    protected void drawHighlightCross(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        a(c, x, y, set);
    }

    protected void drawHighlightLines(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        a(c, x, y, set);
    }
}
