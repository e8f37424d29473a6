/*
 * The bubble holds one text view, and each call of a writes the entry's value into it.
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
 * Weight bubble of today's chart: the weight with one decimal.
 */
public class WeightChartTodayMarkerView extends MarkerView {

    private final TextView contentView;

    public WeightChartTodayMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry entry, d highlight) {
        // Unlike the history bubble, this one has no check for zero or below, so such values are
        // shown too.
        contentView.setText(f.a(entry.getVal(), 1, false));
    }
}
