/*
 * Draws a custom x axis. When the axis is a multi-line ChartXAxis, it first paints a filled band
 * with a small triangle at its horizontal centre. It then draws category labels taken from the
 * ChartXAxis list of ChartEntry items, one label per index. drawCustomAxis is the entry point: it
 * paints the band before calling the inherited a(Canvas), while this class's own a(Canvas)
 * override draws nothing. Labels are drawn only when the label count equals the first data set's
 * E() value. A label matching the chart's first highlight gets the axis label colour.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.f.q;

import java.util.List;

import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;

@SuppressWarnings("ALL")
public class CustomXAxisRenderer extends q {

    /**
     * The same object as the axis given to the constructor, kept with its ChartXAxis type so label
     * items and colours can be read without casting.
     */
    protected ChartXAxis labelData;

    private Paint markerPaint;
    private Path trianglePath;
    private float triangleSize;
    /**
     * Queried for its data when labels are validated and for its current highlights when they are
     * styled.
     */
    protected Chart chart;

    public CustomXAxisRenderer(com.github.mikephil.charting.g.j viewPortHandler, ChartXAxis xAxis, com.github.mikephil.charting.g.g trans, Chart chart) {
        super(viewPortHandler, xAxis, trans);
        this.labelData = xAxis;
        this.chart = chart;

        markerPaint = new Paint();
        markerPaint.setColor(Color.RED);
        markerPaint.setStyle(Paint.Style.FILL);

        trianglePath = new Path();
    }

    /**
     * The band goes down before the labels, so label text ends up on top of it.
     */
    public void drawCustomAxis(Canvas c) {
        drawTriangleMarker(c);
        super.a(c);
    }

    @Override
    protected void a(Canvas c, float pos, com.github.mikephil.charting.g.e anchor) {

        List<ChartEntry> labelItemlist = labelData.getLabelItems();
        // Nothing is drawn when the list is empty or out of step with the data set.
        if (!hasValidLabels(labelItemlist)) {
            return;
        }
        final float labelRotationAngleDegrees = h.C();
        // Two slots per label: even slots hold the label's index as x, odd slots stay 0. For three
        // labels the buffer starts as {0,0,1,0,2,0}.
        float[] mTempBuffer = new float[labelItemlist.size() * 2];
        for (int i = 0; i < mTempBuffer.length; i = i + 2) {
            // only fill x values
            mTempBuffer[i] = i / 2;
        }
        // After this call, each even slot is read back as the x coordinate at which its label is
        // drawn.
        b_3.a(mTempBuffer);

        com.github.mikephil.charting.c.d[] highlighted = chart.getHighlighted();

        for (int i = 0; i < mTempBuffer.length; i = i + 2) {
            float x = mTempBuffer[i];
            // Labels whose x fails p.e are skipped, but i/2 still maps each kept slot to its own
            // ChartEntry.
            if (p.e(x)) {
                ChartEntry xEntry = labelItemlist.get(i / 2);

                String text = xEntry.getLabel();
                // Colour and size are reset for every label because the highlighted branch below
                // changes them on the shared paint.
                d_3.setColor(h.z());
                d_3.setTextSize(h.y());
                // The highlighted style applies only when the entry is flagged and its tag equals
                // a() of the chart's first highlight; any other highlights are ignored.
                if (xEntry.isHighlighted() && highlighted != null && highlighted.length > 0
                        && highlighted[0].a() == xEntry.getTag()) {
                    d_3.setColor(labelData.getLabelColor());
                    d_3.setTextSize(labelData.getLabelPadding());
                }

                ChartXAxis chartXAxis = (ChartXAxis) h;
                // Example: with p.n() at 500, label spacing 40 and text height 20, baseY is 500 -
                // 20 - 10 = 470.
                float baseY = p.n() - chartXAxis.getLabelSpacing()/2.0f- com.github.mikephil.charting.g.i.b(d_3,text)/2;

                /*调整首尾 label 的位置，避免超出或重叠*/
                if (h.D()) {
                    // The last label (only when there are at least two) moves left by half its
                    // width when that width exceeds twice p.c() and x plus the width passes p.o().
                    if (i / 2 == labelItemlist.size() - 1 && labelItemlist.size() > 1) {
                        float width = com.github.mikephil.charting.g.i.a(d_3, text);
                        if (width > p.c() * 2f
                                && x + width > p.o())
                            x -= width / 2;
                    } else if (i == 0) {
                        // The first label moves right by half its width; a 60-wide label at x=10
                        // is drawn at x=40.
                        float width = com.github.mikephil.charting.g.i.a(d_3, text);
                        x += width / 2;
                    }
                }
                a(c, text, x, baseY, anchor, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Fails on an empty or null list, on missing chart data, on no data sets, or when the first
     * data set's E() differs from the label count. The mismatch case is logged, and rejecting it
     * keeps i/2 within the data.
     */
    protected boolean hasValidLabels(List<ChartEntry> labelItemlist) {
        if (labelItemlist == null || labelItemlist.isEmpty()) {
            return false;
        }

        if (chart.getData() == null) {
            return false;
        }
        List<com.github.mikephil.charting.d.b.e> list = chart.getData().i();
        if (list == null || list.size() <= 0) {
            return false;
        }

        com.github.mikephil.charting.d.b.e entry = list.get(0);
        if (entry == null || entry.E() != labelItemlist.size()) {
            Log.d("jdoe", "isDrawXAxisEntry: error: XAxisEntry size not match entryCount");
            return false;
        }
        return true;
    }

    /**
     * Empty override: axis drawing goes through drawCustomAxis instead.
     */
    @Override
    @Deprecated
    public void a(Canvas c) {
    }

    /**
     * Draws only for a multi-line ChartXAxis. It fills a rectangle from y down to p.n() across the
     * width p.o(), then adds a triangle on its top edge at the centre, half as wide as
     * triangleSize.
     */
    public void drawTriangleMarker(Canvas c) {
        if (h instanceof ChartXAxis) {
            triangleSize = com.github.mikephil.charting.g.i.a(5f);
            ChartXAxis xAxis = (ChartXAxis) h;
            if (!((ChartXAxis) h).isMultiLine()) return;


            markerPaint.setColor(xAxis.getLabelCount());
            float y;
            float labelSpace = xAxis.getLabelSpacing();
            // With zero spacing the band starts at p.i() plus half of h.w(); otherwise it starts
            // labelSpace above p.n().
            if (labelSpace == 0) {
                y = p.i() + h.w() / 2f;
            } else {
                y = p.n() - labelSpace;
            }

            c.drawRect(0, y, p.o(), p.n(), markerPaint);
            // The shared path is reset on every call so triangles from earlier frames are not
            // redrawn.
            trianglePath.reset();
            trianglePath.moveTo(p.o() / 2f - triangleSize, y);
            trianglePath.lineTo(p.o() / 2f, y - triangleSize);
            trianglePath.lineTo(p.o() / 2f + triangleSize, y);
            trianglePath.lineTo(p.o() / 2f - triangleSize, y);
            trianglePath.close();
            c.drawPath(trianglePath, markerPaint);
        }
    }
}
