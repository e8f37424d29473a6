/*
 * Sleep-style marker that pairs a time label with the entry's data object followed by a per-minute
 * unit. The time label is chosen by the entry's X index from a list supplied through
 * setMarkerStrings. The callout shape and placement come from SleepBaseMarkerView.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.SpanUtils;

import java.util.List;

public class SilentHeartRateMarkerView extends SleepBaseMarkerView {

    private TextView timeText, valueText;
    private List<String> markerStrings;

    public SilentHeartRateMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_sleep_heart_rate);
    }

    @Override
    public void initViews() {
        timeText = findViewById(R.id.tvHeart);
        valueText = findViewById(R.id.tvHeart1);
    }

    public List<String> getMarkerString() {
        return markerStrings;
    }

    /**
     * Returns this so the call can be chained after construction. Without a list,
     * refreshMarkerContent leaves both texts unchanged.
     */
    public SilentHeartRateMarkerView setMarkerStrings(List<String> markerStrings) {
        this.markerStrings = markerStrings;
        return this;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        if (markerStrings == null) {
            return;
        }
        Object data = e.getData();
        try {
            // X is truncated to an index. An out-of-range index is caught, and both texts keep
            // their previous values.
            String timeStr = getMarkerStringAt((int) e.getX());
            timeText.setText(timeStr);
            // formatValue is not used here. The data object's string form is placed directly
            // before the unit, with no separator.
            valueText.setText(data + getContext().getString(R.string.maf_heart_min));
        } catch (IndexOutOfBoundsException ex) {
        }
    }


    @Override
    public SpannableStringBuilder formatValue(int value){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpanUtils.relativeSizeSpan(value+"", 1.3f));
        builder.append(" ");
        builder.append(getContext().getString(R.string.maf_heart_min));
        return builder;
    }


    /**
     * 获取马克套数组值
     *
     * @param index
     * @return
     */
    public String getMarkerStringAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list, which
        // refreshMarkerContent catches.
        return markerStrings.get(index);
    }
}
