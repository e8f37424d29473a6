/*
 * Marker for a sleep-day heart-rate line. The entry's X index picks a time label from
 * markerStrings, with 24:00 shown as 00:00. The entry's data, read as an int, is shown through
 * formatValue as the label, the value and the per-minute unit. With no list, refresh leaves both
 * texts unchanged.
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

public class SleepDayHeartLineMarkerView extends SleepBaseMarkerView {
    private TextView timeText, valueText;
    private List<String> markerStrings;

    public SleepDayHeartLineMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.view_sleep_heart_marker);
    }

    @Override
    public void initViews() {
        timeText = findViewById(R.id.tvHeart);
        valueText = findViewById(R.id.tvHeart1);
    }

    public List<String> getMarkerString() {
        return markerStrings;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        if (markerStrings == null) {
            return;
        }
        Object data = e.getData();
        try {
            String timeStr = getMarkerStringAt((int) e.getX());
            timeText.setText(timeStr);
            // The entry data must be an Integer for this cast. Only an out-of-range index is
            // caught, and then the texts keep their earlier values.
            valueText.setText(formatValue((int) data));
        } catch (IndexOutOfBoundsException ex) {
        }
    }

    @Override
    public SpannableStringBuilder formatValue(int value){
        // The label and a space, the value at normal size, another space, then the unit. For
        // example, 64 gives the label, "64" and the unit.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.main_heartrate)+" ");
        builder.append(SpanUtils.relativeSizeSpan(value+"", 1.0f));
        builder.append(" ");
        builder.append(getContext().getString(R.string.maf_heart_min));
        return builder;
    }

    /**
     * 获取马克套数组值
     */
    public String getMarkerStringAt(int index) {
        // Throws for an index outside the list, which refreshMarkerContent catches.
        String time = markerStrings.get(index);
        if (time.equals("24:00")) {
            time = "00:00";
        }
        return time;
    }
}
