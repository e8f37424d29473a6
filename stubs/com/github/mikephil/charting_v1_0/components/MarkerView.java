package com.github.mikephil.charting_v1_0.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.Entry;

/** Stand-in for MPAndroidChart 1.x MarkerView: a layout refreshed for the highlighted entry and drawn at it. */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /** refreshContent */
    public abstract void a(Entry e, d highlight);

    /** refreshContent with every highlight */
    public void a(Entry e, d highlight, d[] all) {
    }

    /** x offset for a position */
    public int b(float xpos) {
        return -(getWidth() / 2);
    }

    /** y offset for a position */
    public int c(float ypos) {
        return -getHeight();
    }

    /** x where the marker is drawn */
    protected float a(float x) {
        return x;
    }

    /** draw at (posX, posY) */
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        float x = a(posX) + b(posX);
        float y = posY + c(posY);
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
