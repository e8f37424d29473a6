/*
 * Shows a user's sleep history as a chart plus a summary of total, deep, shallow and awake time,
 * and switches between day, week and month ranges. Each range's results are fetched on the
 * background executor only while its cache is empty, then drawn on the UI thread only if that
 * range is still selected. Week and month loads also fetch a parallel list of counts that serve as
 * divisors to average the totals. After each load the last entry is summarised, and tapping a bar
 * summarises the entry at the same index in displayedResults. showSummary, onChartValueSelected
 * and the chart builders share rangeMode, the cached lists and the count lists.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.businesslogic.base.logicmanager.executor.BackgroundExecutor;
import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.LogUtils;
import com.calrovia.utils.display.DensityUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.OnSleepChartSelectedListener;
import gz.calrovia.weidong.ui.view.chart.SleepViewHistory2;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 睡眠统计
 */
public class SleepStatisticsActivity extends BaseActivity implements View.OnClickListener, OnSleepChartSelectedListener {

    private String tag = getClass().getSimpleName();
    /**
     * Per-range caches filled by loadData on the executor thread. An empty list means the range
     * has not been fetched, so a range that came back empty is fetched again on the next visit.
     */
    private List<SleepAnalysisResult> dayResults = new ArrayList<SleepAnalysisResult>();
    private List<SleepAnalysisResult> weekResults = new ArrayList<SleepAnalysisResult>();
    private List<SleepAnalysisResult> monthResults = new ArrayList<SleepAnalysisResult>();
    /**
     * Holds the list currently drawn, so a chart index from onChartValueSelected maps to the same
     * SleepAnalysisResult. It is cleared at the start of every loadData and refilled on the UI
     * thread.
     */
    private List<SleepAnalysisResult> displayedResults = new ArrayList<SleepAnalysisResult>();

    /**
     * Comma-joined x labels and y totals, rebuilt by each chart method and written to the log.
     */
    String xLabels;
    String yValues;
    /**
     * Selected range: 1 is day, 2 is week, 3 is month. It stays 0 until a tab is clicked, and the
     * loaders compare against Math.max(rangeMode, 1), so the initial state counts as day.
     */
    int rangeMode = 0;
    /**
     * Divisor last used by onChartValueSelected. It is 1 for day and is never left at 0 once that
     * method reaches showSummary.
     */
    private int sleepCount=1;
    private View topRow;
    private View chartExplain;//图例
    private TextView dayTab;
    private TextView weekTab;
    private TextView monthTab;
    private TextView deepSleepHour;
    private TextView deepSleepMinute;
    private TextView shallowSleepHour;
    private TextView shallowSleepMinute;
    private TextView awakeningHour;
    private TextView awakeningMinute;
    private TextView hourValue;
    private TextView mineValue;
    private TextView hourTip;
    private TextView hourLabel1;
    private TextView hourLabel2;
    private TextView hourLabel3;
    private TextView minuteLabel1;
    private TextView minuteLabel2;
    private TextView minuteLabel3;
    private TextView titleView;
    private TextView deepSleepLabel;
    private TextView shallowSleepLabel;
    private TextView awakeningLabel;

    private TextView[] tabViews;
    private SleepViewHistory2 chartView;
    /**
     * Parallel to weekResults and monthResults: entry i is the divisor for result i. Week and
     * month drawing is skipped unless both lists have the same size.
     */
    private List<Integer> weekCounts;//周哪一周天数
    private List<Integer> monthCounts;//月的天数
    private String userId;

