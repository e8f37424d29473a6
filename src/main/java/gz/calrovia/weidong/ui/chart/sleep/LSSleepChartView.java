/*
 * Turns a sleep analysis result into a stepped double-line chart. The state detail is parsed into
 * "state,minutes" items, and neighbouring items with the same state are merged into SleepSegment
 * runs timed from the sleep start. Each run becomes one DoubleLineEntry whose y value is a level
 * from stateToLevel. The same segments go to a SleepChartMarkerView. setShowType and
 * setSleepAnalysisResult share pendingColors, so a colour choice applies whether it is made before
 * or after the data arrives.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.util.SleepLogUtil;
import com.calrovia.uilib.chart.sleep.DoubleLineData;
import com.calrovia.uilib.chart.sleep.DoubleLineDataSet;
import com.calrovia.chart.sleep.DoubleLineEntry;
import com.calrovia.uilib.chart.sleep.DoubleLineGradientFilledChart;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.marker.SleepChartMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each constructor sets k_2 to 0 after the parent constructor has run.
 */
@Deprecated
public class LSSleepChartView extends DoubleLineGradientFilledChart {

    /**
     * Six colours, two for each of the sleep_wake, sleep_shallow and sleep_deep resources in that
     * order, as built by setShowType. It stays null until setShowType is first called, and until
     * then new data sets keep their own colours.
     */
    private int[] pendingColors;

