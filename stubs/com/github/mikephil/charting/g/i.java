package com.github.mikephil.charting.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

/** Stand-in for MPAndroidChart's Utils (obfuscated com.github.mikephil.charting.g.i): sizes in pixels and text measuring. */
public abstract class i {

    private static DisplayMetrics metrics;
    private static final Rect bounds = new Rect();

    /** init: keeps the display metrics of the context. */
    public static void a(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static float density() {
        if (metrics == null) {
            metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return metrics.density;
    }

    /** convertDpToPixel */
    public static float a(float dp) {
        return dp * density();
    }

    /** text size in pixels for the given size in dp */
    public static float b(float dp) {
        return dp * density();
    }

    public static int b(int dp) {
        return (int) (dp * density());
    }

    public static int d() {
        return Build.VERSION.SDK_INT;
    }

    /** calcTextWidth */
    public static int a(Paint paint, String text) {
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** calcTextHeight */
    public static int b(Paint paint, String text) {
        String t = text == null ? "" : text;
        bounds.set(0, 0, 0, 0);
        paint.getTextBounds(t, 0, t.length(), bounds);
        return bounds.height();
    }

    /** calcTextSize */
    public static b c(Paint paint, String text) {
        return b.a(a(paint, text), b(paint, text));
    }

    /** calcTextSize of a rotated text box */
    public static b a(float width, float height, float degrees) {
        double r = Math.toRadians(degrees);
        return b.a((float) Math.abs(width * Math.cos(r)) + (float) Math.abs(height * Math.sin(r)),
                (float) Math.abs(width * Math.sin(r)) + (float) Math.abs(height * Math.cos(r)));
    }

    /** drawXAxisValue: the text anchored at (x, y) by anchor (fractions of its size), rotated by angle. */
    public static void a(Canvas c, String text, float x, float y, Paint paint, e anchor, float angleDegrees) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float width = paint.measureText(text);
        float lineHeight = paint.getFontMetrics(null);
        float drawX = x - width * anchor.a;
        float drawY = y - lineHeight * anchor.b - paint.ascent();
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            c.drawText(text, drawX, drawY, paint);
        }
        paint.setTextAlign(align);
    }
}
