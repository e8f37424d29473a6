/*
 * Y axis renderer that draws axis labels, horizontal limit lines, and limit line labels with
 * optional bitmaps. e(Canvas) strokes the lines, moving them inside the p.f() to p.i() range when
 * clampToBounds is set. Labels and bitmaps are drawn by the separate public drawLimitLabels.
 * Subclasses can change how far each line runs through computeLineStartX and computeLineEndX.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.f.t;

import java.util.List;

public class YAxisLimitRenderer<T extends com.github.mikephil.charting.d.a.e> extends t {
    private T dataProvider;

    protected boolean clampToBounds = true;

    public YAxisLimitRenderer(com.github.mikephil.charting.g.j viewPortHandler, YAxis yAxis,
                              com.github.mikephil.charting.g.g trans, T dataProvider) {
        super(viewPortHandler,yAxis,trans);
        this.dataProvider = dataProvider;
    }

    /**
     * The line starts l.i() past p.g(); with p.g()=40 and l.i()=8 it starts at 48.
     */
    protected float computeLineStartX(LimitLine l) {
        return p.g() + l.i();
    }

    /**
     * The line ends l.j() short of p.h().
     */
    protected float computeLineEndX(LimitLine l) {
        return p.h() - l.j();
    }

    @Override
    public void a(Canvas c) {
        // Labels are drawn only when both h.A() and h.h() are true.
        if(h.A() && h.h()){

            float[] positions = b();

            d_3.setTypeface(h.x());
            d_3.setTextSize(h.y());
            d_3.setColor(h.z());

            float xOffset = h.v();
            // Example: a text height of 10 for "A" and h.w() of 2 give 10/2.5 + 2 = 6.
            float yOffset = com.github.mikephil.charting.g.i.b(d_3, "A") / 2.5f + h.w();

            YAxis.AxisDependency dependency = h.B();
            YAxis.YAxisLabelPosition labelPosition = h.E();

            // Right-aligned text has xOffset subtracted from its anchor so it moves away from it.
            // This happens for the left axis outside the chart and the right axis inside it.
            if(dependency == YAxis.AxisDependency.LEFT) {

                if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    d_3.setTextAlign(Paint.Align.RIGHT);
                    xOffset = p.g() - xOffset;
                } else {
                    d_3.setTextAlign(Paint.Align.LEFT);
                    xOffset = p.g() + xOffset;
                }

            } else {

                if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    d_3.setTextAlign(Paint.Align.LEFT);
                    xOffset = p.h() + xOffset;
                } else {
                    d_3.setTextAlign(Paint.Align.RIGHT);
                    xOffset = p.h() - xOffset;
                }
            }

            a(c,xOffset, positions, yOffset);
        }
    }

    /**
     * Draws the labels and bitmaps of the limit lines associated with this axis to the screen.
     */
    public void drawLimitLabels(Canvas c) {

        List<LimitLine> limitLines = h.n();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        // Reuses the inherited n buffer; x stays 0 and only the y slot changes for each line.
        float[] mRenderLimitLinesBuffer = n;
        mRenderLimitLinesBuffer[0] = 0;
        mRenderLimitLinesBuffer[1] = 0;

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            f.setStyle(Paint.Style.STROKE);
            f.setColor(l.d());
            f.setStrokeWidth(l.c());
            f.setPathEffect(l.e());

            mRenderLimitLinesBuffer[1] = l.b();

            // After this call, slot 1 is used as the limit line's screen y.
            b_3.a(mRenderLimitLinesBuffer);
            String label = l.h();

            Bitmap bitmap = null;
            // Only lines of type com.github.mikephil.charting.components.b can supply a bitmap;
            // all others take the text-only branch.
            if (l instanceof com.github.mikephil.charting.components.b) {
                bitmap = ((com.github.mikephil.charting.components.b) l).a();
            }

            if (bitmap != null) {
                float bitmapH = bitmap.getHeight();

                float offsetW = com.github.mikephil.charting.g.i.a(4);
                float bitMapOffsetY = l.v();
                float totalHeight = l.c() + bitmapH + l.w();

                // With a bitmap, something is drawn only for LEFT_CENTER; any other position draws
                // nothing for that line.
                if (l.g() == LimitLine.LimitLabelPosition.LEFT_CENTER) {
                    float x = p.b();
                    g.setTextAlign(Paint.Align.RIGHT);

                    // Example: line y 300, stroke 2, bitmap height 20 and l.w() 0 give 300 - 22/2
                    // = 289, then clamped between p.f()-10 and p.i()+10.
                    float bitmapY = mRenderLimitLinesBuffer[1] - totalHeight / 2f;
                    bitmapY = Math.max(Math.min(bitmapY, p.i() + bitmapH / 2), p.f() - bitmapH / 2);
                    c.drawBitmap(bitmap, l.v(), bitmapY,g);

                    f.setStyle(l.f());
                    f.setPathEffect(null);
                    f.setColor(l.z());
                    f.setTypeface(l.x());
                    f.setStrokeWidth(0.5f);
                    f.setTextSize(l.y());
                    f.setTextAlign(Paint.Align.LEFT);
                    float fontHeight = com.github.mikephil.charting.g.i.b(f,label);
                    float fontWidth = com.github.mikephil.charting.g.i.a(f,label);

                    // Text x is l.v()+l.i() plus a third of the text width; its baseline is the
                    // bitmap's middle plus half the text height.
                    c.drawText(label, l.v() + l.i() + fontWidth / 3, bitmapY + bitmapH / 2f + fontHeight/2, f);
                }
            } else {
                // Text-only lines with a null or empty label are skipped.
                if (label == null || label.equals("")) {
                    continue;
                }

                f.setStyle(l.f());
                f.setPathEffect(null);
                f.setColor(l.z());
                f.setTypeface(l.x());
                f.setStrokeWidth(0.5f);
                f.setTextSize(l.y());

                float fontHeight = com.github.mikephil.charting.g.i.b(f,label);

                float xOffset = l.v();
                float yOffset = l.w();

                f.setTextAlign(Paint.Align.LEFT);
                float lablelX = xOffset + l.i();
                float labelY = mRenderLimitLinesBuffer[1] + yOffset;

                // The baseline is raised to at least half the text height, then clamped; a line at
                // y 4 with offset 0 and text height 12 is drawn at 6.
                labelY = labelY <= fontHeight / 2 ? fontHeight / 2 : labelY;
                labelY = Math.max(Math.min(labelY, p.i() + fontHeight / 2), p.f() - fontHeight / 2);
                c.drawText(label, lablelX, labelY, f);
            }

        }
    }

    /**
     * Draws the LimitLines associated with this axis to the screen.
     */
    @Override
    public void e(Canvas c) {

        List<LimitLine> limitLines = h.n();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] mRenderLimitLinesBuffer = n;
        mRenderLimitLinesBuffer[0] = 0;
        mRenderLimitLinesBuffer[1] = 0;

        // The shared path is reset before and after each line, so every line is stroked alone with
        // its own paint settings.
        Path limitLinePath = m;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            // Lines whose A() is false are not drawn.
            if (!l.A())
                continue;

            f.setStyle(Paint.Style.STROKE);
            f.setColor(l.d());
            f.setStrokeWidth(l.c());
            f.setPathEffect(l.e());

            mRenderLimitLinesBuffer[1] = l.b();

            b_3.a(mRenderLimitLinesBuffer);

            //上下边框位置裁剪
            if(clampToBounds) {
                // A line at or past p.i() moves one stroke width inside it, and one at or before
                // p.f() moves one stroke width inside that; with p.i()=500 and stroke 2, a line at
                // 510 is drawn at 498.
                if(mRenderLimitLinesBuffer[1] >= p.i()){
                    mRenderLimitLinesBuffer[1] = p.i() - f.getStrokeWidth();
                }
                if(mRenderLimitLinesBuffer[1] <= p.f()){
                    mRenderLimitLinesBuffer[1] = p.f() + f.getStrokeWidth();
                }
            }
            limitLinePath.moveTo(computeLineStartX(l), mRenderLimitLinesBuffer[1]);
            limitLinePath.lineTo(computeLineEndX(l), mRenderLimitLinesBuffer[1]);

            c.drawPath(limitLinePath, f);
            limitLinePath.reset();
        }
    }

    /**
     * With clamping off, lines are drawn at their exact y even on or beyond the bounds.
     */
    public void setClampToBounds(boolean clampToBounds) {
        this.clampToBounds = clampToBounds;
    }
}
