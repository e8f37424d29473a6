package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's MarkerView: a layout drawn at the highlighted point, refreshed for each highlighted entry. */
public class MarkerView extends RelativeLayout implements d {

    private com.github.mikephil.charting.g.e offset = new com.github.mikephil.charting.g.e();
    private final com.github.mikephil.charting.g.e drawOffset = new com.github.mikephil.charting.g.e();

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /**
     * Always null here, unlike the library, which returns the chart given to setChartView; so
     * a(posX, posY) only clamps against negative positions and never against the chart's right or
     * bottom edge.
     */
    public Chart getChartView() {
        return null;
    }

    public com.github.mikephil.charting.g.e getOffset() {
        return offset;
    }

    /** getOffsetForDrawingAtPoint: keeps the marker inside the chart */
    public com.github.mikephil.charting.g.e a(float posX, float posY) {
        com.github.mikephil.charting.g.e o = getOffset();
        drawOffset.a = o.a;
        drawOffset.b = o.b;
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + drawOffset.a < 0) drawOffset.a = -posX;
        else if (chart != null && posX + width + drawOffset.a > chart.getWidth()) drawOffset.a = chart.getWidth() - posX - width;
        if (posY + drawOffset.b < 0) drawOffset.b = -posY;
        else if (chart != null && posY + height + drawOffset.b > chart.getHeight()) drawOffset.b = chart.getHeight() - posY - height;
        return drawOffset;
    }

    /** refreshContent: measures and lays the view out again */
    @Override
    public void a(Entry e, com.github.mikephil.charting.c.d highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        com.github.mikephil.charting.g.e o = a(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + o.a, posY + o.b);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
