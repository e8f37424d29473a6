/*
 * The bubble holds one text view. Each time a receives an entry, the bubble writes that entry's
 * value into it.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.g.f;

import gz.calrovia.weidong.R;

/**
 * Step bubble: the steps of the bar, grouped by thousands.
 */
public class PedometerChartMarkerView extends MarkerView {

    private final TextView contentView;

    public PedometerChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry entry, d highlight) {
        // Negative values are clamped to 0 before formatting, so -3 shows as 0.
        contentView.setText(f.a(Math.max(0f, entry.getVal()), 0, true));
    }
}
