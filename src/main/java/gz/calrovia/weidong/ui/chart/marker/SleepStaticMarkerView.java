/*
 * Fills a night-sleep chart marker from the day records given to setDayRecords. The highlight's
 * index picks a SleepDayRecord whose night result supplies a wake time, total sleep minutes and a
 * score. The wake time goes through formatDate, the minutes through the inherited
 * buildDurationText and the score through the inherited formatValue. The score view is hidden when
 * the score is zero or below.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepStaticMarkerView extends SleepBaseMarkerView {

	private TextView timeView, sleepView, scoreView;
	private List<SleepDayRecord> dayRecords;
	private boolean hideTime;

	public SleepStaticMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_marker_sleepstatic_view);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		sleepView = (TextView) findViewById(R.id.tv_sleep);
		scoreView = (TextView) findViewById(R.id.tv_score);
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		if (hideTime) {
			timeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
		}
		if (dayRecords == null) {
			return;
		}

		// The index is not range-checked, so it must lie within dayRecords. Past the end, get
		// throws IndexOutOfBoundsException.
		int index = (int) highlight.a();
		SleepDayRecord dayRecord = dayRecords.get(index);
		SleepAnalysisResult analysisResult = dayRecord.getNightSleepResult();
		if (analysisResult == null) {
			return;
		}

		long wakeTime = analysisResult.getRealWakeTime();
		String wake = formatDate(wakeTime);
		timeView.setText(wake);
		// Total sleep is deep plus shallow plus REM minutes, with a null REM duration counted as
		// 0. For example, 120 + 200 + null gives 320.
		int sleep = analysisResult.getDeepSleep() + analysisResult.getShallowSleep()
				+ (analysisResult.getRemDuration() == null ? 0 : analysisResult.getRemDuration());
		sleepView.setText(buildDurationText(sleep));
		int score = analysisResult.getScore();
		scoreView.setText(formatValue(score));
		// The score text is written before this check, so a zero score is set but hidden.
		if (score <= 0) {
			scoreView.setVisibility(View.GONE);
		} else {
			scoreView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Until this is called with records in the order the highlight index refers to,
	 * refreshMarkerContent only updates the time view's visibility.
	 */
	public void setDayRecords(List<SleepDayRecord> dayRecords) {
		this.dayRecords = dayRecords;
	}

	private String formatDate(long time) {
		// Produces yyyy.MM.dd, a space, then the short weekday name, indexing getShortWeekdays
		// directly with Calendar.DAY_OF_WEEK.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String[] weeks = DateFormatSymbols.getInstance().getShortWeekdays();
		return dateFormat.format(new Date(time)) + " " + weeks[day];
	}
}
