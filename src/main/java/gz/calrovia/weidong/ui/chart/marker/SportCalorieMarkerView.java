/*
 * Shows a calorie chart marker with white text on the rect_corder_414141_2 background. It displays
 * the entry's y value with a calories unit, and a time label picked from markerStrings by the
 * entry's x position. setMarkerStrings must supply the labels, since refreshMarkerContent changes
 * nothing while the list is null.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.util.List;

public class SportCalorieMarkerView extends LSMarkerView {

	private TextView valueView, timeView;
	private View layoutView;
	private List<String> markerStrings;

	public SportCalorieMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_marker_heart_view);
	}

	@Override
	public void initViews() {
		valueView = (TextView) findViewById(R.id.tvContent);
		timeView = (TextView) findViewById(R.id.tvContent2);
		layoutView = findViewById(R.id.layout);
		valueView.setTextColor(Color.WHITE);
		timeView.setTextColor(Color.WHITE);
		layoutView.setBackgroundResource(R.drawable.rect_corder_414141_2);
	}

	public List<String> getMarkerString() {
		return markerStrings;
	}

	public SportCalorieMarkerView setMarkerStrings(List<String> markerStrings) {
		this.markerStrings = markerStrings;
		return this;
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		if (markerStrings != null) {
			StringBuilder tBuilder = new StringBuilder();
			// Values at or below 0.1 are shown as "0". Larger values use the float's default
			// string form, so 12.5 shows "12.5" and 30 shows "30.0".
			if (entry.getY() <= 0.1f) {
				tBuilder.append("0");
			} else {
				tBuilder.append(entry.getY());
			}
			// The unit string is preceded by LocaleHelper.getSpaceBefore and ends with a newline.
			tBuilder.append(LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.calories_unit2) + "\n");
			valueView.setText(tBuilder.toString());
			try {
				String t = markerStrings.get((int) entry.getX());
				// A "24:00" label is shown as "23:59". If x is past the end of the list, the time
				// is blanked instead of the exception propagating.
				t = t.equals("24:00") ? "23:59" : t;
				timeView.setText(t);
			} catch (IndexOutOfBoundsException e) {
				timeView.setText("");
			}
		}
	}
}
