package com.github.mikephil.charting_v1_0.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Stand-in for MPAndroidChart 1.x LimitLine: a horizontal line at a value with a label (and a picture in this build). */
public class LimitLine {

    public enum LimitLabelPosition {
        LEFT_OUTSIDE, LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM
    }

    /** label drawn */
    public boolean a = true;
    public float limit;
    public String label;
    public Bitmap bitmap;
    public float lineWidth = 2f;
    public int lineColor = Color.rgb(237, 91, 91);
    public DashPathEffect dash;
    public LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    public Typeface typeface;
    public float textSize = 13f;
    public int textColor = Color.BLACK;
    public float xOffset;
    public float yOffset;
    public Paint.Style textStyle = Paint.Style.FILL;
    public boolean drawLine = true;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public LimitLine(float limit, Bitmap bitmap) {
        this(limit, "");
        this.bitmap = bitmap;
    }

    public LimitLine(float limit, String label, Bitmap bitmap) {
        this(limit, label);
        this.bitmap = bitmap;
    }

    public void a(LimitLabelPosition pos) {
        labelPosition = pos;
    }

    public void a(Typeface tf) {
        typeface = tf;
    }

    /** line drawn */
    public void a(boolean draw) {
        drawLine = draw;
    }

    /** setLineWidth */
    public void a(float width) {
        // Stores the width as given, whereas MPAndroidChart clamps a limit line's width to 0.2 to
        // 12 and converts it from dp to pixels.
        lineWidth = width;
    }

    /** enableDashedLine */
    public void a(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** setLineColor */
    public void a(int color) {
        lineColor = color;
    }

    /** label x offset */
    public void b(float offset) {
        xOffset = offset;
    }

    /** label y offset */
    public void c(float offset) {
        yOffset = offset;
    }

    /** setTextSize */
    public void d(float size) {
        // Stores the size as given, whereas MPAndroidChart clamps text size to 6 to 24 and
        // converts it from dp to pixels.
        textSize = size;
    }

    /** setTextColor */
    public void d(int color) {
        textColor = color;
    }

    public float getLimit() {
        return limit;
    }
}
