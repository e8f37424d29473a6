package com.github.mikephil.charting.data;

import android.graphics.Paint;
import java.util.List;

/** Stand-in for MPAndroidChart's CandleDataSet: a span from low to high per entry, drawn as a bar of the given width. */
public class CandleDataSet extends n<CandleEntry> implements com.github.mikephil.charting.d.b.d {

    private float barSpace = 0.1f;
    private float shadowWidth = 3f;
    private Paint.Style increasingStyle = Paint.Style.STROKE;
    private Paint.Style decreasingStyle = Paint.Style.FILL;
    private int neutralColor = 0x12345678;
    private int increasingColor = 0x12345678;
    private int decreasingColor = 0x12345678;
    private boolean shadowColorSameAsCandle;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    /** setBarSpace (0 to 0.45 of the x step on each side) */
    public void a(float space) {
        barSpace = Math.max(0f, Math.min(0.45f, space));
    }

    @Override
    public float b() {
        return barSpace;
    }

    @Override
    public float d() {
        return shadowWidth;
    }

    /** setDecreasingPaintStyle */
    public void a(Paint.Style style) {
        decreasingStyle = style;
    }

    /** setIncreasingPaintStyle */
    public void b(Paint.Style style) {
        increasingStyle = style;
    }

    /** setNeutralColor */
    public void a(int color) {
        neutralColor = color;
    }

    /** setIncreasingColor */
    public void i(int color) {
        increasingColor = color;
    }

    /** setDecreasingColor */
    public void j(int color) {
        decreasingColor = color;
    }

    @Override
    public boolean c() {
        return shadowColorSameAsCandle;
    }

    /** setShadowColorSameAsCandle */
    public void c(boolean same) {
        shadowColorSameAsCandle = same;
    }
}
