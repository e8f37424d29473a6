/*
 * Marker for a sleep-stage chart in which each step is five minutes. setSleepMarkInfos supplies
 * the segments. refreshMarkerContent maps the highlight to a step and finds the segment whose
 * half-open minute range contains it. It then shows that segment's start-end time and a stage
 * label with its duration. Without segments, or when none matches, the texts keep what they showed
 * before.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;
import gz.calrovia.weidong.utils.SpanUtils;

import java.util.ArrayList;

public class SleepChartMarkerView extends SleepBaseMarkerView {
    private TextView timeText,durationText;

    private ArrayList<SleepSegment> sleepMarkInfos;

    public SleepChartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_sleep_view);
    }

    @Override
    public void initViews() {
        timeText = findViewById(R.id.tvContent);
        timeText.setVisibility(View.VISIBLE);
        durationText = findViewById(R.id.tvContent1);
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        if (sleepMarkInfos == null) {
            return;
        }
        // The value from highlight.a() is truncated to a step index, which the segment lookup
        // multiplies by five.
        int sleepIndex = (int) highlight.a();
        SleepSegment sleepInfo = getSleepInfoAt(sleepIndex);
        if (sleepInfo == null) {
            return;
        }
        timeText.setText(sleepInfo.startTime + "-" + sleepInfo.endTime);
        // The duration comes from the segment's duration field, not from its start and end
        // minutes.
        durationText.setText(buildStageText(sleepInfo,sleepInfo.duration));
    }

    protected SpannableStringBuilder buildStageText(SleepSegment segment, int duration){
        // 时长
        int hour = duration/60;
        int minute = duration%60;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Types 3, 2 and 1 pick the sleep_deep, sleep_light and sleep_sober strings. Any other
        // type leaves only the space and the duration.
        switch (segment.sleepType) {
            case 3:
                builder.append(getContext().getString(R.string.sleep_deep));
                break;
            case 2:
                builder.append(getContext().getString(R.string.sleep_light));
                break;
            case 1:
                builder.append(getContext().getString(R.string.sleep_sober));
                break;
        }

        builder.append(" ");
        // Durations under an hour show only minutes, for example 45 gives "45" and the minute
        // unit. Otherwise 95 gives "1", the hour unit, "35" and the minute unit, with the numbers
        // at 1.3x.
        if (hour == 0){
            builder.append(SpanUtils.relativeSizeSpan(minute+"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        }else {
            builder.append(SpanUtils.relativeSizeSpan(hour +"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.hour));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(SpanUtils.relativeSizeSpan(minute+"", 1.3f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        }
        return builder;
    }

    public SleepSegment getSleepInfoAt(int sleepIndex) {
        // Step times five gives the minute, so step 12 is minute 60. Ranges are half-open, so
        // minute 60 matches a segment starting at 60 rather than one ending there. The first match
        // in list order wins, and null means the minute lies in no segment. The list must be
        // non-null.
        int currentSleepTime = sleepIndex * 5;
        for (int i = 0; i < sleepMarkInfos.size(); i++) {
            SleepSegment sleepMarkInfo = sleepMarkInfos.get(i);
            if (currentSleepTime >= sleepMarkInfo.startMinute && currentSleepTime < sleepMarkInfo.endMinute) {
                return sleepMarkInfo;
            }
        }
        return null;
    }

    public ArrayList<SleepSegment> getSleepMarkInfos() {
        return sleepMarkInfos;
    }

    public SleepChartMarkerView setSleepMarkInfos(ArrayList<SleepSegment> sleepMarkInfos) {
        this.sleepMarkInfos = sleepMarkInfos;
        // Returns this for chaining.
        return SleepChartMarkerView.this;
    }
}
