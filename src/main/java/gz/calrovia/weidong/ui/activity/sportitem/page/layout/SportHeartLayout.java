/*
 * Shows the heart-rate section of a sport detail page: a chart of heart rates over time and a
 * stack of bars giving the time spent in each heart-rate zone. The view starts in a waiting state
 * and posts a 30-second check that switches to a network tip unless data has arrived first.
 * showRecord draws exercise-program stage data from a hex-encoded rate string. showAnalysis draws
 * an analysis record, using setHeartExetime to pick MAF or custom/age zone bars. The bar-drawing
 * steps set chartType, zoneLow/zoneHigh, heartAge and analysisHeartSize, and updateChart reads
 * them afterwards, so the bars must be drawn before the chart.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.chart.heart.SportHeartChart;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportHeartLayout extends LinearLayout {
    private LinearLayout heartBarWrapper;
    private SportHeartChart heartChart;
    private TextView analysisNameView;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView alertHeartText;
    private TextView noHeartTipsView;
    /**
     * 0 means MAF zone, 1 custom or age zones, 2 program stage; updateChart uses it to pick the
     * chart tip and background.
     */
    private int chartType;
    private int alertHeartRate;
    /**
     * Bounds of the highlighted band handed to the chart; updateChart replaces them with zeros for
     * types 0 and 1 when analysisHeartSize is zero.
     */
    private int zoneLow;
    private int zoneHigh;
    private int heartAge;
    /**
     * Time in the highlighted zone, summed or replaced by the bar-drawing methods; zero until one
     * of them runs.
     */
    private int analysisHeartSize;
    private float analysisHeartPercent;
    private String analysisName;
    private SportItem sportItem;
    /**
     * Stays true until setHeartExetime runs, which sets it false and sets it back to true when
     * either custom bound is not positive.
     */
    private boolean noIntervalData = true;
    private View noHeartDataView;
    private View heartLayout;
    private int warningHeartRate;

    // 延时检查：仍未收到心率数据时显示网络提示
    private boolean dataReceived = false;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // If the chart layout is already showing, a tip must not replace it.
            if (noHeartDataView.getVisibility() != View.VISIBLE) {
                return;
            }
            if (dataReceived) {
                return ;
            }
            showNoDataState(2);
        }
    };

    /**
     * Every constructor calls initViews, so views are cached and the timeout is posted however the
     * layout is created.
     */
    public SportHeartLayout(Context context) {
        super(context);
        this.initViews();
    }

    public SportHeartLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SportHeartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_sport_haert, this);
        this.analysisNameView = (TextView) this.findViewById(R.id.tvAnalyisisName);
        this.heartBarWrapper = (LinearLayout) this.findViewById(R.id.llHeartBarWarpper);
        heartLayout = this.findViewById(R.id.heart_layout);
        noHeartDataView = this.findViewById(R.id.llNoHeartData);
        this.startTimeText = (TextView) this.findViewById(R.id.tvHeartStartTime);
        this.endTimeText = (TextView) this.findViewById(R.id.tvHeartEndTime);
        this.alertHeartText = (TextView) this.findViewById(R.id.tvAlertHeart);

        // Until data arrives only the no-data panel is shown, with the "measuring" tip.
        noHeartDataView.setVisibility(VISIBLE);
        heartLayout.setVisibility(GONE);

        noHeartTipsView = (TextView) findViewById(R.id.tvNoHeartTips);
        noHeartTipsView.setText(R.string.sport_heart_ing);
        this.heartChart = (SportHeartChart) this.findViewById(R.id.view_heart_chart);
        // Posted on noHeartTipsView so that removeCallbacks on the same view cancels it. The delay
        // is 30 seconds.
        noHeartTipsView.postDelayed(timeoutRunnable, 30 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending check so it cannot touch the views after the layout leaves the
        // window.
        noHeartTipsView.removeCallbacks(timeoutRunnable);
    }

    /**
     * Cancels the timeout and marks data as received before drawing, so the waiting tip cannot
     * come back later.
     */
    public void showRecord(int heartAge, StageRecord stageRecord, ProgramHeartRecord heartRecord) {
        noHeartTipsView.removeCallbacks(timeoutRunnable);
        dataReceived = true;
        chartType = 1;
        this.heartAge = heartAge;

        heartLayout.setVisibility(VISIBLE);
        noHeartDataView.setVisibility(GONE);
        this.drawStageBars(stageRecord, heartRecord);

        // Returns null when the record has no rate string; updateChart then builds an all-zero
        // array.
        int[] rates = this.parseHeartRates(heartRecord.getHeartRates());
        // Extremes are derived from the samples only when the stored minimum or maximum is zero,
        // e.g. rates [80, 90, 72] give max 90 and min 72, and these are written back into the
        // caller's record.
        if (rates != null && (heartRecord.getMinHartRate() == 0 || heartRecord.getMaxHartRate() == 0)) {
            int max = 0;
            int min = 0;
            for (int i = 0; i < rates.length; i++) {
                int value = rates[i];
                if (max == 0 || max < value) {
                    max = value;
                }

                if (min == 0 || min > value) {
                    min = value;
                }
            }

            heartRecord.setMinHartRate(min);
            heartRecord.setMaxHartRate(max);
        }
        // Stage charts use type 2, which updateChart draws without a zone tip or background
        // colour.
        int type = 2;
        this.chartType = type;
        // The chart band is the stage's middle heart-rate range.
        this.zoneLow = stageRecord.getMidHeartrateLow();
        this.zoneHigh = stageRecord.getMidHeartrateHig();
        this.updateChart(false, heartRecord.getBeginMeasurementDate(), heartRecord.getEndMeasurementDate(), rates, heartRecord.getMinHartRate(), heartRecord.getMaxHartRate());
    }

    /**
     * Reads each rate as two hex digits, e.g. "5A48" gives [90, 72], so values lie in 0 to 255.
     * With an odd length the last character is dropped, and a non-hex pair makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int[] parseHeartRates(String heartString) {
        if (heartString == null) {
            return null;
        }

        int[] rates = new int[heartString.length() / 2];
        int index = 0;
        int end = heartString.length() - 1;
        for (int i = 0; i < end; i += 2) {
            String rateString = heartString.substring(i, i + 2);
            int value = Integer.parseInt(rateString, 16);
            rates[index] = value;
            index++;
        }

        return rates;
    }

    /**
     * Does not cancel the posted timeout; setting dataReceived is enough, because the runnable
     * returns when it sees it.
     */
    public void showAnalysis(boolean isCalory, SportHeartRateAnalysis analysis, SportItem sportItem) {
        dataReceived = true;
        // Stored before setHeartExetime, because drawAerobicBars reads the exercise time from it.
        this.sportItem = sportItem;

        if (analysis == null) {
            this.showNoDataState(1);
            return;
        }

        // A maximum of zero counts as no heart data. The tip is shown, but the bars and chart
        // below are still filled in.
        if (NumberUtils.unboxInteger(analysis.getMaxHeartRate()) > 0) {
            heartLayout.setVisibility(VISIBLE);
            noHeartDataView.setVisibility(GONE);
        } else {
            heartLayout.setVisibility(GONE);
            noHeartDataView.setVisibility(VISIBLE);
            noHeartTipsView.setText(R.string.no_sport_heart_tips);
        }
        this.alertHeartRate = NumberUtils.unboxInteger(analysis.getWarningHeartrate());
        this.setHeartExetime(analysis);
        this.updateChart(isCalory, sportItem.getStartTime(), sportItem.getEndTime(), analysis.getHeartRateArray(), NumberUtils.unboxInteger(analysis.getMinHeartRate()), NumberUtils.unboxInteger(analysis.getMaxHeartRate()));

        // The alert label appears only when the chart reports that the current value is in range,
        // and its y position is passed to the chart.
        if (heartChart.isCurrentInRange()) {
            alertHeartText.setVisibility(VISIBLE);
            alertHeartText.setText(getContext().getString(R.string.heart_warn_tips, alertHeartRate));
            heartChart.setHighY(alertHeartText.getY());

        } else {
            alertHeartText.setVisibility(INVISIBLE);
        }

    }


    /**
     * Forwards the listener to the chart, not to this layout.
     */
    public void setChartOnTouchListener(View.OnTouchListener onTouchListener) {
        heartChart.setOnTouchListener(onTouchListener);
    }

    public boolean isNoIntervalData() {
        return noIntervalData;
    }

    public String getAnalysisName() {
        return analysisName;
    }

    public int getAnalysisHeartSize() {
        return analysisHeartSize;
    }

    public float getAnalysisHeartPercent() {
        return analysisHeartPercent;
    }

    /**
     * Picks the MAF view when the analysis type is 0 and the MAF start is positive; every other
     * case uses custom or age-based zones.
     */
    public void setHeartExetime(SportHeartRateAnalysis analysis) {
        this.warningHeartRate = NumberUtils.unboxInteger(analysis.getWarningHeartrate());
        if (analysis.getAnalysisType() != null && analysis.getAnalysisType().intValue() == 0 && NumberUtils.unboxInteger(analysis.getStartMafValue()) > 0) {
            this.noIntervalData = false;
            this.chartType = 0;
            this.zoneLow = NumberUtils.unboxInteger(analysis.getStartMafValue());
            this.zoneHigh = NumberUtils.unboxInteger(analysis.getEndMafValue());
            this.analysisNameView.setText(R.string.maf_heart_name);
            this.analysisNameView.setCompoundDrawablePadding(DisplayUtils.dp2px(5.0F));
            // Draws the info icon at 15dp beside the name, 5dp from the text.
            gz.calrovia.weidong.utils.DisplayUtils.setCompoundDrawableSized(this.analysisNameView.getContext(), this.analysisNameView, R.mipmap.ic_sport_notes_l, DisplayUtils.dp2px(15.0F));
            this.drawAerobicBars(analysis);
            this.analysisName = this.getContext().getString(R.string.aerobic_time);
            // Tapping the name reports an event and opens the MAF explanation page in
            // WebViewActivity.
            this.analysisNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReportUtils.reportEvent("exercise_HRtap_MAF180_entrance_click");
                    analysisNameView.getContext().startActivity(WebViewActivity.createIntent(analysisNameView.getContext(), "", WebUrls.mafExplainUrl));
                }
            });
        } else {
            this.noIntervalData = false;
            this.analysisNameView.setText(R.string.custom_heart_name);
            this.chartType = 1;
            this.zoneLow = NumberUtils.unboxInteger(analysis.getCustomStartIntervalValue());
            this.zoneHigh = NumberUtils.unboxInteger(analysis.getCustomEndIntervalValue());
            // Missing custom bounds fall back to the summed-interval label and keep noIntervalData
            // true.
            if (zoneLow <= 0 || zoneHigh <= 0) {
                noIntervalData = true;
                analysisName = this.getContext().getString(R.string.interval_sum_time);
            } else {
                analysisName = this.getContext().getString(R.string.custom_heart_time);
            }
            this.drawHeartZoneBars(analysis);
        }

        this.analysisNameView.setVisibility(VISIBLE);
    }

    // 锻炼计划阶段，绘制心率区间条
    private void drawStageBars(StageRecord stageRecord, ProgramHeartRecord heartRecord) {
        heartBarWrapper.setVisibility(LinearLayout.VISIBLE);
        this.heartBarWrapper.removeAllViews();

        // 各区间时间占比
        float midp = (float) heartRecord.getExerciseTimeLow() / heartRecord.getExerciseTime();
        float higp = (float) heartRecord.getExerciseTimeMid() / heartRecord.getExerciseTime();
        float sugp = (float) heartRecord.getExerciseTimeSup() / heartRecord.getExerciseTime();

        // 时间
        String low = this.formatDuration(heartRecord.getExerciseTimeLow());
        String mid = this.formatDuration(heartRecord.getExerciseTimeMid());
        String hig = this.formatDuration(heartRecord.getExerciseTimeSup());

        float max = Math.max(Math.max(higp, midp), sugp);
        // total is the duration of the largest share, e.g. low 10, mid 25 and super 5 of 40
        // minutes give higp 0.625, so total is the mid string. Only the target-zone bar receives
        // it.
        String total = max == higp ? mid : max == sugp ? hig : low;

        // Fixed slots in the order target zone, super zone, outside zone. Slot 1 stays null when
        // the stage has no super range, and the loop below skips it.
        HeartExetimeView[] views = new HeartExetimeView[3];
        views[0] = createBarItem(ContextCompat.getColor(getContext(), R.color.heart_stamina_color), getContext().getString(R.string.aerobicsplan_heartrate_goal_time), formatRange(stageRecord.getMidHeartrateLow(), stageRecord.getMidHeartrateHig()), higp, mid, total);
        if (stageRecord.getSupHeartrateLow() != 0) {
            views[1] = createBarItem(ContextCompat.getColor(getContext(), R.color.heart_super_color), getContext().getString(R.string.aerobicsplan_heartrate_goal_time), formatRange(stageRecord.getSupHeartrateLow(), stageRecord.getSupHeartrateHig()), sugp, hig, "");
        }
        views[2] = createBarItem(ContextCompat.getColor(getContext(), R.color.sleep_divider_color), getContext().getString(R.string.aerobicsplan_heartrate_goal_time_no), "", midp, low, "");

        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setTextColor(ContextCompat.getColor(getContext(), R.color.weight_text_black));
                heartBarWrapper.addView(views[i]);
            }
        }
    }

    private void drawHeartZoneBars(SportHeartRateAnalysis analysis) {
        heartBarWrapper.setVisibility(VISIBLE);
        heartBarWrapper.removeAllViews();

        // A custom maximum heart rate is turned into an equivalent age as 220 minus it, e.g. 190
        // gives 30. Without one, the analysis age is used, then the logged-in user's heart age,
        // and otherwise 0.
        int age = 0;
        if (NumberUtils.unboxInteger(analysis.getCustomHeartrate()) > 0) {
            age = 220 - analysis.getCustomHeartrate();
        } else {
            age = analysis.getAge() != null ? analysis.getAge() : 0;
            if (age == 0 && UserManager.getInstance().getLoginUserId() != 0) {
                age = UserManager.getInstance().getLoginUser().getHeartAge();
            }
        }
        heartAge = age;

        int[] aerobicZone = HeartRateAnalyzer.getAerobicZone(age);
        // The upper bounds are lowered by one in the returned arrays before display, e.g. a
        // returned 140 is shown as 139.
        aerobicZone[1] = aerobicZone[1] - 1;
        int[] anaerobicZone = HeartRateAnalyzer.getAnaerobicRange(age);
        anaerobicZone[1] = anaerobicZone[1] - 1;
        int limitHeart = HeartRateAnalyzer.getLimitHeartRate(age);

        float lp = 0.f, cp = 0.f, sp = 0.f;

        // Each share is zone time divided by the number of samples, e.g. 30 of 60 samples gives
        // 0.5. An empty array leaves all shares at zero.
        float sportSum = analysis.getHeartRateArray().length;
        if (sportSum > 0) {
            lp = NumberUtils.unboxInteger(analysis.getExetimeLf()) / sportSum;
            cp = NumberUtils.unboxInteger(analysis.getExetimeCpm()) / sportSum;
            sp = NumberUtils.unboxInteger(analysis.getExetimeSup()) / sportSum;
        }
        this.analysisHeartSize = NumberUtils.unboxInteger(analysis.getExetimeLf()) + NumberUtils.unboxInteger(analysis.getExetimeCpm()) + NumberUtils.unboxInteger(analysis.getExetimeSup());
        // Each percentage is rounded before summing, so thirds of 0.333 give 33+33+33 = 99.
        this.analysisHeartPercent = Math.round(lp * 100) + Math.round(cp * 100) + Math.round(sp * 100);
        String ls = this.formatDuration(analysis.getExetimeLf());
        String cs = this.formatDuration(analysis.getExetimeCpm());
        String ss = this.formatDuration(analysis.getExetimeSup());
        String total = "";

        float max = Math.max(Math.max(lp, cp), sp);
        // Every bar gets the same total. On a tie the middle zone wins, then the limit zone, then
        // the low zone.
        total = max == cp ? cs : max == sp ? ss : ls;

        this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_loss_fat_color), getContext().getString(R.string.maf_medium), this.formatRange(aerobicZone[0], aerobicZone[1]), lp, ls, total));
        this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_stamina_color), getContext().getString(R.string.maf_larger), this.formatRange(anaerobicZone[0], anaerobicZone[1]), cp, cs, total));
        this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_super_color), getContext().getString(R.string.maf_limit), this.formatLowerBound(limitHeart), sp, ss, total));
        // When a custom start bound exists, a fourth bar is added and the custom zone time
        // replaces the summed size and percentage.
        if (NumberUtils.unboxInteger(analysis.getCustomStartIntervalValue()) > 0) {
            float np = NumberUtils.unboxInteger(analysis.getCustomValue()) / sportSum;
            this.analysisHeartSize = NumberUtils.unboxInteger(analysis.getCustomValue());
            this.analysisHeartPercent = Math.round(np * 100);
            this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_custom_color), getContext().getString(R.string.custom_heart_interval), this.formatRange(analysis.getCustomStartIntervalValue(), analysis.getCustomEndIntervalValue()), np, this.formatDuration(analysis.getCustomValue()), total));
        }

    }

    private void drawAerobicBars(SportHeartRateAnalysis analysis) {
        heartBarWrapper.setVisibility(VISIBLE);
        heartBarWrapper.removeAllViews();
        // Integer division happens before the float conversion, so 150 becomes 2.
        float sp = NumberUtils.unboxInteger(sportItem.getExerciseTime()) / 60;
        float mp = 0.f;
        if (sp != 0) {
            // MAF time is capped at sp, e.g. sp 40 and MAF 30 give mp 0.75 and np 0.25. With sp
            // zero, mp stays 0 and np is 1.
            mp = Math.min(NumberUtils.unboxInteger(analysis.getMafTimeValue()), sp) / sp;
        }

        float np = 1 - mp;

        String ms = this.formatDuration(analysis.getMafTimeValue());
        String ns = this.formatDuration((int) (sp - Math.min(NumberUtils.unboxInteger(analysis.getMafTimeValue()), sp)));
        String total = "";
        // total is the duration of the larger share; a tie picks the non-MAF duration.
        if (mp > np) {
            total = ms;
        } else {
            total = ns;
        }

        this.analysisHeartSize = NumberUtils.unboxInteger(analysis.getMafTimeValue());
        this.analysisHeartPercent = Math.round(100 * mp);
        this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_loss_fat_color), getContext().getString(R.string.aerobic_time), this.formatRange(analysis.getStartMafValue(), analysis.getEndMafValue()), mp, ms, total));
        this.heartBarWrapper.addView(this.createBarItem(ContextCompat.getColor(getContext(), R.color.heart_not_maf_color), getContext().getString(R.string.no_aerobic_time), "", np, ns, total));
    }

    /**
     * Builds a new bar view on each call; the caller adds it to the wrapper.
     */
    public HeartExetimeView createBarItem(int bgColor, String unit, String range, float value, String exetime, String total) {
        HeartExetimeView barView = new HeartExetimeView(this.getContext());
        barView.setBgColor(bgColor);
        barView.setLabels(unit, range);
        barView.setProgress(value, exetime, total);
        return barView;
    }

    /**
     * Negative values are clamped to zero before DateUtils.formatMinutes formats the value.
     */
    private String formatDuration(Integer val) {
        val = NumberUtils.unboxInteger(val);
        if (val < 0) {
            val = 0;
        }
        return DateUtils.formatMinutes(val);
    }

    private String formatRange(Integer start, Integer end) {
        start = NumberUtils.unboxInteger(start);
        end = NumberUtils.unboxInteger(end);
        // Fills R.string.parentheses with start, end and the beats-per-minute unit string.
        return this.getContext().getString(R.string.parentheses, String.valueOf(start), String.valueOf(end), this.getContext().getString(R.string.maf_heart_min));
    }

    private String formatLowerBound(int bound) {
        return this.getContext().getString(R.string.parentheses2, "≥", String.valueOf(bound), this.getContext().getString(R.string.maf_heart_min));
    }

    /**
     * Type 2 shows the network tip, 3 or 4 the server sync error, and 1 no heart data; any other
     * value keeps the current tip. dataReceived is set so a pending timeout cannot override it.
     */
    public void showNoDataState(int type) {
        dataReceived = true;
        noHeartDataView.setVisibility(VISIBLE);
        heartLayout.setVisibility(GONE);
        if (type == 2) {
            this.noHeartTipsView.setText(R.string.no_sport_heart_network);
        } else if (type == 3 || type == 4) {
            this.noHeartTipsView.setText(R.string.server_error_sync_data);
        } else if (type == 1) {
            this.noHeartTipsView.setText(R.string.no_sport_heart_tips);
        }

    }

    private void updateChart(boolean isCalory, String startTime, String endTime, int[] rates, int minHeartRate, int maxHeartRate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.parse(DateUtils2.getDateTimePattern(), startTime));
        // Seconds are zeroed so that the difference counts whole minutes, e.g. 10:00:50 to
        // 10:30:10 gives 30.
        cal.set(Calendar.SECOND, 0);
        int startHour = cal.get(Calendar.HOUR_OF_DAY);
        int startMinute = cal.get(Calendar.MINUTE);
        long strStartTime = cal.getTime().getTime();

        cal.setTime(DateUtils2.parse(DateUtils2.getDateTimePattern(), endTime));
        cal.set(Calendar.SECOND, 0);
        int endHour = cal.get(Calendar.HOUR_OF_DAY);
        int endMinute = cal.get(Calendar.MINUTE);
        long strEndTime = cal.getTime().getTime();

        int min = (int) ((strEndTime - strStartTime) / (60 * 1000));
        int startMin = startHour * 60 + startMinute;
        if (isCalory) {
            // In calorie mode points are five minutes apart, so the point count is the minute span
            // divided by 5.
            min = min / 5;
        }
        if (rates == null) {
            // One entry per point, both ends included, so that every label below has a slot.
            rates = new int[min + 1];
        }
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < rates.length; i++) {
            // The first and last labels use the formatted start and end times. The header texts
            // are set only when there is at least one point.
            if (i == 0) {
                this.startTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimePattern(), startTime));
                timeList.add(this.startTimeText.getText().toString());
                this.endTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimePattern(), endTime));
            } else if (i == rates.length - 1) {
                timeList.add(this.endTimeText.getText().toString());
            } else {
                int hour, minute;
                if (isCalory) {
                    int sumMin = i * 5 + startMin;
                    hour = sumMin / 60;
                    minute = sumMin % 60;
                } else {
                    int sumMin = startMin + i;
                    hour = sumMin / 60;
                    minute = sumMin % 60;
                }
                // Wraps once past midnight, e.g. a start at 23:58 with i = 3 gives minute 1441,
                // which is shown as 00:01.
                if (hour >= 24) {
                    hour = hour - 24;
                }
                timeList.add(String.format("%02d:%02d", hour, minute));
            }
        }

        int count = 0;
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] > 0) {
                count++;
            }
        }
        boolean hasData = false;
        // The chart counts as having data only with more than two nonzero samples.
        if (count > 2) {
            hasData = true;
        }

        // 图表数据
        int[] zoneArray = {zoneLow, zoneHigh};
        String zoneName = "";
        int bgColor = 0;
        // Type 2 leaves the tip name empty and the background colour 0.
        if (this.chartType == 2) {
            // 阶段心率图不显示区间提示
        } else if (this.chartType == 0) {
            bgColor = ContextCompat.getColor(getContext(), R.color.heart_maf_chart_bg);
            zoneName = "MAF180";
            if (analysisHeartSize == 0) {
                zoneArray[0] = 0;
                zoneArray[1] = 0;
            }
        } else {
            bgColor = ContextCompat.getColor(getContext(), R.color.heart_custom_chart_bg);
            zoneName = getResources().getString(R.string.custom);
            if (analysisHeartSize == 0) {
                zoneArray[0] = 0;
                zoneArray[1] = 0;
            }
        }

        this.heartChart.setChartData(hasData, rates, zoneArray, timeList, this.chartType, this.heartAge, this.alertHeartRate);
        this.heartChart.setTip(zoneName, bgColor);
    }

}
