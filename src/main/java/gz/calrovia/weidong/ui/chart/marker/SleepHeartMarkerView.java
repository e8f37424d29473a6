/*
 * Shows a heart-rate chart marker with two text views: a time label picked from markerStrings by
 * the entry's x position, and the entry's attached data as a number followed by a heart-rate unit.
 * refreshMarkerContent changes nothing while markerStrings is null. Otherwise it uses getTimeLabel
 * and formatValue to fill the views that initViews looked up.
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

public class SleepHeartMarkerView extends SleepBaseMarkerView {

	private TextView timeView, heartRateView;

	private List<String> markerStrings;

	public SleepHeartMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_marker_sleep_heart);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tvHeart);
		heartRateView = (TextView) findViewById(R.id.tvHeart1);
	}

	public List<String> getMarkerString() {
		return markerStrings;
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		if (markerStrings != null) {
			Object data = entry.getData();
			// If x is past the end of markerStrings, getTimeLabel throws
			// IndexOutOfBoundsException. It is swallowed, so both views keep their previous text.
			try {
				String time = getTimeLabel((int) entry.getX());
				timeView.setText(time);
				// The entry's data is cast to Integer here, so the chart must attach Integer data
				// to each entry.
				heartRateView.setText(formatValue(((Integer) data).intValue()));
			} catch (IndexOutOfBoundsException e) {
				// ignore
			}
		}
	}

	@Override
	public SpannableStringBuilder formatValue(int value) {
		// For a value of 72 this builds "72" enlarged 1.3 times, then a space, then the
		// maf_heart_min string.
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(SpanUtils.relativeSizeSpan("" + value, 1.3f));
		content.append(" ");
		content.append(getContext().getString(R.string.maf_heart_min));
		return content;
	}

	public String getTimeLabel(int index) {
		String t = markerStrings.get(index);
		// The (int) cast on x truncates, so x = 4.8 reads label 4. A "24:00" label is shown as
		// "00:00".
		return t.equals("24:00") ? "00:00" : t;
	}

}
