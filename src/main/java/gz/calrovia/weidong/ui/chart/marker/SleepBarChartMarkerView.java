/*
 * Marker for a sleep bar chart. It treats the entry's Y as a duration in minutes and shows it as
 * hours plus zero-padded minutes, using localized unit strings.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

public class SleepBarChartMarkerView extends LSMarkerView {
    private TextView durationText;

    public SleepBarChartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_bar_marker_sleep_view);
    }

    @Override
    public void initViews() {
        durationText = findViewById(R.id.tvContent);
        // The text view is made visible when bound, whatever its layout setting.
        durationText.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {

         //小时
        int hour = (int) (e.getY()/60);
        //分钟
        int minute = (int) (e.getY()%60);

        Context context = ApplicationHolder.getApplication();

        String hourText = context.getString(R.string.hour);
        // Y is split into hours and minutes by truncation. For example, 452.0 gives 7 and "32",
        // and 65.0 gives 1 and "05". String.format uses the default locale here.
        String minuteStr = String.format("%02d", minute);
        String minText = context.getString(R.string.minute2);

        // The numbers and unit strings are joined with no spaces between them.
        durationText.setText(hour + hourText + minuteStr + minText);
    }
}
