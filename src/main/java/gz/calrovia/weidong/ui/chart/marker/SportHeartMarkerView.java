/*
 * Shows a heart-rate marker for sport charts with white text on the rect_corder_414141_2
 * background. It displays the entry's Number data, passed through f.a, with a heart-rate unit, and
 * a time label picked from markerStrings by the entry's x position. The labels are supplied
 * through setMarkerStrings.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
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

public class SportHeartMarkerView extends LSMarkerView {

	private TextView valueView, timeView;
	private View layoutView;
	private List<String> markerStrings;

	public SportHeartMarkerView(Context context, Chart chartView) {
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

	/**
	 * Returns this for chaining. Without this list, refreshMarkerContent changes nothing.
	 */
	public SportHeartMarkerView setMarkerStrings(List<String> markerStrings) {
		this.markerStrings = markerStrings;
		return this;
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		if (markerStrings != null) {
			StringBuilder tBuilder = new StringBuilder();
			Object data = entry.getData();
			// The value text is only replaced when the data is a Number. Otherwise the previous
			// value stays, while the time label still updates.
			if (data != null && data instanceof Number) {
				tBuilder.append(f.a(((Number) data).floatValue(), 0, true)).append(
						LocaleHelper.getSpaceBefore() + CalroviaApplication.getInstance().getString(R.string.silent_heartrate_units) + "\n");
				valueView.setText(tBuilder.toString());
			}
			try {
				// The (int) cast on x truncates, so x = 3.7 reads label 3.
				String t = markerStrings.get((int) entry.getX());
				// Here "24:00" becomes "00:00", where the calorie marker uses "23:59". If x is
				// past the end, the time is blanked.
				t = t.equals("24:00") ? "00:00" : t;
				timeView.setText(t);
			} catch (IndexOutOfBoundsException e) {
				timeView.setText("");
			}
		}
	}
}