    public LSSleepChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        k_2 = 0;
    }

    public LSSleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        k_2 = 0;
    }

    public LSSleepChartView(Context context) {
        super(context);
        k_2 = 0;
    }


    @Override
    protected void a()
    {
        super.a();
    }

    /**
     * Returns at once when the result or its state detail is null. Each item must read
     * "state,minutes" with integer parts, or the split index or Integer.parseInt throws. Example:
     * the items "1,30", "1,20" and "2,10" give two segments: state 1 over minutes 0 to 50 with
     * totalMinutes 50, and state 2 over minutes 50 to 60.
     */
    public void setSleepAnalysisResult(SleepAnalysisResult sleepResult) {
        if (sleepResult == null || sleepResult.getSleepStateDetail() == null)
            return;
        ArrayList<String> sleepDetailArray = SleepLogUtil.parseStateDetail(sleepResult.getSleepStateDetail());

        Date date = DateUtils2.parseDate(DateUtils2.getDefaultPattern(),
                sleepResult.getSleepTime());

        // Every segment time is added to this start date, which is first moved forward by one
        // second.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, 1);
        date = calendar.getTime();
        //睡眠表分段处理
        String preState = "";
        int startMinutes = 0;

        // startMinutes and startMinutes_temp both hold the minute at which the next item begins,
        // and they are equal again after every item.
        int startMinutes_temp = 0;//上一个minute，用来记录上一
        int duration = 0;
        ArrayList<SleepSegment> sleepSegments = new ArrayList<>();
        for (int i = 0; i < sleepDetailArray.size(); ++i) {
            String sleepDetailItem = sleepDetailArray.get(i);

            String[] sleepDetails = sleepDetailItem.split(",");
            String state = sleepDetails[0];
            int durationTemp= Integer.parseInt(sleepDetails[1]);

            // A segment opens on the first item, while preState is still empty, or on a change of
            // state compared ignoring case. Otherwise the item lengthens the last segment.
            if (TextUtils.isEmpty(preState) || !state.equalsIgnoreCase(preState)) {
                //新的分段
                SleepSegment sleepSegment = new SleepSegment();
                duration = durationTemp;

                sleepSegment.startMinute = startMinutes;
                sleepSegment.endMinute = startMinutes + durationTemp;

                // A single Calendar is reset to the shifted start before each add, so the start
                // and end HH:mm texts are both counted from that start.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(date);
                startCalendar.add(Calendar.MINUTE, sleepSegment.startMinute);
                sleepSegment.startTime = DateUtils2.getDateFormat("HH:mm").format(startCalendar.getTime());

                startCalendar.setTime(date);
                startCalendar.add(Calendar.MINUTE, sleepSegment.endMinute);
                sleepSegment.endTime = DateUtils2.getDateFormat("HH:mm").format(startCalendar.getTime());

                sleepSegment.totalMinutes = duration;
                sleepSegment.state = Integer.parseInt(state);
                sleepSegments.add(sleepSegment);

                startMinutes = sleepSegment.endMinute;

                startMinutes_temp = startMinutes;

            } else {
                //同一分段
                SleepSegment lastSegment = sleepSegments.get(sleepSegments.size() - 1);
                lastSegment.endMinute = startMinutes_temp + durationTemp;
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(date);
                endCalendar.add(Calendar.MINUTE, lastSegment.endMinute);
                lastSegment.endTime = DateUtils2.getDateFormat("HH:mm").format(endCalendar.getTime());

                startMinutes = lastSegment.endMinute;
                duration += durationTemp;

                lastSegment.totalMinutes = duration;

                startMinutes_temp += durationTemp;
            }
            preState = state;
        }

        List<DoubleLineEntry> values = new ArrayList<>();
        // values is handed to the data set while still empty, and the loop below appends to that
        // same list object.
        DashedDoubleLineDataSet lineDataSet = new DashedDoubleLineDataSet(values);

        // Colours last picked by setShowType are applied to the new data set
        // here.
        if(pendingColors != null){
            lineDataSet.setColors(pendingColors);
        }

        DoubleLineData lineData = new DoubleLineData(lineDataSet);
        for (int i = 0; i < sleepSegments.size(); ++i) {
            SleepSegment segment = sleepSegments.get(i);
            float state = stateToLevel(segment.state);
            // The third entry value is totalMinutes divided by 5 and cast to int. For example, 50
            // minutes gives 10. The x value is the segment index, whatever the segment's length.
            float dur = segment.totalMinutes / 5;

            DoubleLineEntry entry = new DoubleLineEntry(i, state, (int) dur);
            values.add(entry);
        }

        // The marker receives the segments in the same order as the entries.
        SleepChartMarkerView chartMarkerView = new SleepChartMarkerView(getContext(), this);
        chartMarkerView.setSleepMarkInfos(sleepSegments);
        setMarker(chartMarkerView);
        setData(lineData);
    }

    /**
     * Types 1, 2 and 3 keep only the wake, shallow or deep pair and fill the other four slots with
     * sleep_invalid. 0 and any other value keep all three pairs. Example: type 2 gives invalid,
     * invalid, shallow, shallow, invalid, invalid.
     */
    public void setShowType(int type){
        int irregularColor = ContextCompat.getColor(getContext(), R.color.sleep_wake);
        int lightColor = ContextCompat.getColor(getContext(), R.color.sleep_shallow);
        int deepColor = ContextCompat.getColor(getContext(), R.color.sleep_deep);
        int invalidColor = ContextCompat.getColor(getContext(), R.color.sleep_invalid);

        int[] colors = new int[] { irregularColor, irregularColor, lightColor, lightColor, deepColor, deepColor };

        switch (type){
            case 1:
                colors = new int[] { irregularColor, irregularColor, invalidColor, invalidColor, invalidColor,invalidColor};
                break;
            case 2:
                colors = new int[] { invalidColor, invalidColor, lightColor, lightColor, invalidColor,invalidColor};
                break;
            case 3:
                colors = new int[] { invalidColor, invalidColor, invalidColor, invalidColor, deepColor,deepColor};
                break;
            case 0:
            default:
                break;
        }

        DoubleLineData doubleLineData = getDoubleLineData();
        // With data present, the colours also go straight onto data set 0 and the view redraws.
        // Either way they are kept in pendingColors for the next setSleepAnalysisResult.
        if(doubleLineData != null && doubleLineData.getDataSetCount() > 0){
            ((DoubleLineDataSet)doubleLineData.getDataSet(0)).setColors(colors);
            pendingColors = colors;
            invalidate();
        }else{
            pendingColors = colors;
        }
    }

    /**
     * Sets the minimum offset to 0 before the parent's b() runs.
     */
    @Override
    protected void b() {
        setMinOffset(0);
        super.b();
    }

    @Override
    protected void e(Canvas canvas)
    {
        super.e(canvas);
    }

    /**
     * Fixed setup: no grid background and empty description and no-data text. Touch is on, while
     * drag, scaling and double-tap zoom are off.
     */
    @Override
    protected void c() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().e(false);
        getAxisRight().e(false);
        // The left axis receives 7 and 0. 7 is the highest level stateToLevel returns, and 1 is
        // its lowest.
        getAxisLeft().d(7.0f);
        getAxisLeft().c(0.0f);
        getAxisLeft().e(false);

        getXAxis().e(false);
        setTouchEnabled(true);

        setExtraTopOffset(20);

    }

    @Override
    public void setExtraTopOffset(float offset)
    {
        super.setExtraTopOffset(offset);
    }

    /**
     * Maps state 1 to 7, 2 to 4 and 3 to 1. Any other state also returns 1, so it shares the
     * bottom level with state 3.
     */
    private float stateToLevel(int state) {
        switch (state) {
            case 1:
                return 7;
            case 2:
                return 4;
            case 3:
                return 1;
        }
        return 1;
    }


}
