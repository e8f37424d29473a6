/*
 * Fills a nap chart marker from a list of day records. The highlight's index picks a
 * SleepDayRecord, and its SleepSiestaSum supplies a timestamp and a duration in minutes. The
 * timestamp is shown as a date plus a short weekday, and the duration as labelled hours and
 * minutes with the numbers enlarged. initViews hides the score view once, and it is not filled
 * afterwards. refreshMarkerContent first applies hideTime, then returns early, keeping the
 * previous text, when the records, the index or the siesta summary are missing.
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

public class SleepNoonMarkerView extends SleepBaseMarkerView {

	private TextView timeView, sleepView, scoreView;
	private List<SleepDayRecord> dayRecords;
	private boolean hideTime;

	public SleepNoonMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_marker_sleepstatic_view);
	}

	@Override
	public void initViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		sleepView = (TextView) findViewById(R.id.tv_sleep);
		scoreView = (TextView) findViewById(R.id.tv_score);
		scoreView.setVisibility(View.GONE);
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		// Visibility is set before any early return, so the time row follows hideTime even when no
		// record can be shown.
		if (hideTime) {
			timeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
		}
		if (dayRecords == null) {
			return;
		}

		// The value from highlight.a() is truncated to an int and used as the position in
		// dayRecords. An index at or past the list's size leaves the marker unchanged.
		int index = (int) highlight.a();
		if (index >= dayRecords.size()) {
			return;
		}
		SleepDayRecord dayRecord = dayRecords.get(index);
		SleepSiestaSum analysisResult = dayRecord.getSleepSiestaSum();
		if (analysisResult == null) {
			return;
		}

		// The summary's getTime is passed to formatDate, which reads it as epoch milliseconds.
		long wakeTime = analysisResult.getTime();
		String wake = formatDate(wakeTime);
		timeView.setText(wake);
		int sleep = analysisResult.getSleepDuration();
		sleepView.setText(buildDurationText(sleep));
	}

	@Override
	protected SpannableStringBuilder buildDurationText(int minute) {
		// The minutes are split into hours and minutes. For example, 95 gives hour 1 and min 35,
		// which produces the nap label, "1", the hour unit, "35" and the minute unit, with
		// separators from LocaleHelper.getSpaceBefore and numbers enlarged 1.3 times. Below 60,
		// for example 40, only "40" and the minute unit follow the label.
		int hour = minute / 60;
		int min = minute % 60;

		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(getContext().getString(R.string.sleep_nap) + ResourceUtil.getInstance().getSpaceString(1));
		if (hour == 0) {
			content.append(SpanUtils.relativeSizeSpan("" + min, 1.3f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.minute));
		} else {
			content.append(SpanUtils.relativeSizeSpan("" + hour, 1.3f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.hour));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(SpanUtils.relativeSizeSpan("" + min, 1.3f));
			content.append(LocaleHelper.getSpaceBefore());
			content.append(getContext().getString(R.string.minute));
		}
		return content;
	}

	private String formatDate(long time) {
		// Formats the date as yyyy.MM.dd in the default locale and time zone, then appends a space
		// and the short weekday name. getShortWeekdays is laid out so that Calendar.DAY_OF_WEEK
		// values 1 (Sunday) to 7 (Saturday) index it directly without adjustment.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String[] weeks = DateFormatSymbols.getInstance().getShortWeekdays();
		return dateFormat.format(new Date(time)) + " " + weeks[day];
	}
}
