/*
 * Shows a user's heart-rate history as a chart, with resting-rate and exercise-duration figures,
 * switchable between day, week and month views. onCreate and each tag click ask the heart-rate
 * manager for statistics of type 1, 2 or 3, passing this activity as the callback. Each statistics
 * callback replaces analysisList with the returned records, rebuilds the chart under its own fixed
 * type and shows the figures of the last record. buildChart stores that type in chartType.
 * onValueSelected reads chartType and analysisList together, so a tapped chart index is looked up
 * directly in the list the chart was built from.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.Logger;
import com.calrovia.common.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStatisticsCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.ChartValueListener;
import gz.calrovia.weidong.ui.view.chart.WeightViewHistory;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Deprecated
public class HeartRateHistoryActivity extends BaseActivity implements HeartRateStatisticsCallback, ChartValueListener, CommonDateSelectViewForHeartRate.DateTagListener {

    private static final String TAG = "HeartRateHistoryActivity";
    private CommonDateSelectViewForHeartRate dateSelectView;
    private WeightViewHistory chartView;
    /**
     * Holds the records from the latest statistics callback, in chart order. onValueSelected
     * indexes it with the tapped chart index, so it has to be replaced whenever the chart data
     * changes.
     */
    private List<HeartRateAnalysis> analysisList = new ArrayList<>();
    private TextView silentHeartRateText;                                    //静息心率
    private TextView reduceFatHour;                                   //燃脂小时数
    private TextView reduceFatMinute;                                 //燃脂分钟数
    private TextView enduranceHour;                                 //耐力小时数
    private TextView enduranceMinute;                               //耐力分钟数
    private TextView strongHour;                                      //强度小时数
    private TextView strongMinute;                                    //强度分钟数
    private TextView hour1;                                   //燃脂小时单位
    private TextView hour2;                                   //耐力小时单位
    private TextView hour3;                                   //强度小时单位
    private TextView reduceFatText;                                   //燃脂说明
    private TextView enduranceText;                                 //耐力说明
    private TextView strongText;                                      //强度说明
    private TextView heartText;                                      //静息心率说明
    private TextView minute1;                               //燃脂分钟单位
    private TextView minute2;                               //耐力分钟单位
    private TextView minute3;                               //强度分钟单位
    /**
     * Chart mode of the last buildChart call: 1 for day, 2 for week, 3 for month. onValueSelected
     * uses it to decide how a zero resting rate is displayed.
     */
    private int chartType = 1;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.heart_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.heartrate_count);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heartrate_history);
        initViews();
        // Requests day statistics (type 1) at start, so the first screen shows day data before any
        // tag is tapped.
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, this);
    }

    /**
     * Turns each record's measurement date into one x-axis label, replacing it with relative
     * wording for recent periods, then passes the labels and values to the chart. The maxScope and
     * minScope arguments are not read here. The y range given to the chart is always 40 to 200.
     */
    private void buildChart(int type, List<HeartRateAnalysis> datas, int[] values, int maxScope, int minScope) {
        ArrayList<p> xVals = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        switch (type) {
            case 1: {
                // Today, yesterday and the day before are formatted with the same formatDay call
                // as the records, so labels can be matched by plain string equality.
                Calendar calendar2 = Calendar.getInstance();
                Date date = calendar2.getTime();
                String todayDate = com.calrovia.common.DateUtils2.formatDay(date);
                calendar2.add(Calendar.DAY_OF_YEAR, -1);
                String yestoday = com.calrovia.common.DateUtils2.formatDay(calendar2.getTime());
                calendar2.add(Calendar.DAY_OF_YEAR, -1);
                String yestoday2 = com.calrovia.common.DateUtils2.formatDay(calendar2.getTime());
                for (int i = 0; i < datas.size(); i++) {
                    HeartRateAnalysis analysis = datas.get(i);
                    String dateStr = com.calrovia.common.DateUtils2.formatDay(analysis.getMeasurementDate());
                    // "Today" can replace only the last record's date, and only when that date is
                    // the current day. Yesterday and the day before are relabelled at any position
                    // in the list.
                    if (i == datas.size() - 1 && todayDate.equals(dateStr)) {
                        dateStr = getResources().getString(R.string.today);
                    }
                    if (dateStr.equals(yestoday)) {
                        dateStr = getString(R.string.yesterday);
                    }
                    if (dateStr.equals(yestoday2)) {
                        dateStr = getString(R.string.yesterday2);
                    }
                    // Adding one label per record keeps each label's position equal to its index
                    // in analysisList, which onValueSelected relies on.
                    xVals.add(new p(dateStr, true));
                }
                chartView.setmOneScreenXValCount(7);
                break;
            }

            case 2: {
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.DAY_OF_YEAR, -7);
                // The week seven days back supplies the "last week" marker. A record gets that
                // label when its own week label equals this string, is in the current year and the
                // app-running check passes.
                String lastWeekDate = com.calrovia.common.DateUtils2.formatWeekStart(calendar2.getTime());
                for (int i = 0; i < datas.size(); i++) {
                    HeartRateAnalysis analysis = datas.get(i);
                    String dateStr = com.calrovia.common.DateUtils2.formatWeekLabel(analysis.getMeasurementDate());
                    // A record whose date fails to parse adds no label. In week mode xVals can
                    // therefore hold fewer entries than datas and values.
                    Date lastStartDate = com.calrovia.common.DateUtils2.parseDate(com.calrovia.common.DateUtils2.getDateTimeFormat(), analysis.getMeasurementDate());
                    if (null != lastStartDate) {
                        Date now = new Date();
                        boolean isSameYear = DateUtils.isSameYear(lastStartDate, now);
                        // "This week" and "last week" are used only within the current year and
                        // while CalroviaApplication.isAppRunning() is true. Otherwise the plain
                        // week label is shown.
                        if (isSameYear && com.calrovia.common.DateUtils2.isSameWeek(lastStartDate, now) && CalroviaApplication.isAppRunning()) {
                            xVals.add(new p(getResources().getString(R.string.this_week_desc), true));
                        } else if (isSameYear && dateStr.equals(lastWeekDate) && CalroviaApplication.isAppRunning()) {
                            xVals.add(new p(getString(R.string.last_week), true));
                        } else {
                            xVals.add(new p(dateStr, true));
                        }
                    }
                }
                chartView.setmOneScreenXValCount(5);
                break;
            }

            case 3: {
                // Month matching compares year-month strings, for now and for one calendar month
                // back.
                String thisMonthDate = com.calrovia.common.DateUtils.formatMonth(new Date());
                Calendar calendar1 = Calendar.getInstance();
                calendar1.add(Calendar.MONTH, -1);
                String lastMonthDate = com.calrovia.common.DateUtils.formatMonth(calendar1.getTime());
                for (int i = 0; i < datas.size(); i++) {
                    HeartRateAnalysis analysis = datas.get(i);
                    Date date = com.calrovia.common.DateUtils2.parseDate(com.calrovia.common.DateUtils2.getDateTimeFormat(), analysis.getMeasurementDate());
                    // Each month label defaults to the record's date formatted with
                    // TimeUtils.getMinuteFormat(). The this-month and last-month texts replace it
                    // only while isAppRunning() is true.
                    String dateStr = com.calrovia.common.DateUtils2.formatDate(TimeUtils.getMinuteFormat(), date);
                    String monthStr = com.calrovia.common.DateUtils.formatMonth(date);
                    // Only the last record can read "this month", and only if it falls in the
                    // current month. Any record from the previous month reads "last month"; for
                    // example, in March every February record is relabelled wherever it sits.
                    if (i == datas.size() - 1 && thisMonthDate.equals(monthStr) && CalroviaApplication.isAppRunning()) {
                        dateStr = getResources().getString(R.string.this_month_desc);
                    }
                    if (monthStr.equals(lastMonthDate) && CalroviaApplication.isAppRunning()) {
                        dateStr = getString(R.string.last_month);
                    }
                    xVals.add(new p(dateStr, true));
                }
                chartView.setmOneScreenXValCount(7);
                break;
            }
        }
        // chartType is stored before the empty check. With no labels the chart keeps its old data,
        // but later taps are interpreted under the new type.
        this.chartType = type;
        if (xVals.size() == 0) {
            return;
        }
        // The selection listener is attached again on every rebuild that has labels.
        chartView.setData(xVals, values, 40.0F, 200.0F);
        chartView.setOnChartValueSelectedListener(this);
    }

    private void initViews() {
        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        dateSelectView.setTagDrawables(R.drawable.shape_sleep_date_bgleft, R.drawable.shape_sleep_date_selectbgleft, R.drawable.shap_sleep_date_bgcenter, R.drawable.shap_sleep_date_selectbgcenter, R.drawable.shape_sleep_date_bg, R.drawable.shape_sleep_date_selectbg);
        // This activity receives the tag taps, which arrive at onDayTagClick, onWeekTagClick and
        // onMonthTagClick.
        dateSelectView.setOnDateTagClickListener(this);
        dateSelectView.setSelection(0);
        chartView = (WeightViewHistory) findViewById(R.id.view_heart_chart);
        chartView.xIndexOffset = 2;
        silentHeartRateText = (TextView) findViewById(R.id.tv_silent_heartrate);
        reduceFatHour = (TextView) findViewById(R.id.reduce_fat_tv_hour);
        reduceFatMinute = (TextView) findViewById(R.id.reduce_fat_tv_minute);
        enduranceHour = (TextView) findViewById(R.id.endurance_exercise_tv_hour);
        enduranceMinute = (TextView) findViewById(R.id.endurance_exercise_tv_minute);
        strongHour = (TextView) findViewById(R.id.strong_exercise_tv_hour);
        strongMinute = (TextView) findViewById(R.id.strong_exercise_tv_minute);
        reduceFatText = (TextView) findViewById(R.id.reduce_fat_text);
        enduranceText = (TextView) findViewById(R.id.endurance_exercise_text);
        strongText = (TextView) findViewById(R.id.strong_exercise_text);
        heartText = (TextView) findViewById(R.id.heart_tv);
        hour1 = (TextView) findViewById(R.id.hour1);
        hour2 = (TextView) findViewById(R.id.hour2);
        hour3 = (TextView) findViewById(R.id.hour3);
        minute1 = (TextView) findViewById(R.id.minute1);
        minute2 = (TextView) findViewById(R.id.minute2);
        minute3 = (TextView) findViewById(R.id.minute3);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        Logger.log(TAG, "screenHeight: " + screenHeight);
        int chartBottomMargin = DisplayUtils.dp2px(this, 20.0F);
        // The chart gets 40% of the screen height minus a 20dp margin. For example, a 2000 px
        // screen where dp2px returns 60 gives 800 - 60 = 740 px.
        int chartHeight = (int) (screenHeight * 0.40d) - chartBottomMargin;
        Logger.log(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams params = chartView.getLayoutParams();
        params.height = chartHeight;
        chartView.setLayoutParams(params);
        // Three colours are passed, in the order given by their resource names: chart text, chart
        // background, selected text.
        chartView.setColors(getResources().getColor(R.color.heart_chart_text), getResources().getColor(R.color.heart_chart_bg), getResources().getColor(R.color.heart_chart_text_select));
        // Marker views are turned off on the underlying chart. The selected record's values appear
        // only in the text fields that onValueSelected updates.
        chartView.getmChart().setDrawMarkerViews(false);
    }

    @Override
    public void onStatisticsLoaded(List<HeartRateAnalysis> list, int[] values, int minScope, int maxScope) {
        analysisList.clear();
        analysisList.addAll(list);
        //折线图填充数值
        buildChart(1, list, values, minScope == 0 ? 0 : minScope + 1, maxScope == 0 ? 0 : maxScope - 1);
        if (analysisList.size() != 0) {
            //显示今日静息心率
            int silentHeartRate = analysisList.get(analysisList.size() - 1).getSilentHeartRate();
            // A resting rate of 0 is shown as "--" rather than as a number.
            if (silentHeartRate == 0) {
                silentHeartRateText.setText("--");
            } else {
                silentHeartRateText.setText(String.valueOf(silentHeartRate));
            }
            //显示运动时长
            HeartRateAnalysis analysis = analysisList.get(analysisList.size() - 1);
            showExerciseDuration(analysis);
        }
    }

    @Override
    public void onStatisticsRefreshed(List<HeartRateAnalysis> list, int[] values, int minScope, int maxScope) {
        analysisList.clear();
        analysisList.addAll(list);
        int maxValue = maxScope == 0 ? 0 : maxScope - 1;
        int minValue = minScope == 0 ? 0 : minScope + 1;
        // The week chart is rebuilt only when minScope is above zero; for example, minScope 0
        // gives minValue 0 and skips the rebuild. analysisList is replaced either way, and the
        // figures below still come from the new list.
        if (minValue > 0) {
            buildChart(2, list, values, minValue, maxValue);
        }
        if (analysisList.size() != 0) {
            //显示静息心率
            int average = analysisList.get(analysisList.size() - 1).getSilentHeartRate();
            if (average == 0) {
                silentHeartRateText.setText("--");
            } else {
                silentHeartRateText.setText(String.valueOf(average));
            }
            //显示运动时长
            HeartRateAnalysis analysis = analysisList.get(analysisList.size() - 1);
            showExerciseDuration(analysis);
        }
    }

    @Override
    public void onStatisticsCached(List<HeartRateAnalysis> list, int[] values, int minScope, int maxScope) {
        analysisList.clear();
        analysisList.addAll(list);
        //折线图填充数值
        buildChart(3, list, values, minScope == 0 ? 0 : minScope + 1, maxScope == 0 ? 0 : maxScope - 1);
        if (analysisList.size() != 0) {
            //显示静息心率
            int average = analysisList.get(analysisList.size() - 1).getSilentHeartRate();
            if (average == 0) {
                silentHeartRateText.setText("--");
            } else {
                silentHeartRateText.setText(String.valueOf(average));
            }
            //显示运动时长
            HeartRateAnalysis analysis = analysisList.get(analysisList.size() - 1);
            showExerciseDuration(analysis);
        }
    }

    /**
     * 显示运动燃脂，耐力，强度时间的格式（ h'小时'mm'分钟' 例如:1小时28分钟）
     *
     */
    public void showExerciseDuration(HeartRateAnalysis analysis) {
        // The three getters are treated as minutes. Each is split into whole hours and a
        // remainder, with three display cases per category.
        int reduceFat = analysis.getExetimeLf();
        int enduranceTime = analysis.getExetimeCpm();
        int strong = analysis.getExetimeSup();

        // At one hour or more, both the hour and minute fields are shown. For example, 88 becomes
        // 1 and 28, and 120 becomes 2 and 0.
        int hour = reduceFat / 60;
        if (hour > 0) {
            hour1.setVisibility(View.VISIBLE);
            reduceFatHour.setVisibility(View.VISIBLE);
            reduceFatHour.setText(hour + "");
            int minute = reduceFat % 60;
            if (minute == 0) {
                reduceFatMinute.setText(String.valueOf(0));
                reduceFatMinute.setVisibility(View.VISIBLE);
                minute1.setVisibility(View.VISIBLE);
            } else {
                minute1.setVisibility(View.VISIBLE);
                reduceFatMinute.setVisibility(View.VISIBLE);
                reduceFatMinute.setText(minute + "");
            }
        } else {
            // Zero shows as 0 hours and 0 minutes with both units visible. Under an hour, for
            // example 45, the hour number and its unit are hidden and only 45 minutes is shown.
            if (reduceFat == 0) {
                hour1.setVisibility(View.VISIBLE);
                reduceFatHour.setVisibility(View.VISIBLE);
                reduceFatHour.setText(String.valueOf(hour));
                minute1.setVisibility(View.VISIBLE);
                reduceFatMinute.setVisibility(View.VISIBLE);
                reduceFatMinute.setText(String.valueOf(reduceFat % 60));
            } else {
                hour1.setVisibility(View.GONE);
                minute1.setVisibility(View.VISIBLE);
                reduceFatHour.setVisibility(View.GONE);
                reduceFatMinute.setVisibility(View.VISIBLE);
                reduceFatMinute.setText(reduceFat + "");
            }
        }
        // The endurance time, and the intensity time after it, follow the same three cases using
        // their own views; the hour variable is reused.
        hour = enduranceTime / 60;
        if (hour > 0) {
            hour2.setVisibility(View.VISIBLE);
            enduranceHour.setVisibility(View.VISIBLE);
            enduranceHour.setText(hour + "");
            int minute = enduranceTime % 60;
            if (minute == 0) {
                enduranceMinute.setVisibility(View.VISIBLE);
                minute2.setVisibility(View.VISIBLE);
                enduranceMinute.setText(String.valueOf(0));
            } else {
                minute2.setVisibility(View.VISIBLE);
                enduranceMinute.setVisibility(View.VISIBLE);
                enduranceMinute.setText(minute + "");
            }
        } else {
            if (enduranceTime == 0) {
                hour2.setVisibility(View.VISIBLE);
                minute2.setVisibility(View.VISIBLE);
                enduranceHour.setVisibility(View.VISIBLE);
                enduranceHour.setText(hour + "");
                enduranceMinute.setVisibility(View.VISIBLE);
                enduranceMinute.setText(String.valueOf(0));
            } else {
                hour2.setVisibility(View.GONE);
                minute2.setVisibility(View.VISIBLE);
                enduranceHour.setVisibility(View.GONE);
                enduranceMinute.setVisibility(View.VISIBLE);
                enduranceMinute.setText(enduranceTime + "");
            }
        }
        hour = strong / 60;
        if (hour > 0) {
            hour3.setVisibility(View.VISIBLE);
            strongHour.setVisibility(View.VISIBLE);
            strongHour.setText(hour + "");
            int minute = strong % 60;
            if (minute == 0) {
                strongMinute.setVisibility(View.VISIBLE);
                minute3.setVisibility(View.VISIBLE);
                strongMinute.setText(String.valueOf(0));
            } else {
                minute3.setVisibility(View.VISIBLE);
                strongMinute.setVisibility(View.VISIBLE);
                strongMinute.setText(minute + "");
            }
        } else {
            if (strong == 0) {
                hour3.setVisibility(View.VISIBLE);
                minute3.setVisibility(View.VISIBLE);
                strongHour.setVisibility(View.VISIBLE);
                strongHour.setText(hour + "");
                strongMinute.setVisibility(View.VISIBLE);
                strongMinute.setText(String.valueOf(0));
            } else {
                hour3.setVisibility(View.GONE);
                minute3.setVisibility(View.VISIBLE);
                strongHour.setVisibility(View.GONE);
                strongMinute.setVisibility(View.VISIBLE);
                strongMinute.setText(strong + "");
            }
        }
    }

    @Override
    public void onStatisticsError(int code) {
        silentHeartRateText.setText("--");
    }

    @Override
    public void onDayTagClick(View view) {
        // Tapping the tag that is already selected returns at once, so the same statistics are not
        // requested again.
        if (view.isSelected()) {
            return;
        }
        // Day mode uses the single-day descriptions. Week and month mode switch to the average
        // resting-rate and total-time wording.
        heartText.setText(R.string.silent_heartrate_desc);
        reduceFatText.setText(R.string.heart_exetimelf_desc);
        enduranceText.setText(R.string.heart_exetimecpm_desc);
        strongText.setText(R.string.heart_exetimesup_desc);
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, this);
    }

    @Override
    public void onWeekTagClick(View view) {
        if (view.isSelected()) {
            return;
        }
        heartText.setText(R.string.avg_silent_heartrate_desc);
        reduceFatText.setText(R.string.all_exetimelf_desc1);
        enduranceText.setText(R.string.all_exetimecpm_desc);
        strongText.setText(R.string.all_exetimesup_desc);
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 2, this);
    }

    @Override
    public void onMonthTagClick(View view) {
        if (view.isSelected()) {
            return;
        }
        heartText.setText(R.string.avg_silent_heartrate_desc);
        reduceFatText.setText(R.string.all_exetimelf_desc1);
        enduranceText.setText(R.string.all_exetimecpm_desc);
        strongText.setText(R.string.all_exetimesup_desc);
        LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 3, this);
    }

    @Override
    public void onValueSelected(int index, int dataSetIndex, com.github.mikephil.charting_v1_0.c.d highlight) {
        switch (chartType) {

            case 1: {
                if (index >= 0 && index < analysisList.size()) {
                    int silent = analysisList.get(index).getSilentHeartRate();
                    // In day mode a zero resting rate is shown as "--". In week and month mode the
                    // value is shown unchanged, so zero appears as "0".
                    if (silent == 0) {
                        silentHeartRateText.setText("--");
                    } else {
                        silentHeartRateText.setText(String.valueOf(silent));
                    }
                }
                break;
            }

            case 2:
            case 3: {
                if (index >= 0 && index < analysisList.size()) {
                    int silent = analysisList.get(index).getSilentHeartRate();
                    silentHeartRateText.setText(String.valueOf(silent));
                }
                break;
            }
        }
        // Exercise times follow the tapped record in every mode, under the same bounds check.
        if (index >= 0 && index < analysisList.size()) {
            showExerciseDuration(analysisList.get(index));
        }
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    protected void setPageId() {

    }
}
