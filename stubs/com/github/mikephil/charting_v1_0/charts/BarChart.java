/*
 * Draws each bar data set's entries as filled rectangles centred on their x index, and stacked
 * entries as segments in their own colours; MPAndroidChart's value text above the bars and its bar
 * highlight overlay are not drawn here.
 */
package com.github.mikephil.charting_v1_0.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.Entry;

/** Stand-in for MPAndroidChart 1.x BarChart: one bar per entry in its data set's colours (stacked points in their own colours). */
public class BarChart extends BarLineChartBase {

    public BarChart(Context c) {
        super(c);
    }

    public BarChart(Context c, AttributeSet a) {
        super(c, a);
    }

    public BarChart(Context c, AttributeSet a, int s) {
        super(c, a, s);
    }

    public void setData(com.github.mikephil.charting_v1_0.data.a data) {
        super.setData(data);
    }

    /** width in pixels of the bar at an x index */
    public float a(int xIndex) {
        com.github.mikephil.charting_v1_0.data.b set = firstSet();
        float space = set == null ? 0.15f : set.f_barSpace();
        return step() * (1f - space);
    }

    /** centres the view on an x value */
    public void a(float xValue) {
        transX += (contentLeft() + contentRight()) / 2f - (contentLeft() + transX + (xValue + 0.5f) * step());
        clampTranslation();
        invalidate();
    }

    private com.github.mikephil.charting_v1_0.data.b firstSet() {
        if (data == null) return null;
        for (com.github.mikephil.charting_v1_0.d.b.e s : data.k()) {
            if (s instanceof com.github.mikephil.charting_v1_0.data.b) return (com.github.mikephil.charting_v1_0.data.b) s;
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        for (com.github.mikephil.charting_v1_0.d.b.e s : data.k()) {
            if (!(s instanceof com.github.mikephil.charting_v1_0.data.b)) continue;
            com.github.mikephil.charting_v1_0.data.b set = (com.github.mikephil.charting_v1_0.data.b) s;
            int index = 0;
            for (BarEntry e : set.getEntries()) {
                float half = a(e.getXIndex()) / 2f;
                float x = xPixel(e.getXIndex());
                float base = yPixel(Math.max(0f, getAxisLeft().F()));
                float[] points = e.getPoints();
                int[] colors = e.getColors();
                if (points != null && colors != null && points.length == colors.length) {
                    float sum = 0f;
                    for (int k = 0; k < points.length; k++) {
                        p.setColor(colors[k]);
                        canvas.drawRect(x - half, yPixel(sum + points[k]), x + half, yPixel(sum), p);
                        sum += points[k];
                    }
                } else {
                    p.setColor(set.colorAt(index));
                    float top = yPixel(e.getVal() * phaseX);
                    canvas.drawRect(x - half, Math.min(top, base), x + half, Math.max(top, base), p);
                }
                index++;
            }
        }
    }
}
