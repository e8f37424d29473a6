/*
 * Shows a one-line, always visible highlight bubble for a fat-rate chart, holding either the
 * not-measured message or the entry's value as a percentage. The two-argument content callback
 * sets the text; the three-argument callback does nothing, and the bubble is drawn with a y of 0
 * whatever point is highlighted.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.List;

public class FatChartTodayMarkerView extends MarkerView {

    private List<p> xVals = null;

    public void setxVals(List<p> xVals) {
        this.xVals = xVals;
    }

    private TextView contentView;
    private TextView contentView2;

    public FatChartTodayMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView2 = (TextView) findViewById(R.id.tvContent2);
    }

    @Override
    public int b(float dis) {
        // Minus half the marker width by integer division, so 75 pixels gives -37; the argument is
        // ignored.
        return -(getWidth() / 2);
    }

    @Override
    public int c(float dis) {
        // Truncates toward zero, so 4.9 gives 4 and -4.9 gives -4.
        return (int) dis;
    }

    @Override
    protected float a(float x) {
        return x;
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        // posY is replaced by 0 before calling the superclass.
        super.a(canvas, posX, 0, dashLoc, dashTotal);
    }

    @Override
    public void a(Entry entry, d highlightDataset) {
        // Only data whose string form contains the not-measured text takes this branch; null data,
        // unlike in the history marker, falls through to showing the value with "%".
        if (entry.getData() != null && entry.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement))) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement));
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(StringUtil.formatDecimalOnePlace(entry.getVal()) + "%");
        }
    }

    @Override
    public void a(Entry e, d highlight, d[] dcollection) {

    }

}
