/*
 * Marker for a heart-rate chart that shows the highlighted entry's Y value with a heart-rate unit,
 * plus a time label picked by the entry's X index from a list of strings. The base class calls
 * initViews from its constructor and refreshMarkerContent before each draw, so the TextViews are
 * bound before any content is written.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting_v1_0.g.f;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.util.List;

public class HeartTodayMarkerView extends LSMarkerView {
    private TextView timeText, valueText;
    private View layoutView;

    private List<String> markerStrings;

    public HeartTodayMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_heart_view);
    }

    @Override
    public void initViews() {
        valueText = findViewById(R.id.tvContent);
        timeText = findViewById(R.id.tvContent2);
        layoutView = findViewById(R.id.layout);
    }

    public List<String> getMarkerString() {
        return markerStrings;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        // The Y value goes through f.a with the arguments 0 and true, then a locale space and the
        // unit string are added. The newline added below becomes part of the displayed text.
        String valueStr = f.a(e.getY(), 0, true) + LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.silent_heartrate_units);
        valueText.setText(valueStr + "\n");
        // Without time labels only the value is shown and the time text is cleared.
        if (markerStrings == null) {
            timeText.setText("");
            return;
        }
        try {
            // X is truncated to an int index, so X 3.7 reads element 3. An index past the end of
            // the list lands in the catch and blanks the time.
            String timeStr = markerStrings.get((int) e.getX());
            // A closing label of 24:00 is shown as 00:00.
            if (timeStr.equals("24:00")) {
                timeStr = "00:00";
            }
            timeText.setText(timeStr);

        } catch (IndexOutOfBoundsException ex) {
            timeText.setText("");
        }
    }
}
