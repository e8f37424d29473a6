package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;

import gz.calrovia.weidong.logic.track.manager.TrackUtils;

/**
 * Pace marker of the speed chart: the value is shown as a speed.
 */
public class SportSpeedMarkerView extends SportPaceMarkerView {

	public SportSpeedMarkerView(Context context, Chart chartView) {
		super(context, chartView);
	}

	@Override
	protected String formatElapsed(int duration) {
		// 速度
		return TrackUtils.formatSpeed(duration);
	}
}
