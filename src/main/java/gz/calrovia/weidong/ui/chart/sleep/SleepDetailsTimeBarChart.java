/*
 * Draws one night's sleep as a row of coloured bars, each covering five minutes between the sleep
 * time and the awakening time of a SleepAnalysisResult. setSleepAnalysisResult parses the
 * comma-separated "state,minutes" records. It merges consecutive records of the same state into
 * SleepSegment objects for the marker view. It also samples the records every five minutes to pick
 * each bar's state, height and colour. The per-bar states are kept in barTypes so that setShowType
 * can recolour the bars later without rebuilding the data. The renderer from getBarChartRenderer
 * draws square bars, joins some neighbouring bars of equal height into one rectangle, and draws a
 * thin white highlight line.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.util.SleepLogUtil;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.base.AppBarChart;
import gz.calrovia.weidong.ui.chart.highlight2.DashedHighlightRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepDayDetailsChartMarkerView;
import gz.calrovia.weidong.ui.chart.base.AppChartTouchListener;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepDetailsTimeBarChart extends AppBarChart {
    /**
     * State code of each bar in x order. setSleepAnalysisResult refills it, and setShowType reads
     * it to decide which bars keep their own colour.
     */
    private List<Integer> barTypes = new ArrayList<>();
    /**
     * These colours serve state codes 1, 2, 3 and 0 in getStateColor. Any other code uses
     * invalidColor, which setShowType also gives to bars of unselected states.
     */
    private int wakeColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_sleep_wake);
    private int lightColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_sleep_light);
    private int deepColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_sleep_deep);
    private int eyeMovementColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_sleep_eye_movement);
    private int invalidColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.color_sleep_invalid);

    /**
     * Bar heights are in the units of the left axis, whose maximum is set to maxHeight (180) and
     * minimum to 0. A height of 80 therefore fills about 80/180 of the plot height.
     */
    private int wakeHeight = 80;
    private int lightHeight = 68;
    private int deepHeight = 56;
    private int eyeMovementHeight = 36;
    private int maxHeight = 180;
    private int invalidHeight = 68;


    public SleepDetailsTimeBarChart(Context context) {
        this(context, null);
    }

    public SleepDetailsTimeBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDetailsTimeBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.k_2 = 0;
    }

    @Override
    protected ChartTouchListener D() {
        return new AppChartTouchListener(this, this.U.q(), 5f);
    }

    @Override
    protected void B() {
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
        getAxisLeft().d(7);
        getAxisLeft().c(0);
        getAxisLeft().e(false);
        getXAxis().e(false);
        setTouchEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events whose y is below the value of U.f() are refused and never reach the chart.
        // Returning false means this view does not consume them.
        if (event.getY() < U.f()) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void clearHighlights(){
        a(new Highlight[]{});
    }

    /**
     * Parses a date-time string with DateUtils2's date-time format and adds one second.
     * setSleepAnalysisResult adds the same second to the sleep time, so the two shifts cancel in
     * their difference.
     */
    private long parseTimeMillis(String sleepTime) {
        Date time = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), sleepTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.add(Calendar.SECOND, 1);
        return calendar.getTimeInMillis();
    }

    SleepDayDetailsChartMarkerView markerView;

    /**
     * A null result or null state detail returns early and leaves any earlier data on the chart
     * untouched.
     */
    public void setSleepAnalysisResult(SleepAnalysisResult sleepAnalysisResult) {
        if (sleepAnalysisResult == null || sleepAnalysisResult.getSleepStateDetail() == null) {
            return;
        }

        ArrayList<String> sleepData = SleepLogUtil.parseStateDetail(sleepAnalysisResult.getSleepStateDetail());
        Logger.infoJoined("sleepData", sleepData);

        // time is the sleep time plus one second. Every segment's minute offsets are added to it
        // to produce the HH:mm texts.
        Date sleepTimeDate = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), sleepAnalysisResult.getSleepTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sleepTimeDate);
        calendar.add(Calendar.SECOND, 1);
        Date time = calendar.getTime();

        ArrayList<SleepSegment> segments = new ArrayList<>();
        // Milliseconds from sleep time to awakening time are truncated to int and then reduced to
        // whole minutes. For example, 23:00:00 to 06:30:00 the next day gives 27,000,000 ms and a
        // totalTime of 450.
        int awakeTime = (int) (parseTimeMillis(sleepAnalysisResult.getAwakeningTime()) - calendar.getTimeInMillis());
        int totalTime = awakeTime / 1000 / 60;
        int previousTotal = 0;
        List<Integer> sigleTimes = new ArrayList<>();
        int total = 0;
        int segmentDuration = 0;
        String lastState = "";
        boolean isEnd = false;
        int i = 0;
        // Walks the records in order, with total as the running sum of minutes. Once total passes
        // totalTime, isEnd clips the current segment's end to totalTime and its duration by the
        // overshoot, and the loop stops. Trace with records 2,30 / 2,20 / 3,40 and totalTime 80: a
        // state-2 segment 0–30 (duration 30) is opened, the second record extends it to 0–50
        // (duration 50), and the third opens a state-3 segment 50–80 with duration 40 - (90 - 80)
        // = 30.
        for (; i < sleepData.size(); i++) {
            String string = sleepData.get(i);
            String[] strings = string.split(",");
            String state = strings[0];
            int singleTime = Integer.parseInt(strings[1]); //单位为分钟
            sigleTimes.add(singleTime);
            total += singleTime;
            if (total > totalTime) {
                isEnd = true;
            }
            SleepSegment sleepSegment = null;
            // A record with the same state text as the previous one (case-insensitive) extends the
            // last segment instead of adding a new one. lastState starts empty, so the first
            // record always opens a segment.
            if (!TextUtils.isEmpty(lastState) && state.equalsIgnoreCase(lastState)) {
                //根据tag把时间段合并
                sleepSegment = segments.get(segments.size() - 1);
                // previousTotal holds the last segment's end minute, so previousTotal + singleTime
                // equals total unless the end is being clipped.
                int segmentEnd = isEnd ? totalTime : previousTotal + singleTime;
                sleepSegment.endMinute = segmentEnd;
                Calendar from = Calendar.getInstance();
                from.setTime(time);
                from.add(Calendar.MINUTE, segmentEnd);
                SimpleDateFormat formatter_time_local = DateUtils2.getFormat("HH:mm");
                sleepSegment.endTimeText = formatter_time_local.format(from.getTime());

                previousTotal = sleepSegment.endMinute;
                segmentDuration += singleTime;
                // segmentDuration sums every merged record, so the duration covers the whole run,
                // minus any minutes past totalTime.
                sleepSegment.duration = segmentDuration - (isEnd ? total - totalTime : 0);
                if (isEnd) {
                    break;
                }
                lastState = state;
            } else {
                sleepSegment = new SleepSegment();

                segmentDuration = singleTime;

                // A new segment starts where the previous one ended, which is the running total
                // before this record.
                int start = previousTotal;
                sleepSegment.startMinute = start;
                int end = isEnd ? totalTime : start + singleTime;
                sleepSegment.endMinute = end;
                Calendar from = Calendar.getInstance();
                from.setTime(time);
                from.add(Calendar.MINUTE, start);
                SimpleDateFormat formatter_time_local = DateUtils2.getFormat("HH:mm");
                sleepSegment.startTimeText = formatter_time_local.format(from.getTime());

                from.setTime(time);
                from.add(Calendar.MINUTE, end);
                sleepSegment.endTimeText = formatter_time_local.format(from.getTime());

                sleepSegment.duration = segmentDuration - (isEnd ? total - totalTime : 0);

                // The state text must parse as an int. A non-numeric state makes Integer.parseInt
                // throw NumberFormatException out of this method.
                sleepSegment.state = Integer.parseInt(state);
                segments.add(sleepSegment);
                if (!isEnd) {
                    previousTotal = total;
                    lastState = state;
                } else {
                    break;
                }
            }
        }

        // The marker view is created once and reused. Each call hands it the newly built segments
        // and attaches it again.
        if (markerView == null) {
            markerView = new SleepDayDetailsChartMarkerView(getContext(), this);
        }
        markerView.setSleepMarkInfos(segments);
        setMarker(markerView);

        //配置好图表
        getAxisLeft().d((float) maxHeight);
        getAxisLeft().c(0f);

        // One bar per five minutes, plus one for the final span. A totalTime of 80 gives 17 bars,
        // sampling minutes 0, 5, … 80.
        int barWidthCount = totalTime / 5 + 1; //以5分钟为柱子宽度
        List<Integer> barTypes = new ArrayList<>();
        // segments is empty only when there are no records. In that case no bars are built and the
        // chart receives an empty data set.
        if (segments.size() > 0) {
            for (int j = 0; j < barWidthCount; j++) {
                int type = sleepStateAt(j, sleepData);
                barTypes.add(type);
            }
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        // The field is cleared and refilled in the same order as entries and colors. Index k in
        // barTypes, the colour list and the x value therefore all refer to the same bar.
        this.barTypes.clear();
        List<Integer> colors = new ArrayList<>();
        for (int k = 0; k < barTypes.size(); k++) {
            int type = barTypes.get(k);
            this.barTypes.add(type);
            colors.add(getStateColor(type));
            // Bar k sits at x = k, with a y value from getStateHeight, so states differ by bar
            // height as well as by colour.
            entries.add(new BarEntry(k, getStateHeight(type)));
        }

        getAppBarChartRenderer().setOriginY(DisplayUtils.dp2px(36));
        com.github.mikephil.charting.data.BarDataSet set = new com.github.mikephil.charting.data.BarDataSet(entries, "");
        set.b(false);
        set.a(colors);
        set.a(0);
        set.a(true);

        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);

        setData(data);
    }

    /**
     * Returns the state code of the record that covers minute pointerX * 5, found by walking the
     * cumulative record lengths. With records 2,30 / 2,20 / 3,40, bar 7 is minute 35, inside [30,
     * 50), so it gets 2. Bar 20 is minute 100, past every range, so it takes the last record's 3.
     * An empty list, or a state tag that does not parse, falls through to 1.
     */
    private int sleepStateAt(int pointerX, List<String> sleepData) {
        int seconds = pointerX * 5; //时间X转化数据
        int total = 0;
        //睡眠状态总时长
        for (int i = 0; i < sleepData.size(); i++) {
            String string = sleepData.get(i);
            String[] strings = string.split(",");
            String tag = strings[0];
            int singleTime = Integer.parseInt(strings[1]); //单位为分钟
            if (seconds >= total && seconds < total + singleTime) {
                try {
                    return Integer.parseInt(tag); //seconds落在某个区间范围内
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            } else if (i == sleepData.size() - 1 && seconds >= total + singleTime) {
                try {
                    return Integer.parseInt(tag); //X值超出最后一个范围，属于最后一个点的范围
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            total += singleTime;
        }
        return 1;
    }

    /**
     * Maps a state code to its colour. Codes other than 0 to 3, for example -1, get invalidColor.
     */
    public int getStateColor(int state) {
        int color;
        if (state == 1) {
            color = wakeColor;
        } else if (state == 2) {
            color = lightColor;
        } else if (state == 3) {
            color = deepColor;
        } else if (state == 0) {
            color = eyeMovementColor;
        } else {
            color = invalidColor;
        }
        return color;
    }

    /**
     * Maps a state code to a bar height. Codes other than 0 to 3 get invalidHeight, which is the
     * same 68 that code 0 gets.
     */
    public int getStateHeight(int state) {
        int size;
        if (state == 1) {
            size = wakeHeight;
        } else if (state == 2) {
            size = deepHeight;
        } else if (state == 3) {
            size = eyeMovementHeight;
        } else if (state == 0) {
            size = lightHeight;
        } else {
            size = invalidHeight;
        }
        return size;
    }

    /**
     * Recolours without rebuilding the data. Bars whose stored state equals type keep that state's
     * colour, and all others take invalidColor. For example, type 3 over states 2, 3, 3, 1 gives
     * invalidColor, deepColor, deepColor, invalidColor. Nothing changes until bar data has been
     * set.
     */
    public void setShowType(int type) {
        List<Integer> colors = new ArrayList<>();
        for (int k = 0; k < barTypes.size(); k++) {
            if (type == barTypes.get(k)) {
                colors.add(getStateColor(type));
            } else {
                colors.add(invalidColor);
            }
        }
        com.github.mikephil.charting.data.a data = getBarData();
        if (data != null && data.d() > 0) {
            com.github.mikephil.charting.data.BarDataSet set1 = (com.github.mikephil.charting.data.BarDataSet) data
                    .a(0);
            set1.a(colors);
            invalidate();
        }
    }

    @Override
    protected com.github.mikephil.charting.f.b getBarChartRenderer() {
        // An anonymous subclass overrides how bars and the highlight line are drawn. It reuses
        // DashedHighlightRenderer's linePath and originY.
        return new DashedHighlightRenderer(this, V, U) {
            private Paint cursorPaint = new Paint();

            @Override
            protected void drawRoundedRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float radius) {
                // Ignores radius and draws a square-cornered rectangle. left is truncated to a
                // whole pixel and right is widened by half a pixel.
                canvas.drawRect((int) left, top, right + 0.5f, bottom, paint);
            }

            @Override
            public void setDashPattern(float shortDash, float longDash, float lineWidth) {
                // The dash arguments are ignored; only lineWidth is set, to 0.5dp in pixels.
                this.lineWidth = DisplayUtils.dp2px(0.5f);
            }

            @Override
            protected void drawHighlightLine(Canvas c, float x, float y, com.github.mikephil.charting.d.b.a set) {
                // x is clamped to 0.5dp inside the view's right edge, so a highlight on the last
                // bar does not fall outside the view.
                if (x > getWidth() - DisplayUtils.dp2px(0.5f)) {
                    x = getWidth() - DisplayUtils.dp2px(0.5f);
                }
                cursorPaint.setColor(Color.WHITE);
                cursorPaint.setStyle(Paint.Style.STROKE);
                cursorPaint.setStrokeWidth(DisplayUtils.dp2px(0.5f));
                linePath.reset();
                // The cursor runs vertically from originY to the highlighted y, with a white 0.5dp
                // stroke.
                linePath.moveTo(x, originY);
                linePath.lineTo(x, y);
                c.drawPath(linePath, cursorPaint);
            }

            @Override
            protected void a(Canvas canvas, com.github.mikephil.charting.d.b.a dataSet, int i) {
                com.github.mikephil.charting.g.g trans = a.a(dataSet.v());
                e.setColor(dataSet.f());
                e.setStrokeWidth(Utils.a(dataSet.e()));
                final boolean drawBorder = dataSet.e() > 0.f;

                float phaseX = h.b();
                float phaseY = h.a();
                com.github.mikephil.charting.a.b buffer = c[i];
                buffer.a(phaseX, phaseY);
                buffer.a(i);
                buffer.a(a.c(dataSet.v()));
                buffer.a(a.getBarData().a());
                buffer.a(dataSet);
                trans.a(buffer.b);

                // With a single colour in the data set, the paint is coloured once. Otherwise each
                // bar's colour is read by bar index j / 4.
                boolean singleColor = dataSet.k().size() == 1;
                if (singleColor) {
                    i_2.setColor(dataSet.l());
                }

                float leftPoint = -1;
                float rightPoint = -1;
                // adjacent bars of the same height are drawn as one rectangle
                boolean findLine = false;
                // buffer.b holds four floats per bar, used as left, top, right and bottom when
                // drawn. A bar whose top equals the next bar's top opens a run at its left edge,
                // and the following bar always closes it, so a run spans at most two bars. Tops a,
                // a, a, b draw bars 0–1 as one rectangle, then bars 2 and 3 singly. A closed run
                // is painted with the closing bar's colour.
                for (int j = 0; j < buffer.b(); j += 4) {
                    if (!p.g(buffer.b[j + 2])) {
                        continue;
                    }

                    if (!p.h(buffer.b[j])) {
                        break;
                    }

                    if (!singleColor) {
                        // set the color for the currently drawn value. If the index
                        // is out of bounds, reuse colors.
                        i_2.setColor(dataSet.c(j / 4));
                    }
                    // When no further bar fits in the buffer, this bar either closes an open run,
                    // reaching to its own right edge, or is drawn alone.
                    if (j + 4 < buffer.b.length - 1) {
                        if (!findLine && buffer.b[j + 1] == buffer.b[j + 1 + 4]) {
                            findLine = true;
                            leftPoint = buffer.b[j];
                        } else {
                            if (findLine) {
                                findLine = false;
                                rightPoint = buffer.b[j + 2];
                                drawRoundedRect(canvas, i_2, leftPoint, buffer.b[j + 1], rightPoint, buffer.b[j + 3], dataSet.j());
                            } else {
                                drawRoundedRect(canvas, i_2, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                            }
                        }
                    } else if (findLine) {
                        drawRoundedRect(canvas, i_2, leftPoint, buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                    } else {
                        drawRoundedRect(canvas, i_2, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                    }
                }
            }
        };
    }
}
