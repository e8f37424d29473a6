/*
 * Draws X-axis labels for sleep charts. Label i is placed at x = i, all positions are converted to
 * pixels in one batch, and any label that p.e(x) rejects is skipped. A label containing a newline
 * is drawn as two lines by drawMultilineText, and others go through the single-line a call. The
 * label of a highlighted entry whose tag equals the first current highlight's a() gets labelData's
 * colour and size. textBounds and fontMetrics are static scratch objects shared by every instance
 * and call, so drawing from several threads at once would mix their values.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.g.e;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;

import java.util.List;

/**
 * X轴标签绘制，支持两行标签
 */

public class SleepValueLabelRenderer extends CustomXAxisRenderer {
    //for multiline
    private static Rect textBounds = new Rect();
    /**
     * Filled by getFontMetrics in drawMultilineText.
     */
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public SleepValueLabelRenderer(com.github.mikephil.charting.g.j viewPortHandler, ChartXAxis xAxis, com.github.mikephil.charting.g.g trans, Chart chart) {
        super(viewPortHandler, xAxis, trans,chart);
    }
    @Override
    protected void a(Canvas c, float startFromViewPort, e anchor) {
        List<ChartEntry> labels = labelData.getLabelItems();
        if (hasValidLabels(labels)) {
            final float labelRotationAngleDegrees = this.h.C();

            int labelCount = labels.size();
            // Points are interleaved as x, y, and only x is set, to the label index; slot i = 4
            // holds x = 2.
            float[] positions = new float[labelCount * 2];

            for (int i = 0; i < positions.length; i += 2) {
                positions[i] = i / 2;
            }
            // Converts the points in place, so positions then holds pixels.
            b_3.a(positions);

            com.github.mikephil.charting.c.d[] highligted = chart.getHighlighted();
            for (int i = 0; i < positions.length; i += 2) {
                float x = positions[i];

                if(p.e(x)) {
                    ChartEntry entry = labels.get(i /2);
                    String label = entry.getLabel();
                    String[] split;
                    int len;
                    // Java's split drops trailing empty parts, so "Mon\n" yields one part and is
                    // drawn as a single line. Only the first line is used for measuring and
                    // placement.
                    if(label.contains("\n") && (split = label.split("\n")).length != 0) {
                        //多行符
                        len = split.length;
                        label = split[0];
                    } else {
                        len = 1;
                    }
                    // Colour and size are reset for every label, so a highlighted label's style
                    // does not carry over to the next one.
                    d_3.setColor(this.h.z());
                    d_3.setTextSize(this.h.y());
                    if(entry.isHighlighted() && highligted != null && highligted.length >0 && (highligted[0].a() == entry.getTag())) {
                        d_3.setColor(labelData.getLabelColor());
                        // The getLabelPadding value is used as the text size here.
                        d_3.setTextSize(labelData.getLabelPadding());
                    }

                    float yOffset = ((ChartXAxis)h).getLabelSpacing() /2f;
                    // The baseline is p.n() less half the label spacing and half the first line's
                    // height; for example, 600 - 20/2 - 30/2 = 575.
                    float yPos =   p.n() - yOffset - com.github.mikephil.charting.g.i.b(d_3,label)/2;
                    // When h.D() holds and there is more than one label, the last label moves left
                    // by half its width if it is wider than twice p.c() and would pass p.o(). The
                    // first label moves right by half its width.
                    if (this.h.D()) {
                        // avoid clipping of the last
                        if (i / 2 == labelCount - 1 && labelCount > 1) {
                            float width = com.github.mikephil.charting.g.i.a(d_3, label);
                            if (width > p.c() * 2f
                                    && x + width > p.o()) {
                                x -= width / 2;
                            }
                        } else if (i == 0) {

                            float width = com.github.mikephil.charting.g.i.a(d_3, label);
                            x += width / 2;
                        }
                    }

                    if (len > 1) {
                        // The full split is passed, but drawMultilineText draws only lines[0] and
                        // lines[1].
                        drawMultilineText(c, entry.getLabel().split("\n"), x, yPos, d_3, anchor, labelRotationAngleDegrees);
                    } else {
                        a(
                                c,
                                label, x, yPos,
                                anchor, labelRotationAngleDegrees);
                    }
                }
            }
        }
    }

    /**
     * 绘制文本，支持多行
     */
    public static void drawMultilineText(Canvas c, String[] lines, float x, float y, Paint p, e anchor, float angleDegrees){
        // Returns the line spacing and fills fontMetrics, whose ascent sets the baseline offset.
        float lineHeight = p.getFontMetrics(fontMetrics);
        p.getTextBounds(lines[0], 0, lines[0].length(), textBounds);
        float drawOffsetX = 0 - textBounds.left;
        float drawOffsetY = -fontMetrics.ascent + 0;
        Paint.Align originalTextAlign = p.getTextAlign();
        p.setTextAlign(Paint.Align.LEFT);
        if(angleDegrees != 0.f){
            float transOffsetX = drawOffsetX - textBounds.width() * 0.5f;
            float transOffsetY = drawOffsetY - lineHeight * 0.5f;
            // With a non-centred anchor, the point shifts by the rotated text size times the
            // anchor's distance from 0.5.
            if(anchor.a!=0.5f || anchor.b!=0.5f){
                com.github.mikephil.charting.g.b size = com.github.mikephil.charting.g.i.a(textBounds.width(), lineHeight, angleDegrees);
                x -= size.a * (anchor.a-0.5f);
                y -= size.b * (anchor.b-0.5f);
                com.github.mikephil.charting.g.b.a(size);
            }
            // The canvas is saved and later restored so the translation and rotation do not affect
            // later drawing.
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(lines[0],
                    transOffsetX,
                    transOffsetY,
                    p);
            c.drawText(lines[1],
                    transOffsetX,
                    transOffsetY + lineHeight,
                    p);
            c.restore();
        }else{
            // The anchor shifts the text block; a width of 40 with anchor.a 0.5 moves it 20 px
            // left.
            if(anchor.a != 0.f || anchor.b!=0.f){
                drawOffsetX -= textBounds.width() * anchor.a;
                drawOffsetY -= anchor.b * lineHeight;
            }
            x += drawOffsetX;
            y += drawOffsetY;
            // The first line's size is kept before textBounds is overwritten with the second
            // line's bounds.
            float w = textBounds.width();
            float h = textBounds.height();
            p.getTextBounds(lines[1], 0, lines[1].length(), textBounds);

            c.drawText(lines[0],
                    x,
                    y- lineHeight/2,
                    p);
            // The second line is centred under the first and sits one first-line height lower;
            // widths of 40 and 20 give a 10 px indent.
            c.drawText(lines[1],
                    x+(w-textBounds.width())/2,
                    y - lineHeight/2 + h,
                    p);

        }
        // Restores the caller's alignment, since the paint is shared.
        p.setTextAlign(originalTextAlign);
    }


}
