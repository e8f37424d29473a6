/*
 * Shows the user's step history as a chart with day, week and month views, plus totals and
 * averages for the selected bar. A date tag tap sets currentMode and calls a load method, which
 * shows a loading dialog and asks the step manager for grouped records. The day, week and month
 * results are handled by onStepRecordsQueried, onStepHistoryBatchQueried and onStepHistoryQueried.
 * Each callback rebuilds its record list and chart, then shows the detail of the last entry.
 * Tapping a bar runs the detail method for currentMode. It fills figures from the cached list at
 * once, then asks the manager for per-period figures, which are written only if the selection tag
 * still matches.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.NumberFormatUtil;
import com.calrovia.utils.TimeUtil;
import com.calrovia.utils.display.DisplayUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.manager.StepHistoryRecordListener;
import gz.calrovia.weidong.logic.step.manager.StepTotalRecordListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordsQueryListener;
import gz.calrovia.weidong.logic.step.manager.StepHistoryQueryListener;
import gz.calrovia.weidong.logic.step.manager.StepHistoryBatchListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordConsumer;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.step.StepHistoryChart;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the target of several step manager query callbacks. currentMode and the three record
 * lists are the state shared between the load methods, the callbacks and chart selection. A chart
 * x index is also an index into the list for the current mode.
 */
public class StepHistoryActivity extends BaseActivity implements View.OnClickListener, StepTotalRecordListener, StepRecordsQueryListener, StepHistoryQueryListener, StepHistoryBatchListener
{
    /**
     * Its height is set in code in initViews, overriding the layout value.
     */
    private StepHistoryChart chart;

    private TextView titleText; // 天、周、月 标题

    private TextView totalStepText;// 步数 值
    private TextView avgStepText;  // 日均步数 值
    private TextView sumDeviceCountText;  // 设备统计
    private TextView sumDistanceText;  // 已行距离
    private TextView sumCalorieText; // 消耗卡路里

    private TextView avgDeviceCountText;// 平均设备统计
    private TextView avgDistanceText;// 平均已行距离
    private TextView avgCalorieText;// 平均消耗卡路里

    private CommonDateSelectViewForHeartRate dateSelectView; // 日，周，月切换的view

    private TextView titleAvgStepText,titleStepText;

    private LinearLayout avgModelLayout;

    /**
     * Mode constants compared against currentMode when a chart value is selected.
     */
    private final int DAY_MODE = 1;
    private final int WEEK_MODE = 2;
    private final int MONTH_MODE = 3;

    /**
     * Changed only by the date tag listener. Chart selection uses it to choose which detail method
     * and which record list an index refers to.
     */
    private int currentMode = DAY_MODE;

    private String userId;
    /**
     * One entry per calendar day, from the oldest record's day up to today, built in
     * onStepRecordsQueried. Days without data hold zero-filled placeholder records, so a chart
     * index always maps to an element.
     */
    private List<StepRecord> dayRecords;// 天记录

    /**
     * Filled in onStepHistoryBatchQueried in reversed order of the received list. The average
     * fields of its records are written in place there.
     */
    private List<StepHistoryRecord> weekRecords;// 周记录
    /**
     * Filled in onStepHistoryQueried in reversed order of the received list. The per-day averages
     * of its records are written in place there.
     */
    private List<StepHistoryRecord> monthRecords; // 月记录

    private TextView distanceUnitText;