    /**
     * The header is painted in the sleep colour with a white title and dark status-bar icons
     * turned off. The back image uses backClickListener, which finishes the activity.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sleep_statistics_title));
        setHeaderBackground(R.color.sleep_main_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(backClickListener);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setTitleBarStateColor(R.color.sleep_main_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_statistics_history);
        userId = "" + CalroviaApplication.getLoginUserId2();
        initViews();
        // Marks the day tab to match the first load of range 1. rangeMode is left at 0, which
        // loadData's checks treat as day.
        dayTab.setSelected(true);

        loadData(1);
    }

    public void initViews() {
        topRow = findViewById(R.id.row01);
        chartExplain = findViewById(R.id.chart_explain);
        chartExplain.setVisibility(View.GONE);
        dayTab=(TextView)findViewById(R.id.tv_day);
        weekTab=(TextView)findViewById(R.id.tv_week);
        monthTab=(TextView)findViewById(R.id.tv_month);
        chartView=(SleepViewHistory2)findViewById(R.id.layout_chart);
        hourValue=(TextView)findViewById(R.id.tv_hour_value);
        mineValue=(TextView)findViewById(R.id.tv_mine_value);
        deepSleepHour=(TextView)findViewById(R.id.deep_sleep_tv_hour);
        deepSleepMinute=(TextView)findViewById(R.id.deep_sleep_tv_minute);
        shallowSleepHour=(TextView)findViewById(R.id.shallow_sleep_tv_hour);
        shallowSleepMinute=(TextView)findViewById(R.id.shallow_sleep_tv_minute);
        awakeningHour=(TextView)findViewById(R.id.awakening_sleep_tv_hour);
        awakeningMinute=(TextView)findViewById(R.id.awakening_sleep_tv_minute);
        deepSleepLabel = (TextView) findViewById(R.id.deep_sleep_tv);
        shallowSleepLabel = (TextView) findViewById(R.id.shallow_sleep_tv);
        awakeningLabel = (TextView) findViewById(R.id.awakening_sleep_tv);

        hourLabel1 = (TextView) findViewById(R.id.hour1);
        hourLabel2 = (TextView) findViewById(R.id.hour2);
        hourLabel3 = (TextView) findViewById(R.id.hour3);

        minuteLabel1 = (TextView) findViewById(R.id.minute1);
        minuteLabel2 = (TextView) findViewById(R.id.minute2);
        minuteLabel3 = (TextView) findViewById(R.id.minute3);
        hourTip=(TextView)findViewById(R.id.tv_hour_tip);
        titleView = (TextView) findViewById(R.id.sleep_title);

        // Order matters: selectTab uses index rangeMode - 1, so day, week and month must sit at 0,
        // 1 and 2.
        tabViews=new TextView[]{dayTab,weekTab,monthTab};
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);

        /**动态计算rowheight**/
        double screenDpi = (float) DensityUtils.getScreenHeight(this);
        // The top row height is 40% of the screen height, truncated, minus 20 dp in pixels. For
        // example, a 1920 px screen where 20 dp converts to 60 px gives 768 - 60 = 708 px.
        int statuBarHeight = DensityUtils.dp2px(this, 20.0f);
        int beforeRowHeight = (int) ((screenDpi * 0.4)) - statuBarHeight;
        ViewGroup.LayoutParams params = topRow.getLayoutParams();
        params.height = beforeRowHeight;
        topRow.setLayoutParams(params);
    }

    /**
     * Loads one range: 1 day, 2 week or 3 month; any other value only clears displayedResults.
     * Each branch fetches on BackgroundExecutor only while its cache is empty, then posts a UI
     * runnable that draws the chart, refills displayedResults and summarises the last entry. The
     * cached lists are written on the executor thread and read in that posted runnable.
     */
    public void loadData(final int dateType) {
        if (displayedResults != null) {
            displayedResults.clear();
        }

        if (dateType == 1) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (displayedResults == null) {
                        return;
                    }
                    // The day list is fetched only while it is empty, so a repeat visit reuses it
                    // without calling the sleep manager.
                    if (dayResults.size() == 0) {
                        dayResults = AppLogic.getInstance().getSleepManager().getSleepResultSumByDay(userId);
                        handleResults(dayResults);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the user switched tabs while the fetch ran, so a
                            // slow day fetch cannot overwrite a week or month view.
                            if (Math.max(rangeMode, 1) != dateType) {
                                return;
                            }
                            displayedResults.clear();
                            showChartData(dayResults);
                            displayedResults.addAll(dayResults);
                            // Day results use a divisor of 1, so the summary shows the last day's
                            // own totals. With no days, the summary views keep their previous
                            // text.
                            if (dayResults.size() > 0)
                                showSummary(dayResults.get(dayResults.size()-1), 1);
                        }
                    });

                }
            });
        } else if (dateType == 2) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Once a fetch has stored null here, later week loads return at once and
                    // nothing is redrawn.
                    if (weekResults == null) {
                        return;
                    }
                    if (weekResults.size() == 0) {
                        weekResults = AppLogic.getInstance().getSleepManager().getSleepResultSumByWeek(userId);
                        // Counts are fetched together with the results so the two lists line up by
                        // index.
                        weekCounts = AppLogic.getInstance().getSleepManager().getSleepWeekCount(userId);
                        handleResults(weekResults);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Math.max(rangeMode, 1) != dateType) {
                                return;
                            }
                            displayedResults.clear();
                            if (weekResults != null && weekCounts != null) {
                                // Mismatched sizes leave the chart and summary untouched, because
                                // entry i of each list must describe the same week.
                                // displayedResults then stays empty, and bar taps are ignored.
                                if (weekResults.size() == weekCounts.size()) {
                                    displayedResults.addAll(weekResults);
                                    showWeekChart(weekResults, weekCounts);
                                    if (weekResults.size() > 0 && weekCounts.size() > 0) {
                                        // The last week's count becomes showSummary's divisor,
                                        // which gives the average for that week.
                                        showSummary(weekResults.get(weekResults.size()-1), weekCounts.get(weekCounts.size()-1));
                                    }
                                }
                            }
                        }
                    });

                }
            });

        } else if (dateType == 3) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (monthResults == null) {
                        return;
                    }
                    // Same caching rule as the week branch: results and counts are fetched
                    // together, and only while the month cache is empty.
                    if (monthResults.size() == 0) {
                        monthResults = AppLogic.getInstance().getSleepManager().getSleepResultSumByMonth(userId);
                        monthCounts = AppLogic.getInstance().getSleepManager().getSleepMonthCount(userId);

                        handleResults(monthResults);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Math.max(rangeMode, 1) != dateType) {
                                return;
                            }
                            displayedResults.clear();
                            // As for weeks, the month chart and summary need both lists present
                            // and of equal size.
                            if (monthResults != null && monthCounts != null) {
                                if (monthResults.size() == monthCounts.size()) {
                                    displayedResults.addAll(monthResults);
                                    showMonthChart(monthResults, monthCounts);

                                    if (monthResults.size() > 0 && monthCounts.size() > 0) {
                                        showSummary(monthResults.get(monthResults.size()-1), monthCounts.get(monthCounts.size()-1));
                                    }
                                }
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * Fills the summary from one result divided by sleepCount, all in whole minutes by integer
     * division, so sleepCount must be non-zero. The total is split into hours and leftover
     * minutes, and the hour views are hidden when it is under an hour. Deep, shallow and awake are
     * each shown the same way, except that a zero average shows 0 h 0 min with every view visible.
     */
    public void showSummary(SleepAnalysisResult result, int sleepCount) {
        int deepAmount = result.getDeepSleep();
        int shallowAmount = result.getShallowSleep();
        int awakeingAmount = result.getAwakening();
        // Example: deep 130, shallow 200, awake 20 and sleepCount 2 give (130 + 200 + 20) / 2 =
        // 175, shown as 2 h 55 min.
        int avgCount=(deepAmount + shallowAmount + awakeingAmount)/sleepCount;
        if (avgCount != 0) {//保留小时，分钟往下取整
            int hour = avgCount / 60;
            if(hour == 0){
                hourTip.setVisibility(View.GONE);
                hourValue.setVisibility(View.GONE);
                mineValue.setText(avgCount % 60 + "");
            }else {
                hourTip.setVisibility(View.VISIBLE);
                hourValue.setVisibility(View.VISIBLE);
                hourValue.setText(hour+"");
                mineValue.setText(avgCount % 60 + "");
            }

        } else {
            // A zero total shows dashes in the hour and minute views. The hour views are made
            // visible again in case an earlier call hid them.
            hourValue.setVisibility(View.VISIBLE);
            hourTip.setVisibility(View.VISIBLE);
            hourValue.setText("--");
            mineValue.setText("--");
        }


        // Each stage is averaged on its own, so the three parts can sum to less than the averaged
        // total. For example, 25, 25 and 25 with sleepCount 2 give 12 + 12 + 12 = 36, while the
        // total is 75 / 2 = 37.
        int deepAvgCount=deepAmount/sleepCount;
        int shallowAvgCount=shallowAmount/sleepCount;
        int awakeingAvgCount=awakeingAmount/sleepCount;

        //深睡
        if(deepAvgCount == 0) {
            // A zero average shows 0 h 0 min rather than hiding the hour views, unlike a non-zero
            // value under an hour.
            hourLabel1.setVisibility(View.VISIBLE);
            minuteLabel1.setVisibility(View.VISIBLE);
            deepSleepHour.setVisibility(View.VISIBLE);
            deepSleepMinute.setVisibility(View.VISIBLE);
            deepSleepHour.setText(String.valueOf(0));
            deepSleepMinute.setText(String.valueOf(0));
        }else {
            // 小时数取整

            int hour = deepAvgCount / 60;
            // Example: an average of 65 gives hour 1 and minute 5; an average of 120 gives 2 h 0
            // min.
            if (hour > 0) {
                hourLabel1.setVisibility(View.VISIBLE);
                deepSleepHour.setVisibility(View.VISIBLE);
                deepSleepHour.setText(String.valueOf(hour));
                //分钟数 (不足一小时部分)
                int minute = deepAvgCount % 60;
                if(minute == 0) {
                    minuteLabel1.setVisibility(View.VISIBLE);
                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(0));
                }else {
                    minuteLabel1.setVisibility(View.VISIBLE);
                    deepSleepMinute.setVisibility(View.VISIBLE);
                    deepSleepMinute.setText(String.valueOf(minute));
                }
            } else {
                // Under an hour, only the minute views show, and they hold the whole average; for
                // example, 45 shows as 45 min.
                hourLabel1.setVisibility(View.GONE);
                deepSleepHour.setVisibility(View.GONE);
                minuteLabel1.setVisibility(View.VISIBLE);
                deepSleepMinute.setVisibility(View.VISIBLE);
                deepSleepMinute.setText(String.valueOf(deepAvgCount));
            }
        }

        //浅睡
        if(shallowAvgCount == 0){
            hourLabel2.setVisibility(View.VISIBLE);
            minuteLabel2.setVisibility(View.VISIBLE);
            shallowSleepHour.setVisibility(View.VISIBLE);
            shallowSleepMinute.setVisibility(View.VISIBLE);
            shallowSleepHour.setText(String.valueOf(0));
            shallowSleepMinute.setText(String.valueOf(0));
        }else {
            // 小时数取整
            int hour = shallowAvgCount / 60;
            if (hour > 0) {
                hourLabel2.setVisibility(View.VISIBLE);
                shallowSleepHour.setVisibility(View.VISIBLE);
                shallowSleepHour.setText(String.valueOf(hour));
                //分钟数 (不足一小时部分)
                int minute = shallowAvgCount % 60;
                if(minute == 0) {
                    minuteLabel2.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(0));
                }else {
                    minuteLabel2.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setVisibility(View.VISIBLE);
                    shallowSleepMinute.setText(String.valueOf(minute));
                }
            } else {
                hourLabel2.setVisibility(View.GONE);
                shallowSleepHour.setVisibility(View.GONE);
                minuteLabel2.setVisibility(View.VISIBLE);
                shallowSleepMinute.setVisibility(View.VISIBLE);
                // Here the average is below 60, so % 60 leaves it unchanged.
                shallowSleepMinute.setText(String.valueOf(shallowAvgCount % 60));
            }
        }

        //清醒
        if(awakeingAvgCount == 0){
            hourLabel3.setVisibility(View.VISIBLE);
            minuteLabel3.setVisibility(View.VISIBLE);
            awakeningHour.setVisibility(View.VISIBLE);
            awakeningMinute.setVisibility(View.VISIBLE);
            awakeningHour.setText(String.valueOf(0));
            awakeningMinute.setText(String.valueOf(0));
        }else {
            // 小时数取整
            int hour = awakeingAvgCount / 60;
            if (hour > 0) {
                hourLabel3.setVisibility(View.VISIBLE);
                awakeningHour.setVisibility(View.VISIBLE);
                awakeningHour.setText(String.valueOf(hour));
                //分钟数 (不足一小时部分)
                int minute = awakeingAvgCount % 60;
                if(minute == 0) {
                    minuteLabel3.setVisibility(View.VISIBLE);
                    awakeningMinute.setVisibility(View.VISIBLE);
                    awakeningMinute.setText(String.valueOf(0));
                }else {
                    minuteLabel3.setVisibility(View.VISIBLE);
                    awakeningMinute.setVisibility(View.VISIBLE);
                    awakeningMinute.setText(String.valueOf(minute));
                }
            } else {
                hourLabel3.setVisibility(View.GONE);
                awakeningHour.setVisibility(View.GONE);
                minuteLabel3.setVisibility(View.VISIBLE);
                awakeningMinute.setVisibility(View.VISIBLE);
                awakeningMinute.setText(String.valueOf(awakeingAvgCount % 60));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab click logs a report event and swaps the labels between single-day and average
        // wording. It then sets rangeMode before loadData, so the posted UI runnable accepts the
        // new range and drops any older one still in flight. selectTab takes a 0-based index,
        // hence rangeMode - 1.
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.tv_day:
                AppLogic.getInstance().getReportManager().addCommonEventReport(mContext,true,true,"sleep_day_click",null,null,null,null);
                titleView.setText(getString(R.string.sleep_timezone_text));
                deepSleepLabel.setText(getString(R.string.sleep_deep_text));
                shallowSleepLabel.setText(getString(R.string.sleep_light_text));
                awakeningLabel.setText(getString(R.string.sleep_awakeing_text));
                rangeMode=1;
                selectTab(rangeMode - 1);
                loadData(rangeMode);
                break;
            case R.id.tv_week:
                AppLogic.getInstance().getReportManager().addCommonEventReport(mContext,true,true,"sleep_week_click",null,null,null,null);
                titleView.setText(getString(R.string.average_sleep_time));
                deepSleepLabel.setText(getString(R.string.sleep_deep_avg));
                shallowSleepLabel.setText(getString(R.string.sleep_light_avg));
                awakeningLabel.setText(getString(R.string.sleep_awakeing_avg));
                rangeMode=2;
                selectTab(rangeMode - 1);
                loadData(rangeMode);
                break;
            case R.id.tv_month:
                AppLogic.getInstance().getReportManager().addCommonEventReport(mContext, true, true, "sleep_month_click", null, null, null, null);
                titleView.setText(getString(R.string.average_sleep_time));
                deepSleepLabel.setText(getString(R.string.sleep_deep_avg));
                shallowSleepLabel.setText(getString(R.string.sleep_light_avg));
                awakeningLabel.setText(getString(R.string.sleep_awakeing_avg));
                rangeMode = 3;
                selectTab(rangeMode - 1);
                loadData(rangeMode);
                break;
        }
    }

    /**
     * Selects only the tab at position and clears the others; a position outside 0 to 2 clears all
     * three.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == position) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onChartValueSelected(int index, int rawXIndex, d e) {
        // A bar tap summarises the matching entry again. Indexes outside displayedResults are
        // ignored, which also covers a range whose lists were mismatched and left it empty.
        if(displayedResults==null){
            return ;
        }
        if(index >= displayedResults.size() || index < 0) {
            return;
        }

        // Week and month taps take the divisor from the count at the same index; a day tap, or
        // rangeMode 0, uses 1.
        if(rangeMode==2){
            if(weekCounts==null||weekCounts.size()==0){
                return ;
            }
            if(index >= weekCounts.size() || index < 0) {
                return;
            }
            // A count taken from weekCounts or monthCounts becomes showSummary's divisor, with 0
            // taken as 1.
            sleepCount = weekCounts.get(index);
        }else if(rangeMode==3){
            if(monthCounts==null||monthCounts.size()==0){
                return ;
            }
            if(index >= monthCounts.size() || index < 0) {
                return;
            }
            sleepCount=monthCounts.get(index);
        }else {
            sleepCount=1;
        }
        if (sleepCount == 0) {
            sleepCount = 1;
        }
        showSummary(displayedResults.get(index), sleepCount);
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Finishes the activity from the header back button set up in initHeader.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Draws day results: the list goes to chartView as it is, and the legend is shown once there
     * is at least one day. Each label comes from the analysis time, and each total is converted
     * from minutes to hours. Labels and totals are logged as comma-joined strings.
     */
    private void showChartData(List<SleepAnalysisResult> sleepAnalysisResults) {

        if (sleepAnalysisResults == null) {
            return;
        }
        chartView.setData(sleepAnalysisResults);

        if (sleepAnalysisResults.size() > 0) {
            chartExplain.setVisibility(View.VISIBLE);
        }
        // Both strings are reset so each call logs only the current list.
        xLabels = "";
        yValues = "";

        String[] mValues = new String[sleepAnalysisResults.size()];
        float[] sumValue = new float[sleepAnalysisResults.size()];
        List<p> mSets = new ArrayList<p>();

        float maxValue = 10f;
        for (int i = 0; i < sleepAnalysisResults.size(); i++) {
            SleepAnalysisResult sleepResult = sleepAnalysisResults.get(i);
            mValues[i] = DateCompareUtils.getDayLabel(sleepResult.getAnalysisTime());

            xLabels = xLabels + mValues[i] + ",";
            p entry = new p(mValues[i], true);
            // Day bars use a divisor of 1, so each bar shows that day's own split.
            fillStackedEntry(sleepResult, entry,1);
            mSets.add(entry);
            int wakeup = (int) sleepResult.getAwakening();
            int deepSleep = (int) sleepResult.getDeepSleep();
            int lightSleep = (int) sleepResult.getShallowSleep();

            // Minutes to hours: 450 total minutes give 7.5. maxValue starts at 10, so it only
            // rises for a day over 10 hours.
            float sumCount = (float) (deepSleep + lightSleep + wakeup);
            sumCount = sumCount / 60;
            Log.i(tag, "countsleep: " + sumCount);
            sumValue[i] = sumCount;
            if (sumCount > maxValue) {
                maxValue = sumCount;
            }
            yValues = yValues + sumCount + ",";
        }
        LogUtils.log(tag, xLabels);
        LogUtils.log(tag, yValues);
    }

    /**
     * Builds six stacked boundaries for one bar as fractions of the averaged total. Each stage
     * amount is divided by sleepCount, and the total is truncated to whole minutes, at least one,
     * before it is used as the divisor.
     */
    private p fillStackedEntry(SleepAnalysisResult sleepResult,p entry,int sleepCount){
        // A null result leaves the entry as it was passed in.
        if(sleepResult==null){
            return entry;
        }
        float wakeup = (float) sleepResult.getAwakening();
        float deepSleep = (float) sleepResult.getDeepSleep();
        float lightSleep = (float) sleepResult.getShallowSleep();

        lightSleep/=sleepCount;
        wakeup/=sleepCount;
        deepSleep/=sleepCount;
        // Example: deep 120, light 240, wake 40, sleepCount 1 gives a total of 400, light 0.6 and
        // wake 0.1. That yields vals {0, 0.1, 0.105, 0.7, 0.705, 1}.
        float sumCount = deepSleep + lightSleep + wakeup;
        // Truncating to at least 1 keeps the divisor non-zero when every stage is 0, so an empty
        // result gives light and wake fractions of 0.
        sumCount = Math.max((int) sumCount, 1);
        // Deep has no fraction of its own: it is whatever lies between wake plus light and 1.
        float newDeep = 0;
        float newLight = lightSleep / sumCount;
        float newWake = wakeup / sumCount;


        float[] vals = new float[6];
        vals[0] = newDeep;
        vals[1] = newWake;
        // A 0.005 step follows the wake boundary only when wake is non-zero; with no wake time the
        // two boundaries coincide.
        if (vals[1] > 0f) {
            vals[2] = vals[1] + 0.005f;
        } else {
            vals[2] = vals[1];
        }
        vals[3] = newWake + newLight;
        // The last two boundaries are pinned to 1 so the bar always ends at full height. When
        // wake plus light already reaches 1, no extra step is added.
        if (vals[3] < 1f)
        {
            vals[4] = vals[3] + 0.005f;
            vals[5] = 1f;
        }
        else {
            vals[4] = 1f;
            vals[5] = 1f;
        }

        // Colours pair with vals by index: positions 0 and 1 take the wake colour, 2 and 3
        // shallow, and 4 and 5 deep.
        int[] colors = new int[6];
        int colorWake = ContextCompat.getColor(this, R.color.sleep_wake2);
        int colorShallow = ContextCompat.getColor(this, R.color.sleep_shallow2);
        int colorDeep = ContextCompat.getColor(this, R.color.sleep_deep2);
        colors[0] = colorWake;
        colors[1] = colorWake;
        colors[2] = colorShallow;
        colors[3] = colorShallow;
        colors[4] = colorDeep;
        colors[5] = colorDeep;
        entry.a(vals);
        entry.a(colors);
        return entry;
    }

    /***
     * 周睡眠时间统计图
     * @param sleepAnalysisResults
     */
    private void showWeekChart(List<SleepAnalysisResult> sleepAnalysisResults, List<Integer> counts) {
        // Each bar is labelled with its week, and its stage amounts are divided by the count at
        // the same index, so counts must be at least as long as the results. Weekly totals are
        // averaged in hours and logged as in the day chart.
        if (sleepAnalysisResults == null || counts == null) {
            return;
        }
        chartView.setData(sleepAnalysisResults);
        xLabels = "";
        yValues = "";
        String[] mValues = new String[sleepAnalysisResults.size()];
        float[] sumValue = new float[sleepAnalysisResults.size()];
        List<p> mSets = new ArrayList<p>();

        // The current date and the date seven days earlier give the labels matched for this week
        // and last week.
        String nowTime = DateCompareUtils.getWeekLabel(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String lastTime = DateCompareUtils.getWeekLabel(calendar.getTime());
        //补充x轴数据
        for (int m = 0; m < sleepAnalysisResults.size(); m++) {
            String analysisTime = sleepAnalysisResults.get(m).getAnalysisTime();
            String str = DateCompareUtils.getWeekLabelFromTime(analysisTime);
            SimpleDateFormat s = new SimpleDateFormat(DateFormatUtils.getDatePattern());

            // Relabelling applies only when isSameYear holds for today and the result's date, and
            // only when the app reports Chinese.
            long time = DateCompareUtils.parseTime(s, analysisTime);
            boolean bl = DateCompareUtils.isSameYear(new Date(), new Date(time));
            if (bl) {
                //本地数据
                if (str.equals(nowTime) && CalroviaApplication.isChinese()) {
                    str = getString(R.string.sleep_nowweek);
                }

                if (str.equals(lastTime) && CalroviaApplication.isChinese()) {
                    str = getString(R.string.last_week);
                }
            }

            SleepAnalysisResult sleepResult = sleepAnalysisResults.get(m);
            int sleepCount = counts.get(m);
            mValues[m] = str;
            xLabels = xLabels + str + ",";
            p entry = new p(mValues[m], true);
            fillStackedEntry(sleepResult,entry,sleepCount);
            mSets.add(entry);
        }

        float maxValue = 10f;
        for (int i = 0; i < mValues.length; i++) {
            SleepAnalysisResult sleepResult = sleepAnalysisResults.get(i);
            Integer sleepCount = counts.get(i);
            if(sleepCount ==null){
                sleepCount=1;
            }else {
                if(sleepCount==0){
                    //避免除数0
                    sleepCount=1;
                }
            }

            float wakeup = (float) (sleepResult.getAwakening());


            float deepSleep = (float) (sleepResult.getDeepSleep());
            float lightSleep = (float) sleepResult.getShallowSleep();
            // Example: 1260 minutes over a count of 3 give 1260 / 60 = 21 hours, then 21 / 3 = 7
            // hours.
            float sumCount = deepSleep + lightSleep + wakeup;
            sumCount = sumCount / 60;
            sumCount = sumCount / sleepCount;

            Log.i(tag, "countsleep: " + sumCount);
            sumValue[i] = sumCount;
            yValues = yValues + sumCount + ",";
            if (sumCount > maxValue) {
                maxValue = sumCount;
            }
        }

        LogUtils.log(tag, xLabels);
        LogUtils.log(tag, yValues);

    }

    /***
     * 显示月睡眠时间统计图
     *
     * @param sleepAnalysisResults
     */
    private void showMonthChart(List<SleepAnalysisResult> sleepAnalysisResults, List<Integer> counts) {
        // Draws month results the same way as weeks, but labels come from the month pattern. The
        // last bar is renamed this month when it matches the current month, and any bar matching
        // the previous month is renamed last month. Both need the same year, and unlike weeks
        // there is no language check.
        if (sleepAnalysisResults == null || counts == null) {
            return;
        }
        chartView.setData(sleepAnalysisResults);
        xLabels = "";
        yValues = "";
        String[] mValues = new String[sleepAnalysisResults.size()];
        float[] sumValue = new float[sleepAnalysisResults.size()];
        List<p> mSets = new ArrayList<p>();

        String nowTime = DateCompareUtils.format(LocaleUtils.getMonthPattern(), new Date());
        Calendar calendar = Calendar.getInstance();
        // Stepping back one calendar month gives the label matched for last month.
        calendar.add(Calendar.MONTH, -1);
        String lastTime = DateCompareUtils.format(LocaleUtils.getMonthPattern(), calendar.getTime());
        //补充x轴数据
        for (int m = 0; m < sleepAnalysisResults.size(); m++) {
            SleepAnalysisResult sleepResult = sleepAnalysisResults.get(m);
            String analysisTime = sleepAnalysisResults.get(m).getAnalysisTime();
            SimpleDateFormat s = new SimpleDateFormat(DateFormatUtils.getDatePattern());
            long time = DateCompareUtils.parseTime(s, analysisTime);
            // The label parses analysisTime with the default pattern and formats it with the month
            // pattern, while the year check uses the date-pattern parse above.
            String str = DateCompareUtils.format(LocaleUtils.getMonthPattern(),
                    DateCompareUtils.parse(DateCompareUtils.getDefaultPattern(), analysisTime));
            boolean bl = DateCompareUtils.isSameYear(new Date(), new Date(time));
            if (bl) {
                if(m == sleepAnalysisResults.size() - 1 && str.equals(nowTime)) {
                    //本地数据
                    str = getString(R.string.sleep_nowmonth);
                }
                if (str.equals(lastTime)) {
                    str = getString(R.string.last_month);
                }
            }
            mValues[m] = str;
            xLabels = xLabels + str + ",";

            p entry = fillStackedEntry(sleepResult, new p(mValues[m], true), counts.get(m));
            if (entry != null)
                mSets.add(entry);

        }
        float maxValue = 10f;
        // Same averaging as the week totals: total minutes are converted to hours, then divided by
        // the month's count, with null or 0 taken as 1.
        for (int i = 0; i < mValues.length; i++) {
            SleepAnalysisResult sleepResult = sleepAnalysisResults.get(i);
            Integer sleepCount = counts.get(i);
            if(sleepCount ==null){
                sleepCount=1;
            }else {
                if(sleepCount==0){
                    //避免除数0
                    sleepCount=1;
                }
            }
            float wakeup = (float) (sleepResult.getAwakening());
            float deepSleep = (float) (sleepResult.getDeepSleep());
            float lightSleep = (float) sleepResult.getShallowSleep();
            float sumCount = deepSleep + lightSleep + wakeup;
            sumCount = sumCount / 60;
            sumCount = sumCount / sleepCount;

            Log.i(tag, "countsleep: " + sumCount);
            sumValue[i] = sumCount;
            yValues = yValues + sumCount + ",";
            if (sumCount > maxValue) {
                maxValue = sumCount;
            }
        }

        LogUtils.log(tag, xLabels);
        LogUtils.log(tag, yValues);
    }

    /**
     * Called on the executor thread after each fetch with the new list; for null it returns at
     * once.
     */
    public void handleResults(List<SleepAnalysisResult> sleepResults) {
        if(sleepResults==null){
            return ;
        }

    }
}
