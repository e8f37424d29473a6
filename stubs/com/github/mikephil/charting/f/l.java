package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Path;

/** Stand-in for MPAndroidChart's LineScatterCandleRadarRenderer (obfuscated com.github.mikephil.charting.f.l): the highlight cross lines. */
public abstract class l extends c {

    private final Path highlightLinePath = new Path();

    public l(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** drawHighlightLines */
    protected void a(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        j_2.setColor(set.i());
        j_2.setStrokeWidth(set.W());
        j_2.setPathEffect(set.Y());
        if (set.U()) {
            highlightLinePath.reset();
            highlightLinePath.moveTo(x, p.f());
            highlightLinePath.lineTo(x, p.i());
            c.drawPath(highlightLinePath, j_2);
        }
        if (set.V()) {
            highlightLinePath.reset();
            highlightLinePath.moveTo(p.g(), y);
            highlightLinePath.lineTo(p.h(), y);
            c.drawPath(highlightLinePath, j_2);
        }
    }

    protected void drawHighlightLines(Canvas c, float x, float y, com.github.mikephil.charting.d.b.h set) {
        a(c, x, y, set);
    }
}
