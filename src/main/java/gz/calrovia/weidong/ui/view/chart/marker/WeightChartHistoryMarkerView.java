/*
 * The bubble holds one text view. Each call of a either hides it, for values of zero or below, or
 * shows it with the entry's value.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.g.f;

import gz.calrovia.weidong.R;

/**
 * Weight bubble of the history charts: the weight with one decimal; padding entries (no data) show
 * no bubble.
 */
public class WeightChartHistoryMarkerView extends MarkerView {

    private final TextView contentView;

    public WeightChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry entry, d highlight) {
        // Zero or below marks a padding day. For example, an entry with value 0 hides the text.
        if (entry.getVal() <= 0) {
            contentView.setVisibility(View.GONE);
        } else {
            // Visibility must be set back here because the same view is reused for later entries.
            // Without this line, the text would stay hidden after one padding entry.
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(f.a(entry.getVal(), 1, false));
        }
    }
}
