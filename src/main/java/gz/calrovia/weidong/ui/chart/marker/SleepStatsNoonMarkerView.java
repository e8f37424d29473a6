/*
 * Fills a nap statistics marker. The highlight's index selects a SleepDayRecord, and its
 * SleepSiestaSum gives a timestamp and a duration in minutes. These are shown as a date with a
 * short weekday and as labelled hours and minutes. The score view is hidden in initViews and left
 * untouched afterwards. refreshMarkerContent sets time visibility from hideTime, then stops early,
 * keeping the prior text, when the record list is null, the index is past its end, or the summary
 * is null.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.component.sleep.database.module.SleepDayRecord;
import com.calrovia.component.sleep.database.module.SleepSiestaSum;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.SpanUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepStatsNoonMarkerView extends SleepBaseMarkerView {

	private TextView timeView, sleepView, scoreView;
	private List<SleepDayRecord> dayRecords;
	private boolean hideTime;

	public SleepStatsNoonMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.view_chart_marker_sleep_stats);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		sleepView = (TextView) findViewById(R.id.tv_sleep);
		scoreView = (TextView) findViewById(R.id.tv_score);
		// refreshMarkerContent never touches scoreView, so hiding it once here keeps it hidden.
		scoreView.setVisibility(View.GONE);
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

		int index = (int) highlight.a();
		// Indexes at or beyond the list's size return before get is called, so a highlight past
		// the last record leaves the marker as it was.
		if (index >= dayRecords.size()) {
			return;
		}
		SleepDayRecord dayRecord = dayRecords.get(index);
		SleepSiestaSum analysisResult = dayRecord.getSleepSiestaSum();
		if (analysisResult == null) {
			return;
		}

		long wakeTime = analysisResult.getTime();
		String wake = formatDate(wakeTime);
		timeView.setText(wake);
		// buildDurationText reads getSleepDuration as minutes.
		int sleep = analysisResult.getSleepDuration();
		sleepView.setText(buildDurationText(sleep));
	}

	@Override
	protected SpannableStringBuilder buildDurationText(int minute) {
		// For example, 75 minutes gives hour 1 and min 15, which produces the s_sleep_moon label,
		// a one-space string, "1", the hour unit, "15" and the minute unit, separated by
		// LocaleHelper.getSpaceBefore. Under an hour, only the minutes follow the label.
		int hour = minute / 60;
		int min = minute % 60;

		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(getContext().getString(R.string.s_sleep_moon) + ResourceUtil.getInstance().getSpaceString(1));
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

	private String formatDate(long time) {
		// Produces the yyyy.MM.dd date plus the short weekday name for the default locale, with
		// DAY_OF_WEEK indexing getShortWeekdays directly.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String[] weeks = DateFormatSymbols.getInstance().getShortWeekdays();
		return dateFormat.format(new Date(time)) + " " + weeks[day];
	}
}
