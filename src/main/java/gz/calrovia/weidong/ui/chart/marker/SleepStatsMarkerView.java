/*
 * Fills a night-sleep statistics marker from a list of day records. The highlight's index picks a
 * SleepDayRecord whose night result gives a wake time, a sleep total and a score. The sleep total
 * counts only deep and shallow sleep. buildDurationText and formatValue are overridden to put a
 * text label before the numbers and to pass a 1.0f size factor. refreshMarkerContent applies
 * hideTime first, then returns early when the record list or the night result is missing.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.SpanUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chart Marker
 * 
 */
public class SleepStatsMarkerView extends SleepBaseMarkerView {

	private TextView timeView, sleepView, scoreView;
	private List<SleepDayRecord> dayRecords;
	private boolean hideTime;

	public SleepStatsMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.view_chart_marker_sleep_stats);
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
		// Only deep plus shallow minutes are counted, and REM is left out. For example, 90 + 210 =
		// 300 minutes.
		int sleep = analysisResult.getDeepSleep() + analysisResult.getShallowSleep();
		sleepView.setText(buildDurationText(sleep));
		int score = analysisResult.getScore();
		scoreView.setText(formatValue(score));
		// The score text is set first, and zero or negative scores are then hidden.
		if (score <= 0) {
			scoreView.setVisibility(View.GONE);
		} else {
			scoreView.setVisibility(View.VISIBLE);
		}
	}

	private String formatDate(long time) {
		// For a timestamp falling on a Monday, this yields the yyyy.MM.dd date, a space, and the
		// default locale's short name for Monday. This works because Calendar.DAY_OF_WEEK values 1
		// to 7 line up with the slots of getShortWeekdays.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String[] weeks = DateFormatSymbols.getInstance().getShortWeekdays();
		return dateFormat.format(new Date(time)) + " " + weeks[day];
	}

	@Override
	protected SpannableStringBuilder buildDurationText(int minute) {
		// For example, 300 minutes gives hour 5 and min 0, so the output is the sleep_night label,
		// a one-space string, "5", the hour unit, "0" and the minute unit. For 45 minutes the hour
		// part is dropped and only "45" and the minute unit follow the label. Numbers go through
		// SpanUtils.relativeSizeSpan with 1.0f, where the nap marker uses 1.3f.
		int hour = minute / 60;
		int min = minute % 60;

		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(getContext().getString(R.string.sleep_night) + ResourceUtil.getInstance().getSpaceString(1));
		if (hour == 0) {
			content.append(SpanUtils.relativeSizeSpan("" + min, 1.0f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.minute));
		} else {
			content.append(SpanUtils.relativeSizeSpan("" + hour, 1.0f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.hour));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(SpanUtils.relativeSizeSpan("" + min, 1.0f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.minute));
		}
		return content;
	}

	@Override
	public SpannableStringBuilder formatValue(int value) {
		// Puts the sleep_20 label and a one-space string before the number, so 85 becomes the
		// label, a space, then "85". No unit follows.
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(getContext().getString(R.string.sleep_20) + ResourceUtil.getInstance().getSpaceString(1));
		content.append(SpanUtils.relativeSizeSpan("" + value, 1.0f));
		return content;
	}
}
