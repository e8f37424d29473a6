/*
 * Shows a user's weight history as a chart with day, week and month views, plus a detail panel for
 * one chosen point. Each load method fetches that period's averaged records from the weight
 * manager once and reverses them. It then turns them into labels and parallel weight and body-fat
 * arrays, caches these in fields and hands them to the shared chart. The load methods also set
 * mode, which showRecord reads to pick the matching record list, so a load must run before
 * showRecord. Tab clicks and chart selections both end in showRecord, which fills either a
 * BMI-only panel or a full body-composition panel.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightManager;
import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.NumberUtils;
import com.calrovia.utils.display.DensityUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.SectionSeekbarLayout;
import gz.calrovia.weidong.ui.view.chart.OnWeightChartSelectListener;
import gz.calrovia.weidong.ui.view.chart.WeightFatViewHistory;
import gz.calrovia.weidong.utils.WeightRecordUtil;
import gz.calrovia.weidong.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 体重记录
 */
@Deprecated
public class WeightHistoryActivity extends BaseActivity implements View.OnClickListener, OnWeightChartSelectListener {
    /**
     * One chart serves all three modes; each load method replaces its data and goal line.
     */
    private WeightFatViewHistory weightChart;
    /**
     * Day series, index-aligned: entry i of the labels and of both arrays belongs to entry i of
     * dayRecords. They stay null until the first loadDayData call and are reused after that.
     */
    private ArrayList<p> dayLabels;
    private float[] dayWeights;
    private float[] dayFats;
    /**
     * Week series, built from the merged week list, so they line up with weekRecords once
     * loadWeekData has replaced it.
     */
    private ArrayList<p> weekLabels;
    private float[] weekWeights;
    private float[] weekFats;
    /**
     * Month series; a monthFats entry stays 0 when its record has no body-fat value.
     */
    private ArrayList<p> monthLabels;
    private float[] monthWeights;
    private float[] monthFats;
    private TextView mainWeightText;
    private TextView muscleText, boneText, fatText, moistureText;
    private TextView bmiText, figureText;
    /**
     * Target weight, read once in onCreate; initViews draws it as a goal line only when it is
     * above 0.
     */
    private double goalWeight;
    private View bmiLayout;
    private View detailLayout2;
    private LinearLayout detailLayout;
    private View chartLayout;
    private View dayTab, weekTab, monthTab;
    private TextView figureTips;
    private TextView weightTips;
    /**
     * Record currently shown in the detail panel, replaced by each showRecord call that gets a
     * non-negative index.
     */
    private WeightRecord selectedRecord;
    /**
     * These lists start null and are filled lazily by the matching load method; showRecord indexes
     * into the one that mode selects.
     */
    private List<WeightRecord> dayRecords;
    private List<WeightRecord> weekRecords;
    private List<WeightRecord> monthRecords;
    final int MODE_DAY = 1, MODE_WEEK = 2, MODE_MONTH = 3;
    /**
     * Set only by the load methods; before loadDayData runs it is 0, which matches no case in
     * showRecord.
     */
    private int mode;
    private SectionSeekbarLayout sectionSeekbarLayout;
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.weight_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_history);
        setHeader_Title_Color(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the layout is built so that initViews and the load methods can use it for
        // the goal line.
        goalWeight = WeightSyncStore.getTargetWeight(CalroviaApplication.getLoginUserId2());
        setCenterView(R.layout.activity_weight_history);
        initViews();
    }

    private void initViews() {
        int screenWidth = DensityUtils.getScreenWidth(this);
        chartLayout = findViewById(R.id.weight_history_chart_layout);
        // Chart height is 40% of the screen width minus 20dp; for example, 1080px wide at density
        // 3 gives 432 - 60 = 372px.
        int height = (int) (screenWidth * 0.4) - DensityUtils.dip2px(this, 20.0f);
        ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
        params.height = height;
        chartLayout.setLayoutParams(params);

        weightTips = (TextView) findViewById(R.id.tv_weight_history_weight_tips);
        mainWeightText = (TextView) findViewById(R.id.tv_weight_main_weight);
        muscleText = (TextView) findViewById(R.id.tv_weight_muscle);
        boneText = (TextView) findViewById(R.id.tv_weight_bone);
        moistureText = (TextView) findViewById(R.id.tv_weight_moisture);
        fatText = (TextView) findViewById(R.id.tv_weight_fat);
        detailLayout = (LinearLayout) findViewById(R.id.weight_main_chart_layout3);
        detailLayout2 = findViewById(R.id.weight_main_chart_layout2);
        bmiLayout = findViewById(R.id.weight_physique_bmi_layout);
        figureText = (TextView) findViewById(R.id.tv_weight_physique_figure);
        bmiText = (TextView) findViewById(R.id.tv_weight_physique_bmi);
        dayTab = findViewById(R.id.tv_day);
        weekTab = findViewById(R.id.tv_week);
        monthTab = findViewById(R.id.tv_month);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        // The day tab starts selected, matching the loadDayData call below, so tapping it first is
        // a no-op in onClick.
        dayTab.setSelected(true);
        weightChart = (WeightFatViewHistory) findViewById(R.id.weightcharthistory);
        weightChart.setColors(0xFF228397, Color.WHITE, 0xFF00A1A4);
        figureTips = (TextView) findViewById(R.id.tv_weight_figure_tips);
        sectionSeekbarLayout = (SectionSeekbarLayout) findViewById(R.id.weight_section_seekbar_layout);


        // Chart selections call back into onValueSelected, which refreshes the detail panel.
        weightChart.setOnChartValueSelectedListener(this);
        // Builds and shows the day series and sets mode to day, which the showRecord call below
        // depends on.
        loadDayData();
        if (goalWeight > 0) {
            weightChart.setGoalLine((float) goalWeight);
        }
        // Shows the last entry of the reversed list; an empty list gives -1, which showRecord
        // ignores.
        showRecord(dayRecords.size() - 1);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(int dataSetIndex, int xIndex, com.github.mikephil.charting_v1_0.c.d h) {
        // The first argument is used directly as an index into the current mode's list.
        showRecord(dataSetIndex);
    }

    /**
     * Shows the figures for one record of the current mode. currentIndex must be a valid index
     * into that mode's list, or negative when the list is empty, which shows nothing. At index 0
     * there is no earlier record, so lastRecord stays null.
     */
    private void showRecord(int currentIndex) {
        if (currentIndex < 0) {
            return;
        }
        int lastIndex = currentIndex - 1;
        WeightRecord lastRecord = null;
        // The index is only meaningful for the list of the current mode, so it must come from that
        // mode's chart data.
        switch (mode) {
            case MODE_DAY:
                selectedRecord = dayRecords.get(currentIndex);
                if (lastIndex >= 0) {
                    lastRecord = dayRecords.get(lastIndex);
                }
                break;
            case MODE_WEEK:
                selectedRecord = weekRecords.get(currentIndex);
                if (lastIndex >= 0) {
                    lastRecord = weekRecords.get(lastIndex);
                }
                break;
            case MODE_MONTH:
                selectedRecord = monthRecords.get(currentIndex);
                if (lastIndex >= 0) {
                    lastRecord = monthRecords.get(lastIndex);
                }
                break;
        }

        mainWeightText.setText(NumberUtils.formatDecimal(selectedRecord.getWeight()));
        detailLayout2.setVisibility(View.VISIBLE);
        // A missing or zero resistance50k value shows only the BMI block. Any other value shows
        // the composition details and the BMI seekbar instead.
        if (selectedRecord.getResistance50k() == null || selectedRecord.getResistance50k() == 0) {
            detailLayout.setVisibility(View.GONE);
            detailLayout2.setVisibility(View.GONE);
            bmiLayout.setVisibility(View.VISIBLE);
            WeightRecordUtil.getInstance();
            figureText.setText(WeightRecordUtil.getInstance().getFigureDescription(selectedRecord.getBmi()));
            bmiText.setText(NumberUtils.formatDecimal(selectedRecord.getBmi()));
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout2.setVisibility(View.VISIBLE);
            bmiLayout.setVisibility(View.GONE);
            // Muscle and bone use one decimal in the default locale plus a kg suffix; body fat
            // gets no unit and moisture gets a % suffix.
            muscleText.setText(String.format("%.1f", selectedRecord.getMuscle()) + "kg");
            boneText.setText(String.format("%.1f", selectedRecord.getBone()) + "kg");
            fatText.setText(String.format("%.1f", selectedRecord.getPbf()));
            moistureText.setText(NumberUtils.formatDecimal(selectedRecord.getWater()) + "%");
            String stature = getString(R.string.weight_stature);
            WeightRecordUtil.getInstance();
            figureTips.setText(stature + WeightRecordUtil.getInstance().getFigureDescription(selectedRecord.getBmi()));
            sectionSeekbarLayout.setSectionText(getResources().getText(R.string.weight_bmi) + NumberUtils.formatDecimal(selectedRecord.getBmi()));
            // Moves the seekbar inside sectionSeekbarLayout to the record's BMI after its label
            // text is set.
            WeightRecordUtil.updateBmiSeekbar(this, selectedRecord.getBmi(), sectionSeekbarLayout.getSectionSeekbar());
        }
    }

    /**
     * 每日
     */
    private void loadDayData() {
        // Mode is set even when cached data is reused, so a later showRecord reads dayRecords.
        mode = MODE_DAY;
        // The query runs at most once per activity instance; later tab switches redraw from the
        // cached arrays.
        if (dayRecords == null) {
            WeightManager weightManager = (WeightManager) AppLogic.getInstance().getWeightManager();
            // Asks for rows from offset 0 up to Integer.MAX_VALUE, then reverses the list; the
            // loop below treats the last entry as the one that may fall on today.
            dayRecords = weightManager.getUserWeightAvgByDay(0, Integer.MAX_VALUE);
            Collections.reverse(dayRecords);
            dayLabels = new ArrayList<>();
            dayWeights = new float[dayRecords.size()];
            dayFats = new float[dayRecords.size()];

            // Builds three reference strings with the same formatDay used for record labels:
            // today, then the calendar stepped back one day twice for yesterday and the day
            // before.
            Calendar cal = Calendar.getInstance();
            String today = DateCompareUtils.formatDay(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = DateCompareUtils.formatDay(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -1);
            String ystYesterday = DateCompareUtils.formatDay(cal.getTime());

            for (int i = 0; i < dayRecords.size(); i++) {
                WeightRecord record = dayRecords.get(i);
                String label = DateCompareUtils.formatDay(record.getMeasurementDate());
                // Today is checked only on the last entry, while the yesterday and day-before
                // labels may replace any entry with a matching date.
                if (i == dayRecords.size() - 1 && label.equals(today)) {
                    label = getString(R.string.today);
                }
                if (label.equals(yesterday)) {
                    label = getString(R.string.yesterday);
                }
                if (label.equals(ystYesterday)) {
                    label = getString(R.string.yesterday2);
                }
                dayWeights[i] = record.getWeight().floatValue();
                dayFats[i] = record.getPbf().floatValue();
                dayLabels.add(new p(label, true));
            }
        }
        // The visible point count is set before the data each time, since all modes share one
        // chart.
        weightChart.setmOneScreenXValCount(7);
        weightChart.setChartData(dayLabels, dayWeights, dayFats);
        weightChart.setGoalLine((float) goalWeight);
    }

    /**
     * 每周
     */
    private void loadWeekData() {
        mode = MODE_WEEK;
        if (weekRecords == null) {
            WeightManager weightManager = (WeightManager) AppLogic.getInstance().getWeightManager();
            weekRecords = weightManager.getUserWeightAvgByWeek(0, Integer.MAX_VALUE);
            Collections.reverse(weekRecords);
            weekLabels = new ArrayList<>();
            List<Float> allWeights = new ArrayList<>();
            List<Float> allFats = new ArrayList<>();
            // Collects the records that actually become chart points, so indexes into weekRecords
            // match the chart after merging.
            List<WeightRecord> chartRecords = new ArrayList<>();

            Calendar cal = Calendar.getInstance();
            // Reference strings for this week and for the date seven days back, built with
            // formatWeek and compared with each record's formatRecordWeek label.
            String week = DateCompareUtils.formatWeek(new Date());
            Log.e("", week);
            cal.add(Calendar.DAY_OF_YEAR, -7);
            String lastWeek = DateCompareUtils.formatWeek(cal.getTime());

            for (int i = 0; i < weekRecords.size(); i++) {
                WeightRecord record = weekRecords.get(i);
                String label = DateCompareUtils.formatRecordWeek(record.getMeasurementDate());
                Log.e("", label);
                // Only the next record is compared, and only weight is averaged; the point keeps
                // this record's date and body fat. For example, 70.0 and 71.0 kg in the same week
                // give one point of 70.5, and i skips the second record.
                if (i + 1 < weekRecords.size()) {
                    WeightRecord nextRecord = weekRecords.get(i + 1);
                    String nextLabel = DateCompareUtils.formatRecordWeek(nextRecord.getMeasurementDate());
                    // two records in the same week are merged into one averaged point
                    if (label.equals(nextLabel)) {
                        record.setWeight((record.getWeight() + nextRecord.getWeight()) / 2.0);
                        i++;
                    }
                }
                // This week and last week get the localized words only when isChinese() is true;
                // otherwise the formatted week text stays.
                if (label.equals(week) && CalroviaApplication.isChinese()) {
                    Log.e("", "本周");
                    label = getString(R.string.weight_week);
                }
                if (label.equals(lastWeek) && CalroviaApplication.isChinese()) {
                    label = getString(R.string.last_week);
                }

                allWeights.add(record.getWeight().floatValue());
                allFats.add(record.getPbf().floatValue());
                weekLabels.add(new p(label, true));
                chartRecords.add(record);
            }
            // From here on weekRecords holds one record per chart point rather than the raw query
            // result.
            weekRecords = chartRecords;

            // The lists are copied into float arrays here because merging makes the final count
            // known only after the loop.
            weekWeights = new float[allWeights.size()];
            for (int i = 0; i < allWeights.size(); i++) {
                weekWeights[i] = allWeights.get(i);
            }
            weekFats = new float[allFats.size()];
            for (int i = 0; i < allFats.size(); i++) {
                weekFats[i] = allFats.get(i);
            }
        }
        weightChart.setmOneScreenXValCount(5);
        weightChart.setChartData(weekLabels, weekWeights, weekFats);
        weightChart.setGoalLine((float) goalWeight);
    }

    /**
     * 每月
     */
    private void loadMonthData() {
        mode = MODE_MONTH;
        if (monthRecords == null) {
            WeightManager weightManager = (WeightManager) AppLogic.getInstance().getWeightManager();
            monthRecords = weightManager.getUserWeightAvgByMonth(0, Integer.MAX_VALUE);
            Collections.reverse(monthRecords);
            monthLabels = new ArrayList<>();
            monthWeights = new float[monthRecords.size()];
            monthFats = new float[monthRecords.size()];

            // Records and reference strings are all formatted with LocaleUtils' month pattern, so
            // equals can match them.
            String currentMonth = DateCompareUtils.format(LocaleUtils.getMonthPattern(), new Date());
            Calendar cal = Calendar.getInstance();
            // Stepping Calendar.MONTH back by one gives the reference string for last month.
            cal.add(Calendar.MONTH, -1);
            String lastMonth = DateCompareUtils.format(LocaleUtils.getMonthPattern(), cal.getTime());

            for (int i = 0; i < monthRecords.size(); i++) {
                WeightRecord record = monthRecords.get(i);
                Date measureData = record.getMeasurementDate_Date();
                String label = DateCompareUtils.format(LocaleUtils.getMonthPattern(), measureData);

                // The current-month word replaces only the last entry, and only when isChinese()
                // is true.
                if (i == monthRecords.size() - 1 && label.equals(currentMonth) && CalroviaApplication.isChinese()) {
                    label = getString(R.string.weight_month);
                }
                if (label.equals(lastMonth) && CalroviaApplication.isChinese()) {
                    label = getString(R.string.last_month);
                }
                monthWeights[i] = record.getWeight().floatValue();
                // Body fat may be null for a month; the array slot then keeps its default of 0.
                if (record.getPbf() != null) {
                    monthFats[i] = record.getPbf().floatValue();
                }
                monthLabels.add(new p(label, true));
            }

        }
        weightChart.setmOneScreenXValCount(7);
        weightChart.setChartData(monthLabels, monthWeights, monthFats);
        weightChart.setGoalLine((float) goalWeight);
    }

    @Override
    public void onClick(View v) {
        // Each tab returns early if it is already selected, so nothing is rebuilt. Otherwise it
        // updates all three tab states, loads that mode and shows the mode's last record.
        switch (v.getId()) {
            case R.id.tv_day:
                if (dayTab.isSelected())
                    return;
                dayTab.setSelected(true);
                weekTab.setSelected(false);
                monthTab.setSelected(false);
                weightTips.setText(R.string.day_avg_weight);
                loadDayData();
                showRecord(dayRecords.size() - 1);
                break;
            case R.id.tv_week:
                if (weekTab.isSelected())
                    return;
                dayTab.setSelected(false);
                weekTab.setSelected(true);
                monthTab.setSelected(false);
                loadWeekData();
                weightTips.setText(R.string.week_avg_weight);
                // weekRecords is read after loadWeekData, so the index counts merged points.
                showRecord(weekRecords.size() - 1);
                break;
            case R.id.tv_month:
                if (monthTab.isSelected())
                    return;
                dayTab.setSelected(false);
                weekTab.setSelected(false);
                monthTab.setSelected(true);
                loadMonthData();
                weightTips.setText(R.string.month_avg_weight);
                showRecord(monthRecords.size() - 1);
                break;
        }
    }
}
