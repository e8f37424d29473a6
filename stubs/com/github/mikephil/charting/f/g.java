package com.github.mikephil.charting.f;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's DataRenderer (obfuscated com.github.mikephil.charting.f.g): paints and the draw steps of a chart's data. */
public abstract class g extends o {

    /** animator */
    protected com.github.mikephil.charting.animation.a h;
    /** render paint */
    protected Paint i_2;
    /** highlight paint */
    protected Paint j_2;
    /** draw paint */
    protected Paint k_2;
    /** value paint */
    protected Paint l;
    /** the animator, render paint and highlight paint above under their plain names */
    protected com.github.mikephil.charting.animation.a mAnimator;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;

    public g(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(viewPortHandler);
        this.h = animator;
        i_2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        i_2.setStyle(Paint.Style.FILL);
        k_2 = new Paint(Paint.DITHER_FLAG);
        l = new Paint(Paint.ANTI_ALIAS_FLAG);
        l.setColor(Color.rgb(63, 63, 63));
        l.setTextAlign(Paint.Align.CENTER);
        l.setTextSize(com.github.mikephil.charting.g.i.a(9f));
        j_2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        j_2.setStyle(Paint.Style.STROKE);
        j_2.setStrokeWidth(2f);
        j_2.setColor(Color.rgb(255, 187, 115));
        mAnimator = h;
        mRenderPaint = i_2;
        mHighlightPaint = j_2;
    }

    /** initBuffers */
    public abstract void a();

    /** drawData */
    public abstract void a(Canvas c);

    /** drawValues */
    public abstract void b(Canvas c);

    /** drawExtras */
    public abstract void c(Canvas c);

    /** drawHighlighted */
    public abstract void a(Canvas c, com.github.mikephil.charting.c.d[] indices);

    /** drawValue: one formatted value at (x, y) */
    public void a(Canvas c, com.github.mikephil.charting.b.f formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        l.setColor(color);
        String text = formatter != null ? formatter.a(value, entry, dataSetIndex, p) : String.valueOf(value);
        if (text != null) c.drawText(text, x, y, l);
    }
}
