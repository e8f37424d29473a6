/*
 * Unlike the library, the drawable fill does not throw below API 18, and the colour fill never
 * clips the path and fills it with drawColor.
 */
package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/** Stand-in for MPAndroidChart's LineRadarRenderer (obfuscated com.github.mikephil.charting.f.k): fills below a line. */
public abstract class k extends l {

    public k(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** drawFilledPath with a drawable */
    protected void a(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) p.g(), (int) p.f(), (int) p.h(), (int) p.i());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    /** drawFilledPath with a colour and alpha */
    protected void a(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        int color = (fillAlpha << 24) | (fillColor & 0xffffff);
        Paint.Style previous = i_2.getStyle();
        int previousColor = i_2.getColor();
        i_2.setStyle(Paint.Style.FILL);
        i_2.setColor(color);
        c.drawPath(filledPath, i_2);
        i_2.setColor(previousColor);
        i_2.setStyle(previous);
    }
}