    /**
     * Read once in onCreate; it only picks the header title and the step column labels.
     */
    private boolean equivalentMode = false; // 等值步数模式

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.step_history);
        // Must be read before initViews, which chooses the header title and step labels from it.
        equivalentMode = LogicServices.getInstance().getStepManager().isStepEquivalentOpen(this);
        userId = CalroviaApplication.getLoginUserIdString();
        initViews();
    }

    /**
     * Header uses the no-data background colour for both the header and the status bar area, with
     * white title text and light status bar icons. The left image closes the activity.
     */
    @Override protected void initHeader()
    {
        setHeaderBackground(R.color.step_no_data_bg_color_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                StepHistoryActivity.this.finish();
            }
        });
        setHeaderVisibility(View.VISIBLE);
        setTitleBarStateColor(R.color.step_no_data_bg_color_start);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void setPageId()
    {

    }

    /**
     * Binds every view, sizes the chart and installs the chart selection and date tag listeners.
     * Data is loaded only through those listeners or onClick.
     */
    private void initViews()
    {
        distanceUnitText = (TextView) findViewById(R.id.tvDistanceUnit);
        // Both distance unit labels use UnitUtil unit key 1, the same key later passed to
        // UnitUtil.formatValue for distances, so labels and values agree.
        distanceUnitText.setText(UnitUtil.getInstance().getUnit(1));

        ((TextView) findViewById(R.id.tvDistanceUnit2)).setText(UnitUtil.getInstance().getUnit(1));

        if (equivalentMode)
            setHeader_Title(getStringById(R.string.step_equivalent_history_title));
        else
            setHeader_Title(getStringById(R.string.step_history_title));

        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        dateSelectView.setTagDrawables(R.drawable.shape_sleep_date_bgleft, R.drawable.shape_sleep_date_selectbgleft, R.drawable.shap_sleep_date_bgcenter,
                R.drawable.shap_sleep_date_selectbgcenter, R.drawable.shape_sleep_date_bg, R.drawable.shape_sleep_date_selectbg);
        chart = (StepHistoryChart) findViewById(R.id.stepHistoryChart);

        titleText = (TextView) findViewById(R.id.tvStepHistoryTitleText);

        // Cast to NumberTextView but kept in a TextView field, so only TextView methods are used
        // on it.
        totalStepText = (NumberTextView) findViewById(R.id.tvTotalStep);
        avgStepText = (TextView) findViewById(R.id.tvAvgStep);
        sumDeviceCountText = (TextView) findViewById(R.id.tvSumDeviceCount);
        sumDistanceText = (TextView) findViewById(R.id.tvSumDistanceCount);
        sumCalorieText = (TextView) findViewById(R.id.tvSumCalorieCount);

        avgDeviceCountText = (TextView) findViewById(R.id.tvAvgDeviceCount);
        avgDistanceText = (TextView) findViewById(R.id.tvAvgDistanceCount);
        avgCalorieText = (TextView) findViewById(R.id.tvAvgCalorieCount);

        avgModelLayout = (LinearLayout) findViewById(R.id.llAvgModel);

        // Chart height is 40% of the screen height minus 20dp. Example: on a 2000 px tall screen
        // where 20dp is 60 px, height = 800 - 60 = 740 px.
        float entireScreenHeight = DisplayUtil.getScreenHeight(this);
        int height = (int) (entireScreenHeight * 0.4) - DisplayUtil.dip2px(this, 20.0F);
        ViewGroup.LayoutParams layoutParams = chart.getLayoutParams();
        layoutParams.height = height;
        chart.setLayoutParams(layoutParams);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Entry data carries the index into the current mode's record list. Entries whose
                // data is not an Integer, or whose index is negative, are ignored. The detail
                // methods also bounds-check the index.
                Object object = e.getData();
                if (object != null && (object instanceof Integer))
                {
                    int index = (Integer) object;
                    if (index < 0) {
                        return;
                    }
                    if (currentMode == DAY_MODE) {
                        showDayDetail(index);
                    } else if (currentMode == WEEK_MODE) {
                        showWeekDetail(index);
                    } else if (currentMode == MONTH_MODE) {
                        showMonthDetail(index);
                    }
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // currentMode is set before loading, so a later bar tap is routed to the detail method and
        // list for the tab now shown.
        dateSelectView.setOnDateTagClickListener(new CommonDateSelectViewForHeartRate.DateTagListener() {
            @Override
            public void onDayTagClick(View v)
            {
                currentMode = DAY_MODE;
                loadDayData();
            }

            @Override
            public void onWeekTagClick(View v) {
                currentMode = WEEK_MODE;
                loadWeekData();
            }

            @Override
            public void onMonthTagClick(View v) {
                currentMode = MONTH_MODE;
                loadMonthData();
            }
        });

        titleAvgStepText = (TextView) findViewById(R.id.tvTitleAvgStep);
        titleStepText = (TextView) findViewById(R.id.tvTitleStep);

        // Both step column headers switch to the equivalent-step label in equivalent mode.
        if (equivalentMode)
        {
            titleAvgStepText.setText(getStringById(R.string.equality_step));
            titleStepText.setText(getStringById(R.string.equality_step));
        }
        else
        {
            titleAvgStepText.setText(getStringById(R.string.step_item));
            titleStepText.setText(getStringById(R.string.step_item));
        }

    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view)
    {
        // Each period id reports its own click event name, then calls the matching load method.
        // The back id just finishes.
        switch (view.getId())
        {
            case R.id.layout_left:// 返回
                finish();
                break;

            case R.id.tv_day: // 1天
                addEventReport("stepcount_day_click");
                loadDayData();
                break;
            case R.id.tv_week:// 1周
                addEventReport("stepcount_week_click");
                loadWeekData();
                break;

            case R.id.tv_month: // 1月
                addEventReport("stepcount_month_click");
                loadMonthData();
                break;

        }

    }

    /**
     * Day mode has no averages, so the average row is hidden; week and month show it.
     */
    private void showDayTitle()
    {

        titleText.setText(getResources().getString(R.string.step_history_day_title_text));
        avgModelLayout.setVisibility(View.GONE);
    }

    private void showWeekTitle()
    {

        titleText.setText(getResources().getString(R.string.step_history_week_title_text));
        avgModelLayout.setVisibility(View.VISIBLE);
    }

    private void showMonthTitle()
    {
        titleText.setText(getResources().getString(R.string.step_history_month_title_text));
        avgModelLayout.setVisibility(View.VISIBLE);

    }

    // DAY
    private void loadDayData()
    {
        // Title and average row switch at once, while the chart keeps its old content until the
        // day callback rebuilds it.
        showDayTitle();
        DialogHelper.getInstance().showLoading((Context) this);
        // This activity is passed as the listener. The day result is handled by
        // onStepRecordsQueried, which fills dayRecords and dismisses the dialog.
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByDay(this);

    }

    // WEEK
    private void loadWeekData()
    {
        // Title switches first; the chart is rebuilt when the week result reaches
        // onStepHistoryBatchQueried.
        showWeekTitle();
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByWeek(this);

    }

    // MONTH
    private void loadMonthData()
    {
        // Title switches first; the chart is rebuilt when the month result reaches
        // onStepHistoryQueried.
        showMonthTitle();
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getStepManager().getDBHistoryDataGroupByMonth(this);
    }


    /**
     * Shows the step count of dayRecords[index] at once, then fills device steps, distance and
     * calories from a per-day query. Does nothing when dayRecords is null or the index is out of
     * range.
     */
    private void showDayDetail(int index)
    {
        if (dayRecords == null)
        {
            return;
        }

        Log.i(TAG, index + ",,listDayComplete.size()=" + dayRecords.size());
        if (index < dayRecords.size() && index >= 0)
        {
            StepRecord stepRecord = dayRecords.get(index);

            float distance = stepRecord.getDistance();
            float cal = stepRecord.getCalories();
            if (distance > 0)
            {
                float stepPerDistance = ((float) stepRecord.getStep()) / distance;
                int equalityFlag = 0;
                if (stepPerDistance < 100)
                {
                    equalityFlag = -1;
                } else if (stepPerDistance == 100)
                {
                    equalityFlag = 0;

                } else
                {
                    equalityFlag = 1;

                }

            }

            // Step count comes from the cached record, so it appears before the per-day query
            // answers.
            totalStepText.setText(String.valueOf(stepRecord.getStep()));// 步数

            // 已行距离
           sumDeviceCountText.setText(getStringById(R.string.zero));
            // The three sums are reset to zero so values from an earlier selection never stay
            // visible while the new query runs.
            sumDistanceText.setText(getStringById(R.string.zero));
            sumCalorieText.setText(getStringById(R.string.zero));

            // Placeholder days get no measurement time in onStepRecordsQueried. If the time does
            // not parse to a date, the step text is forced to 0 and no per-day query runs.
            Date date = TimeUtil.parseDate(TimeUtil.getDateTimeFormat(), stepRecord.getMeasurementTime());
            if (date == null)
            {
                totalStepText.setText("0");
                return;
            }

            // The tag is written to sumCalorieText and checked in the callback, so only the latest
            // selection's answer is shown. Example: tap index 3, then index 5; the tag becomes
            // "D:5" and the late answer for "D:3" fails the check and writes nothing. The D/W/M
            // prefix also keeps an old day answer from matching a week or month tag with the same
            // index.
            final  String tag = "D:" + index;

            sumCalorieText.setTag(tag);

            LogicServices.getInstance().getStepManager().getDBMamboStepByDay(date, new StepRecordConsumer() {
                @Override
                public void onStepRecordAvailable(StepRecord stepRecord) {

                    // A missing record or step leaves the zeros set above in place.
                    if (stepRecord == null || stepRecord.getStep() == null)
                    {
                        return;
                    }

                    if (tag.equals(sumCalorieText.getTag())) {// 不是同一个tag，过滤掉

                        sumDeviceCountText.setText(formatSteps(stepRecord.getStep()));

                        if (stepRecord.getDistance() != null)
                        {
                            UnitUtil.formatValue(1, stepRecord.getDataSource(),false);
                            // Distance is shown only when present and uses unit key 1 to match the
                            // unit labels; otherwise the zero stays.
                            sumDistanceText.setText(UnitUtil.formatValue(1, stepRecord.getDistance(),false));

                        }
                        // Calories are shown with two decimals.
                        sumCalorieText.setText(NumberFormatUtil.formatDecimal(2, stepRecord.getCalories()));

                    }

                }
            });
        }

    }

    /**
     * Shows the cached week's totals and average step at once, then fills sums and averages from a
     * per-week query. The average row is made visible even when weekRecords is null.
     */
    private void showWeekDetail(int index)
    {

        showWeekTitle();
        if (weekRecords == null)
        {
            return;
        }

        Log.i(TAG, index + ",,listWeekComplete.size()=" + weekRecords.size());

        if (index < weekRecords.size() && index >= 0)
        {

            StepHistoryRecord record = weekRecords.get(index);
            // getAvgStep may already have been set by onStepHistoryBatchQueried, which computes
            // week averages in place.
            totalStepText.setText(String.valueOf(record.getSteps()));// 步数
            avgStepText.setText(String.valueOf(record.getAvgStep()));
            // 已行距离
            sumDeviceCountText.setText(getStringById(R.string.zero));
            sumDistanceText.setText(getStringById(R.string.zero));
            sumCalorieText.setText(getStringById(R.string.zero));

            // All six figures reset to zero so stale values from another selection do not show
            // while the query runs.
            avgDeviceCountText.setText(getStringById(R.string.zero));
            avgDistanceText.setText(getStringById(R.string.zero));
            avgCalorieText.setText(getStringById(R.string.zero));


            Date date = record.getDate();
            if (date == null)
            {
                return;
            }

            // Same stale-answer filter as the day detail, with a "W:" prefix.
            final  String tag = "W:" + index;
            sumCalorieText.setTag(tag);
            LogicServices.getInstance().getStepManager().getDBMamboStepByWeek(date, new StepHistoryRecordListener() {
                @Override
                public void onStepHistoryReceived(StepHistoryRecord stepRecord)
                {
                    // Records without both begin and end dates are ignored; the zeros stay.
                    if (stepRecord == null
                            || stepRecord.getBeginDate() == null
                            || stepRecord.getEndDate() == null)
                    {
                        return;
                    }

                    if (tag.equals(sumCalorieText.getTag())) {// 不是同一个tag，过滤掉

                        sumDeviceCountText.setText(formatSteps(stepRecord.getSteps()));
                        sumDistanceText.setText(NumberFormatUtil.formatDecimal(2,  stepRecord.getDistance()));
                        sumCalorieText.setText(NumberFormatUtil.formatDecimal(2,  stepRecord.getCalorie()));

                        // Week bounds are derived from the record's begin date through TimeUtil.
                        // They decide whether the week contains today, which changes the divisor
                        // for averages.
                        Date beginDate = TimeUtil.getWeekStart(TimeUtil.toDate(stepRecord.getBeginDate()));
                        Date endDate =   TimeUtil.getWeekEnd(TimeUtil.toDate(stepRecord.getBeginDate()));
                        // For the current week, Calendar.DAY_OF_WEEK gives Sunday = 1 and Monday =
                        // 2 through Saturday = 7. Sunday divides by 7, and any other day divides
                        // by DAY_OF_WEEK - 1. Example: on a Wednesday (4), 10000 steps / 3 = 3333,
                        // with steps divided as integers.
                        if (TimeUtil.isDateBetween(beginDate, endDate,new Date()))
                        {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int intervalDay = calendar.get(Calendar.DAY_OF_WEEK);
                            if (intervalDay == 1)
                            {// 周日
                                stepRecord.setAvgStep(stepRecord.getSteps() / 7);
                                stepRecord.setAvgDistance(stepRecord.getDistance() / 7);
                                stepRecord.setAvgCalorie(stepRecord.getCalorie() / 7);
                            } else
                            {
                                stepRecord.setAvgStep(stepRecord.getSteps() / (intervalDay - 1));
                                stepRecord.setAvgDistance(stepRecord.getDistance() / (intervalDay - 1));
                                stepRecord.setAvgCalorie(stepRecord.getCalorie() / (intervalDay - 1));
                            }
                        } else
                        {
                            Calendar current = Calendar.getInstance();
                            current.add(Calendar.DAY_OF_YEAR, -7);
                            if (!TimeUtil.isDateBetween(beginDate, endDate,current.getTime()))
                            {
                                String beginDateStr = TimeUtil.formatDate(TimeUtil.getShortDateFormat(), beginDate);
                                String endDateStr = TimeUtil.formatDate(TimeUtil.getShortDateFormat(), endDate);
                            }
                            // Any week not containing today is averaged over a full 7 days.
                            // Example: 14000 steps gives 2000.
                            stepRecord.setAvgStep(stepRecord.getSteps() / 7);
                            stepRecord.setAvgDistance(stepRecord.getDistance() / 7);
                            stepRecord.setAvgCalorie(stepRecord.getCalorie() / 7);
                        }
                        // Average distance goes through UnitUtil with key 1, while the sum
                        // distance above is formatted with two decimals.
                        avgDeviceCountText.setText(formatSteps(stepRecord.getAvgStep()));
                        avgDistanceText.setText(UnitUtil.formatValue(1, stepRecord.getAvgDistance(),false));
                        avgCalorieText.setText(NumberFormatUtil.formatDecimal(2, stepRecord.getAvgCalorie()));
                    }

                }
            });


        }
    }

    /**
     * Steps above 10001 get grouping separators from DecimalFormat("#,###") in the default
     * locale's symbols; 10001 and below are plain. Example: 12345 becomes "12,345" where the
     * separator is a comma, and 9000 stays "9000".
     */
    public static String formatSteps(int step)
    {
        if (step > 10001) {
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(step);
        }
        return String.valueOf(step);
    }

    /**
     * 显示月份明细
     */
    private void showMonthDetail(int index)
    {
        // Shows the cached month's totals and average step at once, then fills sums and averages
        // from a per-month query. The average row is made visible even when monthRecords is null.
        showMonthTitle();
        if (monthRecords == null)
        {
            return;
        }
        if (index < monthRecords.size() && index >= 0)
        {
            StepHistoryRecord record = monthRecords.get(index);

            // getAvgStep may already hold the per-day average computed in onStepHistoryQueried.
            totalStepText.setText(String.valueOf(record.getSteps()));// 步数
            avgStepText.setText(String.valueOf(record.getAvgStep()));
            // 已行距离
            sumDeviceCountText.setText(getStringById(R.string.zero));
            sumDistanceText.setText(getStringById(R.string.zero));
            sumCalorieText.setText(getStringById(R.string.zero));

            // All six figures reset so values from another selection never show while the query
            // runs.
            avgDeviceCountText.setText(getStringById(R.string.zero));
            avgDistanceText.setText(getStringById(R.string.zero));
            avgCalorieText.setText(getStringById(R.string.zero));

            Date date = record.getDate();
            if (date == null)
            {
                return;
            }
            // Stale-answer filter with an "M:" prefix, matching the day and week detail.
            final  String tag = "M:" + index;
            sumCalorieText.setTag(tag);
            LogicServices.getInstance().getStepManager().getDBMamboStepByMonth(date, new StepHistoryRecordListener() {
                @Override
                public void onStepHistoryReceived(StepHistoryRecord stepRecord)
                {

                    // Records missing either date are ignored and the zeros remain.
                    if (stepRecord == null
                            || stepRecord.getBeginDate() == null
                            || stepRecord.getEndDate() == null
                            )
                    {
                        return;
                    }
                    if (tag.equals(sumCalorieText.getTag())) {// 不是同一个tag，过滤掉

                        sumDeviceCountText.setText(formatSteps(stepRecord.getSteps()));

                        sumDistanceText.setText(NumberFormatUtil.formatDecimal(2,stepRecord.getDistance()));

                        sumCalorieText.setText(NumberFormatUtil.formatDecimal(2, stepRecord.getCalorie()));

                        // If the begin date does not convert, the sums written above stay but the
                        // averages remain zero.
                        Date beginDate = TimeUtil.toDate(stepRecord.getBeginDate());
                        if (beginDate == null)
                        {
                            return;
                        }

                        // For the current month, the divisor is today's day of month. Example: on
                        // the 10th, 31000 steps give 3100 per day.
                        if (TimeUtil.isSameMonth(beginDate, new Date()))
                        {
                            Calendar calendar = Calendar.getInstance();
                            // 本月
                            calendar.setTime(new Date());
                            int dayOfMouth = calendar.get(Calendar.DAY_OF_MONTH);

                            stepRecord.setAvgStep(stepRecord.getSteps() / dayOfMouth);
                            stepRecord.setAvgDistance(stepRecord.getDistance() / dayOfMouth);
                            stepRecord.setAvgCalorie(stepRecord.getCalorie() / dayOfMouth);
                        } else
                        {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MONTH, -1);
                            // For any other month, the divisor is that month's day count, read
                            // from lastDayOfMonth. Example: 90000 steps in a 30-day month give
                            // 3000.
                            calendar.setTime(lastDayOfMonth(beginDate));
                            int dayOfMouth = calendar.get(Calendar.DAY_OF_MONTH);

                            stepRecord.setAvgStep(stepRecord.getSteps() / dayOfMouth);
                            stepRecord.setAvgDistance(stepRecord.getDistance() / dayOfMouth);
                            stepRecord.setAvgCalorie(stepRecord.getCalorie() / dayOfMouth);
                        }

                        // 平均 设备统计
                        avgDeviceCountText.setText(formatSteps(stepRecord.getAvgStep()));
                        // 平均已行距离
                        avgDistanceText.setText(NumberFormatUtil.formatDecimal(2, stepRecord.getAvgDistance()));
                        // 平均消耗卡路里
                        avgCalorieText.setText(NumberFormatUtil.formatDecimal(2, stepRecord.getAvgCalorie()));
                    }

                }
            });

        }
    }

    /**
     * Returns the last day of the given date's month at 00:00:00, using getActualMaximum so month
     * length and leap years come from Calendar. Example: any date in a 30-day month yields day 30.
     * Callers read DAY_OF_MONTH from it as the month's day count.
     */
    private static Date lastDayOfMonth(Date currentMonthDate)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentMonthDate);
        // 设置日期为本月最大日期，即本月最后一天
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        System.out.println(cal.getTime());
        return cal.getTime();
    }

    /**
     * Builds one chart slot and one dayRecords entry per day from the oldest record's day to
     * today. Records are placed by day offset, the chart is loaded, and today's detail is shown.
     */
    @Override
    public void onStepRecordsQueried(List<StepRecord> listDustRecords)
    {
        // A result arriving while the activity is finishing touches no views.
        if (isFinishing())
        {
            return;
        }

        // An empty result only closes the loading dialog; the chart and dayRecords keep their
        // previous content.
        if (listDustRecords == null || listDustRecords.size() == 0)
        {
            DialogHelper.getInstance().dismissCurrentDialog();
        } else
        {
            ArrayList<ChartEntry> list_time = new ArrayList<>();

            float maxDust = 0;
            float minDust = 0;
            float[] arrayDust = new float[0];
            this.dayRecords = new ArrayList<>();

            int listsize = listDustRecords.size();
            if (listsize > 0)
            {
                // The last record's day becomes slot 0, so the list is expected to end with its
                // oldest record.
                StepRecord preRecord = listDustRecords.get(listDustRecords.size() - 1);
                Date preDate = TimeUtil.toDate(preRecord.getMeasurementTime());
                // Slot count counts both ends, from the oldest day to today. Example: oldest
                // record 4 days ago gives count 5, with slots 0 to 4 and slot 4 for today. abs
                // makes the argument order of getDaysBetween irrelevant.
                int count = 1 + Math.abs(DateUtils.getDaysBetween(new Date(), preDate)) ;
                Log.i(TAG, "count=" + count);
                String[] strArray = new String[count];
                arrayDust = new float[count];

                Calendar calendar = Calendar.getInstance();
                for (int i = 0; i < count; i++)
                {
                    // The last slot is labelled as today. The two before it get the yesterday
                    // labels only when CalroviaApplication.isAppRunning() is true; every other
                    // slot shows the short date of preDate plus i days.
                    if (i == count -1){
                        strArray[i] = getString(R.string.current_day);
                    }
                    else if (i == count -2 && CalroviaApplication.isAppRunning()){
                        strArray[i] = getString(R.string.yesterday);
                    }
                    else if (i == count -3 && CalroviaApplication.isAppRunning()){
                        strArray[i] = getString(R.string.yesterday2);
                    }
                    else{

                        calendar.setTime(preDate);
                        calendar.add(Calendar.DAY_OF_YEAR, i);
                        Date date = calendar.getTime();
                        strArray[i] = TimeUtil.formatDate(TimeUtil.getShortDateFormat(), date);
                    }
                    ChartEntry timeEntry = new ChartEntry(i, strArray[i]);

                    list_time.add(timeEntry);
                    arrayDust[i] = 0;

                    // Zero placeholders make every slot selectable even on days without data.
                    StepRecord stepRecord = new StepRecord();
                    stepRecord.setStep(0);
                    stepRecord.setCalories(0f);
                    stepRecord.setDistance(0f);

                    this.dayRecords.add(stepRecord);
                }

                for (int i = 0; i < listDustRecords.size(); i++)
                {
                    StepRecord obj = listDustRecords.get(i);

                    String utc = obj.getMeasurementTime();
                    Date dd = TimeUtil.parseDate(TimeUtil.getDateTimeFormat(), utc);

                    // The slot is the day offset from preDate. Example: a record 2 days after the
                    // oldest goes to slot 2. Offsets at or past count are skipped, and a second
                    // record for the same day overwrites the first.
                    int startDatePosition = Math.abs(DateUtils.getDaysBetween(preDate, dd));
                    if (startDatePosition >= count)
                    {
                        continue;
                    }
                    // Marks the slot as having data.
                    list_time.get(startDatePosition).setSelected(true);

                    StepRecord itemData = this.dayRecords.get(startDatePosition);
                    itemData.setMeasurementTime(obj.getMeasurementTime());
                    itemData.setStep(obj.getStep());
                    itemData.setDistance(obj.getDistance());
                    itemData.setCalories(obj.getCalories());

                    float dustValue = ((float) obj.getStep());
                    arrayDust[startDatePosition] = dustValue;

                    // minDust starts at 0, so it only drops below 0 for negative step values;
                    // maxDust ends as the largest day.
                    if (dustValue > maxDust)
                    {
                        maxDust = dustValue;
                    }
                    if (dustValue < minDust)
                    {
                        minDust = dustValue;
                    }
                }
            }

            // The dialog is closed in the chart's scroll-done callback, after the chart has
            // finished loading.
            chart.loadSteps(list_time, arrayDust, minDust, maxDust, 55, 7, new StepHistoryChart.OnScrollDoneListener() {
                @Override
                public void onDone()
                {
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });

            // The goal line uses the step goal stored for the current login user.
            long stepGoal = (long) PreferenceUtils.getStepGoal(UserManager.getInstance().getLoginUserId());
            chart.setGoalLine(stepGoal);

            // Shows the last slot, which is today.
            showDayDetail(this.dayRecords.size() - 1);
        }
    }

    /**
     * Month handler: reverses the received list, computes per-day averages in place, labels each
     * entry by month, loads the chart and shows the last entry.
     */
    @Override
    public void onStepHistoryQueried(List<StepHistoryRecord> listMonthRecords)
    {
        // The dialog is dismissed here and again in the chart's done callback.
        DialogHelper.getInstance().dismissCurrentDialog();
        if (isFinishing())
        {
            return;
        }

        // An empty result leaves the chart and monthRecords unchanged.
        if (listMonthRecords == null || listMonthRecords.size() == 0)
        {

        } else
        {
            ArrayList<ChartEntry> list_time = new ArrayList<>();

            float maxRecord = 0;
            float minRecord = 0;

            // Collections.reverse works in place, so the list passed in by the caller is reversed
            // too before being copied.
            Collections.reverse(listMonthRecords);

            this.monthRecords = new ArrayList<>();
            this.monthRecords.addAll(listMonthRecords);
            String[] strArray = new String[monthRecords.size()];
            float[] arrayDust = new float[monthRecords.size()];

            for (int i = 0; i < this.monthRecords.size(); i++)
            {
                StepHistoryRecord record = this.monthRecords.get(i);

                Date beginSate = TimeUtil.toDate(record.getBeginDate());

                // The current month is averaged over today's day of month, as in showMonthDetail.
                if (TimeUtil.isSameMonth(beginSate, new Date()))
                {

                    strArray[i] = getString(R.string.current_month);

                    Calendar calendar = Calendar.getInstance();
                    // 本月
                    calendar.setTime(new Date());
                    int dayOfMouth = calendar.get(Calendar.DAY_OF_MONTH);
                    record.setAvgStep(record.getSteps() / dayOfMouth);
                    record.setAvgDistance(record.getDistance() / dayOfMouth);
                    record.setAvgCalorie(record.getCalorie() / dayOfMouth);


                } else
                {
                    // Calendar.MONTH is zero-based, hence the + 1 for the numeric label. Example:
                    // MONTH 2 becomes "3" followed by the month string.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    if (TimeUtil.isSameMonth(beginSate,calendar.getTime()))
                    {
                        strArray[i] = getString(R.string.last_month);
                    } else
                    {
                        calendar.setTime(beginSate);
                        strArray[i] = (1 + calendar.get(Calendar.MONTH)) + getString(R.string.month);
                    }

                    // Past months are averaged over their own day count from lastDayOfMonth.
                    calendar.setTime(lastDayOfMonth(beginSate));
                    int dayOfMouth = calendar.get(Calendar.DAY_OF_MONTH);

                    record.setAvgStep(record.getSteps() / dayOfMouth);
                    record.setAvgDistance(record.getDistance() / dayOfMouth);
                    record.setAvgCalorie(record.getCalorie() / dayOfMouth);
                }
                // The chart label ends up as formatMonth of the begin date, replacing the label
                // chosen in the branches above.
                strArray[i] = com.calrovia.common.DateUtils.formatMonth(beginSate);
                arrayDust[i] = record.getSteps();

                float dustvalue = record.getSteps();

                // Both bounds start at 0 and use inclusive comparisons, so with non-negative steps
                // min stays 0 and max is the largest month.
                if (dustvalue >= maxRecord)
                {
                    maxRecord = dustvalue;
                }
                if (dustvalue <= minRecord)
                {
                    minRecord = dustvalue;
                }

                ChartEntry timeEntry = new ChartEntry(i, strArray[i]);
                list_time.add(timeEntry);
            }

            chart.loadSteps(list_time, arrayDust, minRecord, maxRecord, 50, 5, new StepHistoryChart.OnScrollDoneListener() {
                @Override
                public void onDone()
                {
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });

            // Shows the detail of the last chart entry.
            showMonthDetail(this.monthRecords.size() - 1);
        }
    }

    /**
     * Week handler: reverses the received list, labels each week, computes averages in place with
     * the same divisor rules as showWeekDetail, loads the chart and shows the last entry.
     */
    @Override
    public void onStepHistoryBatchQueried(List<StepHistoryRecord> listWeekRecord)
    {
        DialogHelper.getInstance().dismissCurrentDialog();
        if (isFinishing())
        {
            return;
        }

        // An empty result leaves the chart and weekRecords unchanged.
        if (listWeekRecord == null || listWeekRecord.size() == 0)
        {

        } else
        {
            ArrayList<ChartEntry> list_time = new ArrayList<>();
            float maxRecord = 0;
            float minRecord = 0;
            // Reversal happens in place on the caller's list before the copy.
            Collections.reverse(listWeekRecord);
            this.weekRecords = new ArrayList<>();
            this.weekRecords.addAll(listWeekRecord);
            String[] strArray = new String[weekRecords.size()];
            float[] arrayDust = new float[weekRecords.size()];

            for (int i = 0; i < weekRecords.size(); i++)
            {
                StepHistoryRecord record = weekRecords.get(i);
                Date beginDate = TimeUtil.getWeekStart(TimeUtil.toDate(record.getBeginDate()));
                Date endDate =   TimeUtil.getWeekEnd(TimeUtil.toDate(record.getBeginDate()));
                // The week containing today gets the current-week label, or a "begin-end" short
                // date range when isAppRunning() is false. Its average uses days elapsed since
                // Monday, with Sunday dividing by 7.
                if (TimeUtil.isDateBetween(beginDate, endDate,new Date()))
                {
                    strArray[i] = ApplicationHolder.getApplication().getString(R.string.sleep_nowweek);
	                if (!CalroviaApplication.isAppRunning()){
		                strArray[i] = TimeUtil.formatDate(TimeUtil.getShortDateFormat(), beginDate) + "-" + TimeUtil.formatDate(TimeUtil.getShortDateFormat(), endDate);

	                }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    int intervalDay = calendar.get(Calendar.DAY_OF_WEEK);
                    if (intervalDay == 1)
                    {// 周日
                        record.setAvgStep(record.getSteps() / 7);
                        record.setAvgDistance(record.getDistance() / 7);
                        record.setAvgCalorie(record.getCalorie() / 7);
                    } else
                    {
                        record.setAvgStep(record.getSteps() / (intervalDay - 1));
                        record.setAvgDistance(record.getDistance() / (intervalDay - 1));
                        record.setAvgCalorie(record.getCalorie() / (intervalDay - 1));
                    }
                } else
                {
                    // A date 7 days back falling inside this record's week marks it as the
                    // previous week. It gets the last-week label, or a date range when the app is
                    // not running.
                    Calendar current = Calendar.getInstance();
                    current.add(Calendar.DAY_OF_YEAR, -7);
                    if (TimeUtil.isDateBetween(beginDate, endDate,current.getTime()))
                    {
                        strArray[i] = getString(R.string.last_week);
	                    if (!CalroviaApplication.isAppRunning())
                        {
		                    strArray[i] = TimeUtil.formatDate(TimeUtil.getShortDateFormat(), beginDate) + "-" + TimeUtil.formatDate(TimeUtil.getShortDateFormat(), endDate);
	                    }

	                    record.setAvgStep(record.getSteps() / 7);
	                    record.setAvgDistance(record.getDistance() / 7);
	                    record.setAvgCalorie(record.getCalorie() / 7);
                    } else
                    {
                        // Older weeks are labelled with their begin and end short dates and
                        // averaged over 7 days.
                        strArray[i] =  TimeUtil.formatDate(TimeUtil.getShortDateFormat(), beginDate) + "-" + TimeUtil.formatDate(TimeUtil.getShortDateFormat(), endDate);

                        record.setAvgStep(record.getSteps() / 7);
                        record.setAvgDistance(record.getDistance() / 7);
                        record.setAvgCalorie(record.getCalorie() / 7);
                    }
                }

                // Chart value is the week's total steps, not the average.
                arrayDust[i] = record.getSteps();
                float dustValue = record.getSteps();
                if (dustValue >= maxRecord)
                {
                    maxRecord = dustValue;
                }
                if (dustValue <= minRecord)
                {
                    minRecord = dustValue;
                }

                ChartEntry timeEntry = new ChartEntry(i, strArray[i]);
                list_time.add(timeEntry);
            }

            // The dialog is dismissed once the chart reports it has finished scrolling.
            chart.loadSteps(list_time, arrayDust, minRecord, maxRecord, 50, 5, new StepHistoryChart.OnScrollDoneListener() {
                @Override
                public void onDone() {

                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });

            // Shows the detail of the last chart entry.
            showWeekDetail(this.weekRecords.size() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time tracking uses one event key: the begin time is set on resume, the pause time
        // on pause and the end on destroy.
        LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("step_countpage_time",System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogicServices.getInstance().getEventReportManager().addPauseTime("step_countpage_time",System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getEventReportManager().addEndTimeEvent("step_countpage_time");
    }

    /**
     * Null totals are ignored. The update is posted with runOnUiThread, and it overwrites the
     * total step text with the day's equivalent step count, replacing whatever a detail method
     * wrote.
     */
    @Override public void onStepTotalReceived(final StepTotalRecord total)
    {
        if (total == null)
            return;
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                totalStepText.setText(""+total.getDayEquivalentStep());
            }
        });
    }
}
