/*
 * Draws a night's sleep as a row of adjacent bars, one per five minutes, whose height and color
 * show the stage: type 1 wake, 2 shallow, 3 deep, anything else invalid. setSleepAnalysisResult
 * parses the stage detail string and builds three things: the bar entries, a list of merged
 * SleepSegment time ranges for the marker view, and each bar's type in sleepTypes. setShowType
 * later reuses sleepTypes to recolor the existing bars, so it only has an effect after data has
 * been set. A custom renderer draws the bars as square-cornered rectangles, joins pairs of
 * equal-height neighbors, and draws a solid white highlight line.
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

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.util.SleepLogUtil;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.ui.chart.base.AppBarChart;
import gz.calrovia.weidong.ui.chart.marker.SleepChartMarkerView;
import gz.calrovia.weidong.ui.chart.highlight2.DashedHighlightRenderer;
import gz.calrovia.weidong.ui.chart.touch.ChartSwipeTouchListener;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepBarChart extends AppBarChart {

    /**
     * Type of each bar in x order, refilled on every setSleepAnalysisResult call; setShowType
     * depends on its order matching the bar entries.
     */
    private List<Integer> sleepTypes = new ArrayList<Integer>();

    /**
     * Stage colors are read once from application resources when the view is built; invalidColor
     * also serves as the dimmed color in setShowType.
     */
    private int wakeColor = ContextCompat.getColor(ApplicationHolder.getApplication(), gz.calrovia.weidong.R.color.sleep_wake);
    private int shallowColor = ContextCompat.getColor(ApplicationHolder.getApplication(), gz.calrovia.weidong.R.color.sleep_shallow);
    private int deepColor = ContextCompat.getColor(ApplicationHolder.getApplication(), gz.calrovia.weidong.R.color.sleep_deep);
    private int invalidColor = ContextCompat.getColor(ApplicationHolder.getApplication(), gz.calrovia.weidong.R.color.sleep_invalid);

    /**
     * Bar heights per stage, so wake bars are tallest and deep bars lowest; maxValue equals the
     * wake height and becomes the axis maximum, letting wake bars reach the top.
     */
    private int wakeValue = 105;
    private int shallowValue = 94;
    private int deepValue = 80;
    private int maxValue = wakeValue;

    public SleepBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        k_2 = 0;
    }

    public SleepBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        k_2 = 0;
    }

    public SleepBarChart(Context context) {
        super(context);
        k_2 = 0;
    }

    @Override
    protected ChartTouchListener D() {
        return new ChartSwipeTouchListener(this, U.q(), 5);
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
        YAxis yAxis = getAxisLeft();
        yAxis.d(7);
        yAxis.c(0);
        yAxis.e(false);
        getXAxis().e(false);

        setTouchEnabled(true);
        setExtraTopOffset(82);
    }

    public void clearHighlights() {
        // Passes an empty highlight array to the chart.
        a(new d[0]);
    }


    public void setSleepAnalysisResult(SleepAnalysisResult sleepAnalysisResult) {
        // When either the result or its stage detail is null nothing changes, so the previous bars
        // stay on screen.
        if (sleepAnalysisResult == null || sleepAnalysisResult.getSleepStateDetail() == null) return;
        ArrayList<String> stateDetails = SleepLogUtil.parseStateDetail(sleepAnalysisResult.getSleepStateDetail());
        // Segment times are minute offsets from the sleep time plus one second, so a sleep time of
        // 23:10:00 labels a segment starting at offset 0 as 23:10.
        Date referenceDate = DateUtils2.parseDate(DateUtils2.getDefaultPattern(), sleepAnalysisResult.getSleepTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        calendar.add(Calendar.SECOND, 1);
        Date sleepBezierDate = calendar.getTime();
        ArrayList<SleepSegment> sleepMarkInfos = new ArrayList<SleepSegment>();
        // sec is the running minute offset where the next entry starts, sum is the duration of the
        // segment being built, list holds one stage type per bar, and lastType is the previous
        // entry's type so that equal neighbors merge.
        int sec = 0;
        int sum = 0;
        List<Integer> list = new ArrayList<>();
        String lastType = "";
        // Each bar covers five minutes.
        final int testInterval = 60 / 12;
        for (int i = 0; i < stateDetails.size(); i++) {
            String stateDetail = stateDetails.get(i);
            String[] stage = stateDetail.split(",");
            // each entry is "type,minutes"
            String type = stage[0];
            // A missing minutes field or a non-numeric value throws here and aborts the whole
            // update.
            int length = Integer.parseInt(stage[1]);
            // Integer division drops remainders: a 12-minute entry yields 2 bars and a 4-minute
            // entry none, while the segment times below still count the full minutes.
            int segments = length / testInterval;
            // one bar per interval
            for (int j = 0; j < segments; j++) {
                list.add(Integer.parseInt(type));
            }

            // Consecutive entries of the same type extend the last segment instead of adding one.
            // Trace "2,30","2,15","3,20": a shallow segment 0–30 becomes 0–45 with duration 45,
            // then a deep segment 45–65 with duration 20 is added; the bars are 6+3 shallow and 4
            // deep. The first entry always starts a segment because lastType is empty, and types
            // compare as text, so "2" and "02" do not merge.
            if (!TextUtils.isEmpty(lastType) && type.equalsIgnoreCase(lastType)) {
                SleepSegment upInfo = sleepMarkInfos.get(sleepMarkInfos.size() - 1);
                upInfo.endMinute = sec + length;
                Calendar temCalendar = Calendar.getInstance();
                temCalendar.setTime(sleepBezierDate);
                temCalendar.add(Calendar.MINUTE, upInfo.endMinute);
                upInfo.endTime = DateUtils2.getDateFormat("HH:mm").format(temCalendar.getTime());
                sec = upInfo.endMinute;
                sum += length;
                upInfo.duration = sum;
            } else {
                SleepSegment newinfo = new SleepSegment();
                // A new segment resets sum, so the running duration counts only this run of equal
                // types.
                sum = length;
                newinfo.startMinute = sec;
                newinfo.endMinute = sec + length;
                Calendar tempClend = Calendar.getInstance();

                tempClend.setTime(sleepBezierDate);
                tempClend.add(Calendar.MINUTE, newinfo.startMinute);
                newinfo.startTime = DateUtils2.getDateFormat("HH:mm").format(tempClend.getTime());
                tempClend.setTime(sleepBezierDate);
                tempClend.add(Calendar.MINUTE, newinfo.endMinute);
                newinfo.endTime = DateUtils2.getDateFormat("HH:mm").format(tempClend.getTime());
                newinfo.duration = sum;
                newinfo.sleepType = Integer.parseInt(type);
                sleepMarkInfos.add(newinfo);
                sec = newinfo.endMinute;
            }
            lastType = type;
        }

        // The marker is rebuilt with the new segment list on every call.
        SleepChartMarkerView chartMarkerView = new SleepChartMarkerView(getContext(), this);
        chartMarkerView.setSleepMarkInfos(sleepMarkInfos);
        setMarker(chartMarkerView);
        YAxis yAxis = getAxisLeft();
        // Fixes the axis range at 0 to 105 so bar heights keep the same scale from one night to
        // the next.
        yAxis.d(maxValue);
        yAxis.c(0);
        ArrayList<BarEntry> entries = new ArrayList<>();
        sleepTypes.clear();
        List<Integer> colors = new ArrayList<>();
        // Each five-minute slot becomes a bar at x equal to its index, with its color and its
        // sleepTypes entry appended in the same order.
        for (int i = 0; i < list.size(); i++) {
            int type = list.get(i);
            sleepTypes.add(type);
            colors.add(getSleepColor(type));
            BarEntry e = new BarEntry(i, getBarValue(type));
            entries.add(e);
        }
        getAppBarChartRenderer().setOriginY(DisplayUtils.dpToPx(36));
        com.github.mikephil.charting.data.b set = new com.github.mikephil.charting.data.b(entries, "");
        set.b(false);
        set.a(colors);
        set.a(0);
        set.a(true);
        List<com.github.mikephil.charting.d.b.a> dataSets = new ArrayList<com.github.mikephil.charting.d.b.a>();
        dataSets.add(set);
        com.github.mikephil.charting.data.a dailyChartData = new com.github.mikephil.charting.data.a(dataSets);
        setData(dailyChartData);
    }

    /**
     * Unknown types, including 0 and negatives, fall back to invalidColor.
     */
    public int getSleepColor(int type) {
        int color = invalidColor;
        if (type == 1) {
            color = wakeColor;
        } else if (type == 2) {
            color = shallowColor;
        } else if (type == 3) {
            color = deepColor;
        }
        return color;
    }

    /**
     * Unknown types get a height of 0.
     */
    public int getBarValue(int type) {
        int res = 0;
        if (type == 1) {
            res = wakeValue;
        } else if (type == 2) {
            res = shallowValue;
        } else if (type == 3) {
            res = deepValue;
        }
        return res;
    }

    /**
     * Keeps the stage color on bars whose type equals type and paints all others invalidColor; for
     * example, type 3 keeps deep bars colored and dims wake and shallow. A type outside 1 to 3
     * dims every bar. With no chart data nothing is applied.
     */
    public void setShowType(int type) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < sleepTypes.size(); i++) {
            if (type == sleepTypes.get(i)) {
                colors.add(getSleepColor(type));
            } else {
                colors.add(invalidColor);
            }
        }
        com.github.mikephil.charting.data.a data = getBarData();
        if (data != null && data.d() > 0) {
            com.github.mikephil.charting.data.b set = (com.github.mikephil.charting.data.b) data.a(0);
            set.a(colors);
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches whose y lies above U.f() are refused here, before the chart's own touch handling
        // sees them.
        if (ev.getY() < U.f()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected com.github.mikephil.charting.f.b getBarChartRenderer() {
        // The bar renderer's overrides draw flat rectangles, a solid thin highlight line and
        // merged pairs of adjacent bars.
        DashedHighlightRenderer renderer = new DashedHighlightRenderer(this, V, U) {

            private Paint highlightPaint = new Paint();

            // Ignores radius: it truncates left to a whole pixel and pushes right half a pixel
            // out, so each rectangle is drawn slightly wider than its bounds and neighboring bars
            // meet.
            @Override
            protected void drawRoundedRect(Canvas c, Paint paint, float left, float top, float right, float bottom, float radius) {
                c.drawRect((int) left, top, right + 0.5f, bottom, paint);
            }

            // Ignores all three arguments and only sets a 0.5 dp line width, so no dash pattern is
            // set here.
            @Override
            public void setDashPattern(float phase, float interval, float width) {
                lineWidth = DisplayUtils.dpToPx(0.5f);
            }

            // Clamps x to half a dp inside the right edge so that a highlight on the last bar
            // stays visible, then draws a solid white 0.5 dp stroke from originY to toPosY.
            @Override
            protected void drawHighlightLine(Canvas c, float highlightPosX, float toPosY, com.github.mikephil.charting.d.b.a dataSet) {
                if (highlightPosX > SleepBarChart.this.getWidth() - DisplayUtils.dpToPx(0.5f)) {
                    highlightPosX = SleepBarChart.this.getWidth() - DisplayUtils.dpToPx(0.5f);
                }
                highlightPaint.setColor(Color.WHITE);
                highlightPaint.setStyle(Paint.Style.STROKE);
                highlightPaint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
                linePath.reset();
                linePath.moveTo(highlightPosX, originY);
                linePath.lineTo(highlightPosX, toPosY);
                c.drawPath(linePath, highlightPaint);
            }


            // Draws one data set's bars. After the buffer is filled and passed through trans.a,
            // each bar takes four buffer values: left, top, right and bottom.
            @Override
            protected void a(Canvas c, com.github.mikephil.charting.d.b.a dataSet, int index) {
                // initialize the buffers
                g trans = a.a(dataSet.v());
                this.e.setColor(dataSet.f());
                this.e.setStrokeWidth(i.a(dataSet.e()));

                final boolean isInverted = dataSet.e() > 0.f;

                float phaseX = this.h.b();
                float phaseY = this.h.a();

                com.github.mikephil.charting.a.b buffer = this.c[index];
                buffer.a(phaseX, phaseY);
                buffer.a(index);
                buffer.a(a.c(dataSet.v()));
                buffer.a(a.getBarData().a());
                buffer.a(dataSet);

                trans.a(buffer.b);

                // With a single color the paint is set once; otherwise each bar picks its color by
                // index j / 4.
                final boolean isSingleColor = dataSet.k().size() == 1;

                if (isSingleColor) {
                    i_2.setColor(dataSet.l());
                }

                // When a bar's top equals the next bar's top, that bar is skipped and its left
                // edge is kept in topX; the next bar then draws one rectangle from topX to its own
                // right edge. Only pairs merge, because the flag clears after a merged draw. For
                // tops A,A,A,B, bar 0 is deferred, bar 1 draws the span 0–1, and bars 2 and 3 draw
                // alone. A merged rectangle takes the second bar's color.
                boolean needMagicRect = false;//是否需要手动绘制一个矩形；
                float topX = -1;
                for (int j = 0; j < buffer.b(); j += 4) {

                    if (!p.g(buffer.b[j + 2]))
                        continue;

                    if (!p.h(buffer.b[j]))
                        break;

                    if (!isSingleColor) {
                        // Set the color for the currently drawn value. If the index
                        // is out of bounds, reuse colors.
                        i_2.setColor(dataSet.c(j / 4));
                    }
                    // True while a following bar's values exist in the buffer, which the top
                    // comparison below reads at j + 5.
                    boolean canDrawRoundedRct = j + 3 < buffer.b.length - 1;

                    if (canDrawRoundedRct) {

                        if (needMagicRect) {//需要手动绘制一个矩形
                            drawRoundedRect(c, i_2, topX, buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                            needMagicRect = false;
                        } else {
                            boolean isNextTop = buffer.b[j + 1] == buffer.b[j + 4 + 1];
                            if (isNextTop) {
                                //需要手动绘制一个矩形,并记录当前矩形的一个左坐标
                                topX = buffer.b[j];
                                needMagicRect = true;
                            } else {
                                drawRoundedRect(c, i_2, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                            }
                        }
                    } else {
                        // The last bar still closes a merge left pending by the bar before it.
                        if (needMagicRect) {
                            drawRoundedRect(c, i_2, topX, buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                            needMagicRect = false;
                        } else {
                            drawRoundedRect(c, i_2, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.j());
                        }
                    }
                }
            }
        };
        return renderer;
    }
}
