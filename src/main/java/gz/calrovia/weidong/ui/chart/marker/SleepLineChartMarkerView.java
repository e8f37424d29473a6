/*
 * Shows a sleep line-chart marker whose single text view holds the entry's y value, read as
 * minutes and formatted as HH:mm wrapped to a 24-hour clock. Values of zero or below clear the
 * text.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;

public class SleepLineChartMarkerView extends LSMarkerView {

	private TextView timeView;

	public SleepLineChartMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_line_marker_sleep_view);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tvContent);
		timeView.setVisibility(VISIBLE);
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		StringBuilder buffer = new StringBuilder();
		// Zero or negative y clears the label rather than showing 00:00.
		if (entry.getY() <= 0) {
			timeView.setText(buffer.toString());
			return;
		}

		int hour = (int) (entry.getY() / 60);
		// Values from 24 hours on wrap back once. For example, y = 1530 gives hour 25, which
		// becomes 1, and min 30, shown as "01:30".
		hour = hour >= 24 ? hour - 24 : hour;
		int min = (int) (entry.getY() % 60);
		buffer.append(String.format("%02d", hour)).append(":").append(String.format("%02d", min));
		timeView.setText(buffer.toString());
	}
}
