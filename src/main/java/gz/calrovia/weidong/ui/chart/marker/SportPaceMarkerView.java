/*
 * Shows a pace marker for sport charts. The pace text is totalDuration minus the entry's y, passed
 * to TrackUtils.formatPace. The time is the timestamps element at the entry's x, formatted with
 * the hour-minute-second pattern from DateFormats. Callers chain setTimestamps and
 * setTotalDuration before use, and refreshMarkerContent does nothing while timestamps is null.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.utils.DateFormats;

import java.util.Date;

public class SportPaceMarkerView extends LSMarkerView {

	private TextView paceView, timeView;
	private View layoutView;

	/**
	 * This is the base value from which each entry's y is subtracted. It stays 0 until
	 * setTotalDuration is called.
	 */
	private int totalDuration;
	private long[] timestamps;

	public SportPaceMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_marker_heart_view);
	}

	@Override
	public void initViews() {
		paceView = (TextView) findViewById(R.id.tvContent);
		timeView = (TextView) findViewById(R.id.tvContent2);
		layoutView = findViewById(R.id.layout);
		paceView.setTextColor(Color.WHITE);
		timeView.setTextColor(Color.WHITE);
		layoutView.setBackgroundResource(R.drawable.rect_corder_414141_2);
	}

	public SportPaceMarkerView setTimestamps(long[] timestamps) {
		this.timestamps = timestamps;
		return this;
	}

	public SportPaceMarkerView setTotalDuration(int totalDuration) {
		this.totalDuration = totalDuration;
		return this;
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		if (timestamps != null) {
			// For example, totalDuration 900 and y 540.6 give 359.4, which is truncated to 359
			// before being passed to formatPace.
			paceView.setText(formatElapsed((int) (totalDuration - entry.getY())));
			try {
				// Each element is read as epoch milliseconds for a Date. An x beyond the array
				// throws ArrayIndexOutOfBoundsException, which is a subclass of
				// IndexOutOfBoundsException, so it is caught and the time is blanked.
				String t = DateUtils2.format(new Date(timestamps[(int) entry.getX()]), DateFormats.getHourMinSecPattern());
				timeView.setText(t);
			} catch (IndexOutOfBoundsException e) {
				timeView.setText("");
			}
		}
	}

	protected String formatElapsed(int duration) {
		// 配速
		return TrackUtils.formatPace(duration);
	}

}
