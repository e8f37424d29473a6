/*
 * Marker for a combined sleep-stage and heart-rate chart in which each step is five minutes.
 * refreshMarkerContent turns the highlight into a step index and finds the SleepSegment covering
 * that minute in the list given to setSleepMarkInfos. It reads the heart value at the same index
 * from the array given to setHeartInfos. Sleep segments must be set or nothing is updated; the
 * heart array is optional.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.ArrayList;

public class SleepAndHeartMarkerView extends SleepBaseMarkerView {
    private TextView timeText;

    private TextView sleepText;

    private TextView heartText;

    private ArrayList<SleepSegment> sleepMarkInfos;

    private int[] heartValues;

    public SleepAndHeartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_sleep_and_heart);
    }


    @Override
    public void initViews() {
        timeText = findViewById(R.id.tv_time);
        sleepText = findViewById(R.id.tv_sleep);
        heartText = findViewById(R.id.tv_heart);

    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        if (sleepMarkInfos == null) {
            return;
        }
        // The value from highlight.a() is truncated to an int step index. The same index addresses
        // heartValues, so both must share the five-minute grid.
        int sleepIndex = (int) highlight.a();
        SleepSegment sleepInfo = getSleepInfoAt(sleepIndex);
        if (sleepInfo != null) {
            timeText.setText(sleepInfo.startTime);
            // Shows the stage name, a colon, the segment's durationMinutes and a fixed minutes
            // suffix. When no segment matches, the time and sleep texts keep their earlier values.
            sleepText.setText(getSleepStageName(sleepInfo.sleepType) + ":" + sleepInfo.durationMinutes + "分钟");
        }
        // The heart text changes only when an array is set and the index is below its length.
        // Otherwise it keeps the previous value.
        if (heartValues!=null && sleepIndex<heartValues.length){
            heartText.setText("心率：" +heartValues[sleepIndex]+"次/分钟");
        }
    }

    public SleepSegment getSleepInfoAt(int sleepIndex) {
        // Each step is five minutes, so index 12 is minute 60. The end bound is inclusive here. A
        // minute that is both one segment's end and the next one's start matches the earlier
        // segment, because the first match in list order wins.
        int currentSleepTime = sleepIndex * 5;
        for (int i = 0; i < sleepMarkInfos.size(); i++) {
            SleepSegment sleepMarkInfo = sleepMarkInfos.get(i);
            if (currentSleepTime >= sleepMarkInfo.startMinute && currentSleepTime <= sleepMarkInfo.endMinute) {
                return sleepMarkInfo;
            }
        }
        return null;
    }

    public void setSleepMarkInfos(ArrayList<SleepSegment> sleepMarkInfos) {
        this.sleepMarkInfos = sleepMarkInfos;
    }

    public void setHeartInfos(int[] heartValues) {
        this.heartValues = heartValues;
    }

    /**
     * 睡眠阶段（如深睡）名称
     * @param type 睡眠阶段
     * @return 睡眠阶段名称
     */
    public String getSleepStageName(int type){
        // Types other than 1, 2 and 3 give an empty name.
        String name = "";
        switch (type){
            case 1:
                name = "清醒";
                break;

            case 2:
                name = "浅睡";
                break;

            case 3:
                name = "深睡";
                break;
        }
        return name;
    }
}
