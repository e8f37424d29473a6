/*
 * Draws each line data set as a stroked path through its entries, with optional fill down to the
 * content bottom, gradient stroke and filled circles, cut short by the animation phase.
 */
package com.github.mikephil.charting_v1_0.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.j;

/** Stand-in for MPAndroidChart 1.x LineChart: each line data set as a line in its colour, with circles and fill. */
public class LineChart extends BarLineChartBase {

    public LineChart(Context c) {
        super(c);
    }

    public LineChart(Context c, AttributeSet a) {
        super(c, a);
    }

    public LineChart(Context c, AttributeSet a, int s) {
        super(c, a, s);
    }

    public j getLineData() {
        return data;
    }

    /** moveViewToX: the x index at the content's left edge (once the chart has its size) */
    public void a(int xIndex) {
        if (getWidth() == 0) {
            pendingXIndex = xIndex;
            return;
        }
        transX -= xPixel(xIndex) - step() / 2f - contentLeft();
        clampTranslation();
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (com.github.mikephil.charting_v1_0.d.b.e s : data.k()) {
            if (s instanceof LineDataSet) drawSet(canvas, (LineDataSet) s);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        Path path = new Path();
        boolean started = false;
        float firstX = 0, lastX = 0;
        int count = (int) Math.ceil(set.getEntries().size() * phaseX);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntries().get(i);
            float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
            if (!started) {
                path.moveTo(x, y);
                firstX = x;
                started = true;
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
        }
        if (!started) return;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (set.f_drawFilled()) {
            Path fill = new Path(path);
            fill.lineTo(lastX, contentBottom());
            fill.lineTo(firstX, contentBottom());
            fill.close();
            p.setStyle(Paint.Style.FILL);
            p.setColor((set.f_fillAlpha() << 24) | (set.f_fillColor() & 0xffffff));
            canvas.drawPath(fill, p);
        }
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(com.github.mikephil.charting_v1_0.g.f.a(set.f_lineWidth()));
        p.setColor(set.getColor());
        int[] colors = set.K();
        float[] positions = set.L();
        float[] alongX = set.f_horizontalGradient();
        if (colors != null && colors.length > 1 && (positions == null || positions.length == colors.length)) {
            p.setShader(alongX != null
                    ? new LinearGradient(xPixel(Math.round(alongX[0])), 0, xPixel(Math.round(alongX[1])), 0, colors, positions, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, contentBottom(), 0, contentTop(), colors, positions, Shader.TileMode.CLAMP));
        }
        canvas.drawPath(path, p);
        // Circles are plain filled dots in this stub, with no hole, and no value text is drawn,
        // while MPAndroidChart by default draws a hole in each circle and value text at the
        // points.
        if (set.f_drawCircles()) {
            p.setShader(null);
            p.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntries().get(i);
                p.setColor(set.f_circleColor());
                canvas.drawCircle(xPixel(e.getXIndex()), yPixel(e.getVal()), com.github.mikephil.charting_v1_0.g.f.a(set.f_circleSize()), p);
            }
        }
    }
}
