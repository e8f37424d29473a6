/*
 * Detail marker for a day's sleep chart with heart data overlaid. Sleep segments set through
 * setSleepMarkInfos are looked up from the highlight in five-minute steps and shown as a time
 * range with stage and duration. Separately, the entry's X index picks a time label from
 * markerStrings and a value from heartValues. The heart rows appear only when that value is
 * positive. The three-argument constructor accepts another layout, which must contain the same
 * view ids.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;
import gz.calrovia.weidong.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepDayDetailsChartMarkerView extends SleepBaseMarkerView {
    private TextView timeText, durationText;
    private ArrayList<SleepSegment> sleepMarkInfos;

    private TextView heartTimeText,heartValueText;
    private LinearLayout heartContainer;
    private List<String> markerStrings;
    private int[] heartValues;

    public SleepDayDetailsChartMarkerView(Context context, Chart chart) {
        this(context, chart, R.layout.view_sleep_day_details_chart_marker);
    }
    public SleepDayDetailsChartMarkerView(Context context, Chart chart, int layout) {
        super(context, chart, layout);
    }

    @Override
    public void initViews() {
        timeText = findViewById(R.id.tvContent);
        timeText.setVisibility(VISIBLE);
        durationText = findViewById(R.id.tvContent1);
        heartTimeText=findViewById(R.id.tv_heart_time);
        heartValueText=findViewById(R.id.tv_heart_value);
        heartContainer = findViewById(R.id.ll_container);
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        // The sleep texts change only when segments are set and one matches. Otherwise they keep
        // their previous values.
        if (sleepMarkInfos != null) {
            int sleepIndex = (int) highlight.a();
            SleepSegment sleepInfo = getSleepInfoAt(sleepIndex);
            if (sleepInfo != null) {
                // Uses the segment's startTimeText and endTimeText fields.
                timeText.setText(sleepInfo.startTimeText + "-" + sleepInfo.endTimeText);
                durationText.setText(buildStageText(sleepInfo, sleepInfo.duration));
            }
        }
        // The heart rows are hidden on every refresh and shown again only below, so a reading
        // never stays visible for a point without heart data.
        heartTimeText.setVisibility(View.GONE);
        heartValueText.setVisibility(View.GONE);
        if (markerStrings != null && markerStrings.size() > 0 && e != null){
            try {
                int xIndex = (int)e.getX();
                // Every bound is checked up front: the index must be non-negative and within both
                // markerStrings and heartValues, and the value must be above zero. For example,
                // index 10 with value 0 keeps the rows hidden.
                if (markerStrings.size() > xIndex && xIndex >=0 && heartValues != null && heartValues.length > xIndex && heartValues[xIndex] > 0){
                    heartTimeText.setVisibility(View.VISIBLE);
                    heartValueText.setVisibility(View.VISIBLE);
                    heartTimeText.setText(getMarkerStringAt(xIndex));
                    // The label, a space, then the value followed directly by the per-minute unit.
                    // For example, 58 gives the label, "58" and the unit.
                    heartValueText.setText(getContext().getString(R.string.main_heartrate)+" "+heartValues[xIndex]+getContext().getString(R.string.maf_heart_min));
                }
            }catch (Exception exception){
            }
        }
    }

    /**
     * 获取马克套数组值
     */
    public String getMarkerStringAt(int index){
        // A 24:00 label is shown as 00:00. The index is bounds-checked by the caller before this.
        String time =  markerStrings.get(index);
        if (time.equals("24:00")){
            time="00:00";
        }
        return time;
    }



    /**
     * Switches on segment.state rather than sleepType, and maps state 0 to s_sleep_rem_simple. The
     * numbers keep normal size (1.0f).
     */
    protected SpannableStringBuilder buildStageText(SleepSegment segment, int duration) {
        // 时长
        int hour = duration / 60;
        int minute = duration % 60;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (segment.state) {
            case 3://深睡
                builder.append(getContext().getString(R.string.sleep_deep));
                break;
            case 2://浅睡
                builder.append(getContext().getString(R.string.sleep_light));
                break;
            case 1://清醒
                builder.append(getContext().getString(R.string.sleep_sober));
                break;
            case 0://快速眼动
                builder.append(getContext().getString(R.string.s_sleep_rem_simple));
                break;

        }

        builder.append(" ");
        if (hour == 0) {
            builder.append(SpanUtils.relativeSizeSpan(minute + "", 1.0f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        } else {
            builder.append(SpanUtils.relativeSizeSpan(hour + "", 1.0f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.hour));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(SpanUtils.relativeSizeSpan(minute + "", 1.0f));
            builder.append(LocaleHelper.getSpaceBefore());
            builder.append(getContext().getString(R.string.minute));
        }
        return builder;
    }

    public SleepSegment getSleepInfoAt(int sleepIndex) {
        // Steps are five minutes, ranges are half-open and the first match wins. If nothing
        // matches and the minute is at or past the last segment's end, the last segment is
        // returned. For example, if the final segment ends at 480, step 100 (minute 500) shows it.
        // A minute before the first segment, in a gap, or in an empty list gives null.
        int currentSleepTime = sleepIndex * 5;
        SleepSegment sleepMarkInfo = null;
        for (int i = 0; i < sleepMarkInfos.size(); i++) {
            sleepMarkInfo = sleepMarkInfos.get(i);
            if (currentSleepTime >= sleepMarkInfo.startMinute && currentSleepTime < sleepMarkInfo.endMinute) {
                return sleepMarkInfo;
            }
        }
        if (sleepMarkInfos != null && sleepMarkInfos.size() > 0){
            if (currentSleepTime >= sleepMarkInfos.get(sleepMarkInfos.size()-1).endMinute){
                return sleepMarkInfo;
            }
        }

        return null;
    }

    public ArrayList<SleepSegment> getSleepMarkInfos() {
        return sleepMarkInfos;
    }

    public SleepDayDetailsChartMarkerView setSleepMarkInfos(ArrayList<SleepSegment> sleepMarkInfos) {
        this.sleepMarkInfos = sleepMarkInfos;
        // Returns this for chaining.
        return SleepDayDetailsChartMarkerView.this;
    }
}
