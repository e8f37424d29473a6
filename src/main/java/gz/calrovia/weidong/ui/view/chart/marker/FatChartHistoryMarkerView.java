/*
 * Shows a one-line highlight bubble for a fat-rate chart whose text depends on the entry's
 * attached data object. The two-argument content callback picks one of three outcomes by what the
 * data's string form contains, and the three-argument callback does nothing. The xVals list can be
 * set but this class never reads it.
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

public class FatChartHistoryMarkerView extends MarkerView {

    private List<p> xVals = null;

    public void setxVals(List<p> xVals) {
        this.xVals = xVals;
    }

    private TextView contentView;

    public FatChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public int b(float dis) {
        // Ignores its argument and returns minus half the marker width by integer division, so 90
        // pixels gives -45.
        return -(getWidth() / 2);
    }

    @Override
    public int c(float dis) {
        return (int) dis;
    }

    @Override
    protected float a(float x) {
        return x;
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        // Unlike the other markers in this package, the supplied posY reaches the superclass
        // unchanged.
        super.a(canvas, posX, posY, dashLoc, dashTotal);
    }

    @Override
    public void a(Entry entry, d highlightDataset) {
        // Order matters: data containing the str_null text hides the bubble text even if it also
        // contains the not-measured message. With null data no branch runs, so the view keeps the
        // visibility and text from the previous highlight.
        if ((entry.getData() != null && entry.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.str_null)))) {
            contentView.setVisibility(View.GONE);
        } else if (entry.getData() != null && entry.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement))) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement));
        } else if (entry.getData() != null) {
            contentView.setVisibility(View.VISIBLE);
            // Any other non-null data shows the entry's value passed through
            // StringUtil.formatDecimalOnePlace with a percent sign appended.
            contentView.setText(StringUtil.formatDecimalOnePlace(entry.getVal()) + "%");
        }
    }

    @Override
    public void a(Entry e, d highlight, d[] dcollection) {

    }

}
