/*
 * Shows the login user's weight history as a chart of daily, weekly or monthly averages, split
 * into weight, muscle, fat and a remainder. Each period has a sync method that opens a loading
 * dialog and asks the weight manager to fetch records. Its callback redraws the chart from the
 * manager's stored records, and either a chart callback or the no-data branch closes the dialog.
 * periodType chooses the record list and the sync path, and each list stays index-aligned with the
 * chart points so that a selected point maps back to its record. Dragging to the chart start loads
 * older history until a fetch returns an empty list, and the two selector buttons switch between
 * absolute weights and percentages.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.database.module.WeightAverageDailyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageMonthlyRecord;
import com.calrovia.component.weightmanager.database.module.WeightAverageWeeklyRecord;
import com.calrovia.component.weightmanager.manager.ObjectResultCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;
import gz.calrovia.weidong.ui.chart.weight.data.WeightChartData;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightHistoryActivityNew extends BaseActivity implements View.OnClickListener,
        ChartValueListener, CommonDateSelectViewForHeartRate.DateTagListener {

    private TextView weightTitleText;
    private TextView noPdfTipsText;
    private TextView weightUnitText;
    private TextView weightText;
    private TextView otherText;
    private TextView muscleText;
    private TextView fatText;
    /**
     * Index 0 is the weight-unit button and index 1 the percentage button. updateUnitSelectors and
     * initViews depend on this order.
     */
    private TextView[] unitSelectors;
    private View kgSelectorLayout;
    private View chartLayout;
    private CommonDateSelectViewForHeartRate dateSelectView;
    private WeightHistoryChart chart;
    private int periodType = 1; // 1 day, 2 week, 3 month
    /**
     * These lists hold the records behind the points now on the chart. onItemSelected reads them
     * by chart index, and their sizes before a redraw decide pullLength.
     */
    private List<WeightAverageDailyRecord> dailyRecords = new ArrayList<>();
    private List<WeightAverageWeeklyRecord> weeklyRecords = new ArrayList<>();
    private List<WeightAverageMonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * When true, values are shown as percentages of weight instead of absolute weights.
     */
    private boolean isRateMode = false;
    private double userHeight;


    @Override
    protected void setPageId() {
        pageId = "WeightHistoryPageShow";
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.weight_bg_start);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_history);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setTitleBarStateColor(R.color.weight_bg_start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userHeight = WeightSyncStore.getTargetWeight(CalroviaApplication.getLoginUserId2());
        setCenterView(R.layout.activity_weight_history_new);

        initViews();
    }

    private void initViews() {
        weightTitleText = (TextView) findViewById(R.id.tvWeightTitle);
        noPdfTipsText = (TextView) findViewById(R.id.tvNoPdfTips);
        weightText = (TextView) findViewById(R.id.tvWeight);
        otherText = (TextView) findViewById(R.id.tvOther);
        weightUnitText = (TextView) findViewById(R.id.tvWeightUnit);
        weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
        muscleText = (TextView) findViewById(R.id.tvMuscle);
        fatText = (TextView) findViewById(R.id.tvFat);

        unitSelectors = new TextView[2];
        kgSelectorLayout = findViewById(R.id.btn_kg_selector_ll);
        unitSelectors[0] = (TextView) findViewById(R.id.btn_kg_selector);
        unitSelectors[0].setText(UnitUtil.getWeightUnit().getUnit().trim());
        unitSelectors[1] = (TextView) findViewById(R.id.btn_rote_selector);
        // Both buttons share onClick, which tells them apart by view id.
        for (TextView textView : unitSelectors) {
            textView.setOnClickListener(this);
        }
        updateUnitSelectors();

        chartLayout = findViewById(R.id.weight_history_chart_layout);
        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        chart = (WeightHistoryChart) findViewById(R.id.weightHistoryChart);
        // The chart height is 45% of the screen width, so a 1080 px wide screen gives 486 px.
        float width = DisplayUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = chart.getLayoutParams();
        layoutParams.height = (int) (width * 0.45d);
        chart.setLayoutParams(layoutParams);
        dateSelectView.setSelection(periodType); // default day
        dateSelectView.setOnDateTagClickListener(this);

        // The day view is loaded first, to match the selection set on dateSelectView just above.
        syncDailyRecords();

        chart.setOnChartValueSelectedListener(this);
        noPdfTipsText.setText(createNoPdfTip());
        noPdfTipsText.setVisibility(View.INVISIBLE);
        // The chart reports whether the selected point is a pdf value. The tip only changes while
        // in percentage mode, and onClick reads pdfValueSelected again when that mode is entered.
        chart.setOnValueSelectedPdfListener(new WeightHistoryChart.OnValueSelectedPdfListener() {
            @Override
            public void onValueSelected(boolean isPdf) {
                pdfValueSelected = isPdf;
                if (isRateMode) {
                    if (pdfValueSelected) {
                        noPdfTipsText.setVisibility(View.VISIBLE);
                    } else {
                        noPdfTipsText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Clears the selection and colour on both buttons, then highlights the one matching
     * isRateMode. The unit button's selected state also goes on its enclosing layout.
     */
    private void updateUnitSelectors() {

        for (int i = 0; i < unitSelectors.length; i++) {
            unitSelectors[i].setSelected(false);
            kgSelectorLayout.setSelected(false);
            unitSelectors[i].setTextColor(ContextCompat.getColor(mContext, R.color.text_assist_default));
        }
        if (isRateMode) {
            unitSelectors[1].setSelected(true);
            unitSelectors[1].setTextColor(ContextCompat.getColor(mContext, R.color.white));

        } else {
            kgSelectorLayout.setSelected(true);
            unitSelectors[0].setTextColor(ContextCompat.getColor(mContext, R.color.white));
            unitSelectors[0].setSelected(true);
        }

    }

    /**
     * Opens the loading dialog before the request. dailySyncCallback closes it on failure, and on
     * success the redraw closes it.
     */
    private void syncDailyRecords() {

        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncDailyWeightRecord(dailySyncCallback);

    }

    /**
     * Same flow as the daily sync, for weekly records.
     */
    private void syncWeeklyRecords() {

        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncWeeklyWeightRecord(weeklySyncCallback);

    }

    /**
     * Same flow as the daily sync, for monthly records.
     */
    private void syncMonthlyRecords() {

        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncMonthlyWeightRecord(monthlySyncCallback);

    }

    /**
     * 点击没有网络之后的动作
     */
    @Override
    protected void onNetworkErrorReload(View v) {
        // Retries only the sync for the period now shown.
        super.onNetworkErrorReload(v);
        dismissNetworkErrorView();
        if (periodType == 1) {
            syncDailyRecords();
        } else if (periodType == 2) {
            syncWeeklyRecords();
        } else if (periodType == 3) {
            syncMonthlyRecords();
        }
    }

    /**
     * On success the stored daily records are redrawn. On failure, the network error view replaces
     * the chart only when nothing is stored for the login user; otherwise the stored records are
     * still drawn. In both failure cases the error message is shown.
     */
    private ObjectResultCallback dailySyncCallback = new ObjectResultCallback() {
        @Override
        public void onSucceed(Object object) {
            refreshDailyChart();
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            int recordsCount = LogicServices.getInstance().getWeightManager().getWeightAverageDailyRecordsCount(CalroviaApplication.getLoginUserId2());
            if (recordsCount == 0) {
                showNetworkErrorView();
            } else {
                refreshDailyChart();
            }
            ToastUtils.showMessageToast(errorMessage);
            DialogHelper.getInstance().resetDialogs();
        }
    };

    /**
     * Same handling as dailySyncCallback, using the weekly stored count and redraw.
     */
    private ObjectResultCallback weeklySyncCallback = new ObjectResultCallback() {
        @Override
        public void onSucceed(Object object) {
            refreshWeeklyChart();
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            int recordsCount = LogicServices.getInstance().getWeightManager().getWeightAverageWeeklyRecordsCount(CalroviaApplication.getLoginUserId2());
            if (recordsCount == 0) {
                showNetworkErrorView();
            } else {
                refreshWeeklyChart();
            }
            ToastUtils.showMessageToast(errorMessage);
            DialogHelper.getInstance().resetDialogs();
        }
    };

    /**
     * Same handling as dailySyncCallback, using the monthly stored count and redraw.
     */
    private ObjectResultCallback monthlySyncCallback = new ObjectResultCallback() {
        @Override
        public void onSucceed(Object object) {
            refreshMonthlyChart();
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            int recordsCount = LogicServices.getInstance().getWeightManager().getWeightAverageMonthlyRecordsCount(CalroviaApplication.getLoginUserId2());
            if (recordsCount == 0) {
                showNetworkErrorView();
            } else {
                refreshMonthlyChart();
            }
            ToastUtils.showMessageToast(errorMessage);
            DialogHelper.getInstance().resetDialogs();
        }
    };

    /**
     * Redraws the daily chart from stored records and replaces dailyRecords with those that have a
     * positive weight. pullLength
     * is the number of records added since the last redraw and never goes below 0: 30 before and
     * 45 now gives 15.
     */
    private void refreshDailyChart() {
        // Reads the manager's stored records rather than the sync result, so a redraw also works
        // after a failed sync.
        List<WeightAverageDailyRecord> records = LogicServices.getInstance().getWeightManager().getWeightAverageDailyRecords(false);
        int oldSize = records.size(); // 本次拉取差异
        int nowSize = dailyRecords.size();
        List<WeightChartData> wList = new ArrayList<>();
        int pullLength = Math.max(records.size() - dailyRecords.size(), 0);
        List<WeightAverageDailyRecord> shownRecords = new ArrayList<>();
        double max = 0;     // 自动调刻度
        double min = 0;
        double muscle = 0;
        double fat = 0;
        int nullMuscleCount = 0;
        // Records with a missing or non-positive weight are skipped, so shownRecords and wList
        // keep the same indices.
        for (int i = 0; i < records.size(); i++) {
            WeightAverageDailyRecord item = records.get(i);
            double weight = nullToZero(item.getWeight());
            if (weight <= 0) {
                continue;
            }
            shownRecords.add(item);
            double f;
            double m;
            boolean isEstimate = false;
            // A record with muscle data updates the running muscle and fat ratios. A record
            // without it is drawn as an estimate from the last known ratios: a prior record with
            // weight 70 and muscle 28 gives 0.4, so a later weight of 72 gives an estimated muscle
            // of 28.8. Before the first real record, the ratios are 0.
            if (nullToZero(item.getMuscle()) > 0) {
                nullMuscleCount = 0;
                muscle = nullToZero(item.getMuscle()) / weight;
                fat = nullToZero(item.getFat()) / weight;
                f = nullToZero(item.getFat());
                m = nullToZero(item.getMuscle());
            } else {
                isEstimate = true;
                // From the tenth consecutive record without muscle data onward, the ratios are
                // zero, so estimates stop carrying an old ratio forward. Any record with muscle
                // data resets the count.
                if (++nullMuscleCount >= 10) {
                    muscle = 0.0d;
                    fat = 0.0d;
                }
                f = weight * fat;
                m = weight * muscle;
            }
            if (weight > max) {
                max = weight;
            }
            // min starts at 0 and counts as unset, so the first positive weight becomes the
            // minimum.
            if (min == 0 || weight < min) {
                min = weight;
            }
            String label = DateUtils.formatRelativeDate(new Date(item.getMeasurementDate()));
            WeightChartData chartData = new WeightChartData(weight, m, f, label);
            // Estimated points are marked through the selected flag.
            chartData.setSelected(isEstimate);
            wList.add(chartData);
        }

        float[] toScale = chartRange(min, max);

        // Recomputed from the filtered list so that skipped records don't count. For example, 40
        // stored records, 5 without weight and 30 shown before give 5.
        pullLength = Math.max(shownRecords.size() - dailyRecords.size(), 0);
        dailyRecords = shownRecords;

        // With no points, the loading dialog is closed here, because the chart callback that would
        // otherwise close it never runs.
        if (wList.size() == 0) {
            chart.showNoData();
            DialogHelper.getInstance().resetDialogs();
        } else {
            // The loading dialog closes only when the chart reports its data as loaded.
            chart.setWeightData(wList, toScale[0], toScale[1], 7, new ChartDataListener() {
                @Override
                public void onDataLoaded() {
                    DialogHelper.getInstance().resetDialogs();
                }
            }, isRateMode, pullLength);
        }

    }

    /**
     * Takes absolute weights or percentages, depending on isRateMode. A zero value is shown as
     * "--", and in weight mode the unit text is also removed from that string.
     */
    private void showValueTexts(double muscle, double fat, double other) {

        if (isRateMode) {
            String fatTxt = getString(R.string.fat_value_kg_percent, fat == 0 ? "--" : StringUtil.formatNumber(1, fat));

            String muscleTxt = getString(R.string.muscle_value_kg_percent, muscle == 0 ? "--" : StringUtil.formatNumber(1, muscle));

            String otherTxt = getString(R.string.other_value_kg_percent, other == 0 ? "--" : StringUtil.formatNumber(1, other));

            int fatSign = fat > 0 ? 1 : fat == 0 ? 0 : -1;

            int muscleSign = muscle > 0 ? 1 : muscle == 0 ? 0 : -1;

            int otherSign = other > 0 ? 1 : other == 0 ? 0 : -1;

            fatText.setText(fatTxt);
            muscleText.setText(muscleTxt);
            otherText.setText(otherTxt);
        } else {
            String fatTxt = getString(R.string.fat_value_kg, fat == 0 ? "--" : UnitUtil.formatWeight(fat, true));

            String muscleTxt = getString(R.string.muscle_value_kg, muscle == 0 ? "--" : UnitUtil.formatWeight(muscle, true));

            String otherTxt = getString(R.string.other_value_kg, other == 0 ? "--" : UnitUtil.formatWeight(other, true));

            String unit = UnitUtil.getWeightUnit().getUnit();
            // 数值为0需要把unit 剔除
            if (fat == 0) fatTxt = fatTxt.replace(unit, "");
            if (muscle == 0) muscleTxt = muscleTxt.replace(unit, "");
            if (other == 0) otherTxt = otherTxt.replace(unit, "");

            fatText.setText(fatTxt);
            muscleText.setText(muscleTxt);
            otherText.setText(otherTxt);

        }

    }

    private void refreshWeeklyChart() {

        List<WeightAverageWeeklyRecord> records = LogicServices.getInstance().getWeightManager().getWeightAverageWeeklyRecords(false);

        int oldSize = records.size(); // 本次拉取差异
        int nowSize = weeklyRecords.size();

        List<WeightChartData> wList = new ArrayList<>();
        int pullLength = Math.max(records.size() - weeklyRecords.size(), 0);
        double max = 0;     // 自动调刻度
        double min = 0;
        int nullMuscleCount = 0;
        double muscle = 0;
        double fat = 0;
        // Unlike the daily view, weekly records are not filtered by weight. Every stored record
        // becomes a point, so weeklyRecords stays index-aligned with the chart.
        for (int i = 0; i < records.size(); i++) {
            WeightAverageWeeklyRecord item = records.get(i);
            double weight = nullToZero(item.getWeight());
            double m = nullToZero(item.getMuscle());
            double f = nullToZero(item.getFat());
            boolean isEstimate = false;
            // Uses the same ratio carry-forward and ten-record reset as the daily chart.
            if (m > 0) {
                nullMuscleCount = 0;
                muscle = m / weight;
                fat = f / weight;
            } else {
                isEstimate = true;
                if (++nullMuscleCount >= 10) {
                    muscle = 0;
                    fat = 0;
                }
                m = weight * muscle;
                f = weight * fat;
            }
            if (weight > max) {
                max = weight;
            }
            if (min == 0 || weight < min) {
                min = weight;
            }

            String label = DateUtils.getWeekText(new Date(item.getMeasurementDate()));

            WeightChartData chartData = new WeightChartData(weight, m, f, label);
            chartData.setSelected(isEstimate);
            wList.add(chartData);
        }

        float[] toScale = chartRange(min, max);

        // Replaced only after pullLength has been computed from the previous size.
        weeklyRecords = records;

        if (wList.size() == 0) {
            chart.showNoData();
            DialogHelper.getInstance().resetDialogs();
        } else {
            chart.setWeightData(wList, toScale[0], toScale[1], 5, new ChartDataListener() {
                @Override
                public void onDataLoaded() {
                    DialogHelper.getInstance().resetDialogs();
                }
            }, isRateMode, pullLength);
        }

    }

    private void refreshMonthlyChart() {

        List<WeightAverageMonthlyRecord> records = LogicServices.getInstance().getWeightManager().getWeightAverageMonthlyRecords(false);
        int oldSize = records.size(); // 本次拉取差异
        int nowSize = monthlyRecords.size();
        List<WeightChartData> wList = new ArrayList<>();
        int pullLength = Math.max(records.size() - monthlyRecords.size(), 0);
        double max = 0;     // 自动调刻度
        double min = 0;
        int nullMuscleCount = 0;
        double muscle = 0;
        double fat = 0;

        // As in the weekly view, every stored monthly record becomes a point, with the same
        // estimate rules.
        for (int i = 0; i < records.size(); i++) {
            WeightAverageMonthlyRecord item = records.get(i);
            double weight = nullToZero(item.getWeight());
            double m = nullToZero(item.getMuscle());
            double f = nullToZero(item.getFat());
            boolean isEstimate = false;
            if (m > 0) {
                nullMuscleCount = 0;
                muscle = m / weight;
                fat = f / weight;
            } else {
                isEstimate = true;
                if (++nullMuscleCount >= 10) {
                    muscle = 0;
                    fat = 0;
                }
                m = weight * muscle;
                f = weight * fat;
            }
            if (weight > max) {
                max = weight;
            }
            if (min == 0 || weight < min) {
                min = weight;
            }
            String label = DateUtils.getMonthLabel(new Date(item.getMeasurementDate()));
            String sdate = item.getSdate();
            WeightChartData chartData = new WeightChartData(weight, m, f, label);
            chartData.setSelected(isEstimate);
            wList.add(chartData);
        }

        float[] toScale = chartRange(min, max);

        // Replaced after pullLength, so the next redraw compares against this size.
        monthlyRecords = records;

        if (wList.size() == 0) {
            chart.showNoData();
            DialogHelper.getInstance().resetDialogs();
        } else {
            chart.setWeightData(wList, toScale[0], toScale[1], 5, new ChartDataListener() {
                @Override
                public void onDataLoaded() {
                    DialogHelper.getInstance().resetDialogs();
                }
            }, isRateMode, pullLength);
        }

    }

    /**
     * The lower bound is always 0 and the upper bound is the heaviest weight plus 1, so a maximum
     * of 72.5 gives a range of 0 to 73.5.
     */
    private float[] chartRange(double min, double max) {
        return new float[]{(float) 0.0, (float) (max + 1.0)};
    }

    /**
     * Turns a missing value into 0, which the callers treat as "no data" in their comparisons.
     */
    private double nullToZero(@Nullable Double value) {
        if (value == null) return 0d;
        return value;
    }

    /**
     * Fetches older daily records. An empty list in the result marks daily history as complete, so
     * onDragToStart stops asking. The chart is redrawn either way, and pullLength reflects how
     * many shown records the fetch added.
     */
    private void syncHistoryDailyRecords() {
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncHistoryDailyWeightRecord(new ObjectResultCallback() {
            @Override
            public void onSucceed(Object object) {
                if (object != null && object instanceof List) {
                    List list = (List) object;
                    if (list.size() == 0) {
                        dailyHistoryDone = true;
                    }
                }
                refreshDailyChart();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.showMessageToast(errorMessage);
                DialogHelper.getInstance().resetDialogs();
            }
        });
    }

    /**
     * Same as the daily history fetch, for weekly records and weeklyHistoryDone.
     */
    private void syncHistoryWeeklyRecords() {
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncHistoryWeeklyWeightRecord(new ObjectResultCallback() {
            @Override
            public void onSucceed(Object object) {
                if (object != null && object instanceof List) {
                    List list = (List) object;
                    if (list.size() == 0) {
                        weeklyHistoryDone = true;
                    }
                }
                refreshWeeklyChart();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showMessageToast(errorMessage);
            }
        });
    }

    /**
     * Same as the daily history fetch, for monthly records and monthlyHistoryDone.
     */
    private void syncHistoryMonthlyRecords() {
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getWeightManager().syncHistoryMonthlyWeightRecord(new ObjectResultCallback() {
            @Override
            public void onSucceed(Object object) {
                if (object != null && object instanceof List) {
                    List list = (List) object;
                    if (list.size() == 0) {
                        monthlyHistoryDone = true;
                    }
                }
                refreshMonthlyChart();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showMessageToast(errorMessage);
            }
        });
    }

    /**
     * Each flag is set once a history fetch for its period returns no records. onDragToStart
     * checks it before asking for more.
     */
    private boolean dailyHistoryDone = false;
    private boolean weeklyHistoryDone = false;
    private boolean monthlyHistoryDone = false;

    /**
     * If records are already shown, the list is cleared before the redraw so that pullLength
     * counts every stored record. If none are shown, a fresh sync is made.
     */
    @Override
    public void onDayTagClick(View view) {
        periodType = 1;
        if (dailyRecords.size() == 0) {
            syncDailyRecords();
        } else {
            dailyRecords.clear();
            refreshDailyChart();
        }
        weightTitleText.setText(getStringById(R.string.weight_day_average));
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("weight_statistics_average_switch_click");
    }

    /**
     * Same switching as the day tab, for the weekly list and its sync.
     */
    @Override
    public void onWeekTagClick(View view) {
        periodType = 2;
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("weight_statistics_average_switch_click");
        if (weeklyRecords.size() == 0) {
            syncWeeklyRecords();
        } else {
            weeklyRecords.clear();
            refreshWeeklyChart();
        }
        weightTitleText.setText(getStringById(R.string.weight_week_average));

    }

    /**
     * Same switching as the day tab, for the monthly list and its sync.
     */
    @Override
    public void onMonthTagClick(View view) {
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("weight_statistics_average_switch_click");
        periodType = 3;
        if (monthlyRecords.size() == 0) {
            syncMonthlyRecords();
        } else {
            monthlyRecords.clear();
            refreshMonthlyChart();
        }

        weightTitleText.setText(getStringById(R.string.weight_month_average));

    }

    /**
     * index is a chart point position, read from the list for periodType. In weight mode, weight
     * 70, fat 14 and muscle 28 give other 28, and missing muscle makes other the full weight. In
     * percentage mode the same record gives 20, 40 and 40, and a zero weight leaves 0, 0 and 100.
     */
    @Override
    public void onItemSelected(int index) {

        try {
            double muscle;
            double fat;
            double other;
            double weight = 0;
            if (periodType == 1) {
                WeightAverageDailyRecord item = dailyRecords.get(index);

                if (!isRateMode) {
                    weight = nullToZero(item.getWeight());
                    fat = nullToZero(item.getFat());
                    muscle = nullToZero(item.getMuscle());
                    if (muscle != 0d) {
                        other = weight - fat - muscle;
                    } else {
                        other = weight;
                    }
                } else {
                    muscle = 0d;
                    fat = 0d;
                    other = 100d;
                    weight = nullToZero(item.getWeight());
                    if (weight > 0) {
                        fat = nullToZero(item.getFat()) / weight * 100d;
                        muscle = nullToZero(item.getMuscle()) / weight * 100d;
                        other = 100d - fat - muscle;
                    }
                }

            } else if (periodType == 2) {
                WeightAverageWeeklyRecord item = weeklyRecords.get(index);

                if (!isRateMode) {
                    weight = nullToZero(item.getWeight());
                    fat = nullToZero(item.getFat());
                    muscle = nullToZero(item.getMuscle());
                    if (muscle != 0d) {
                        other = weight - fat - muscle;
                    } else {
                        other = weight;
                    }
                } else {
                    muscle = 0d;
                    fat = 0d;
                    other = 100d;
                    weight = nullToZero(item.getWeight());
                    if (weight > 0) {
                        fat = nullToZero(item.getFat()) / weight * 100d;
                        muscle = nullToZero(item.getMuscle()) / weight * 100d;
                        other = 100d - fat - muscle;
                    }
                }

            } else if (periodType == 3) {
                WeightAverageMonthlyRecord item = monthlyRecords.get(index);
                if (isRateMode) {
                    muscle = 0d;
                    fat = 0d;
                    other = 100d;
                    weight = nullToZero(item.getWeight());
                    if (weight > 0) {
                        fat = nullToZero(item.getFat()) / weight * 100d;
                        muscle = nullToZero(item.getMuscle()) / weight * 100d;
                        other = 100d - fat - muscle;
                    }
                } else {
                    weight = nullToZero(item.getWeight());
                    fat = nullToZero(item.getFat());
                    muscle = nullToZero(item.getMuscle());
                    if (muscle != 0d) {
                        other = weight - fat - muscle;
                    } else {
                        other = weight;
                    }
                }

            } else {
                muscle = 0d;
                fat = 0d;
                other = 100d;
                weight = 0d;
            }

            showValueTexts(muscle, fat, other);


            // For the ST unit, the value is formatted as a span that carries its own unit styling,
            // so the separate unit label is hidden.
            if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
                weightText.setText(UnitUtil.formatWeightSpan(weight, R.style.weight_size_value, R.style.weight_size_unit, false));
                weightUnitText.setVisibility(View.GONE);
            } else {
                weightText.setText(UnitUtil.formatWeight(weight, false));
            }

        } catch (IndexOutOfBoundsException e) {
            // An index outside the current list shows zeros instead of throwing.
            showValueTexts(0, 0, 0);
            weightText.setText(StringUtil.formatDouble(1, 0.0));
        }

    }

    /**
     * Called when the chart is dragged to its start. Loads older history for the current period
     * unless that history is already complete.
     */
    @Override
    public void onDragToStart() {
        switch (periodType) {
            case 1:
                if (!dailyHistoryDone) {
                    syncHistoryDailyRecords();
                }
                break;
            case 2:
                if (!weeklyHistoryDone) {
                    syncHistoryWeeklyRecords();
                }
                break;
            case 3:
                if (!monthlyHistoryDone) {
                    syncHistoryMonthlyRecords();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last pdf state reported by the chart listener. onClick reads it to decide whether the tip
     * appears when percentage mode is entered.
     */
    private boolean pdfValueSelected = false;

    @Override
    public void onDragged() {
        addEventReport("weight_statistics_curve_slide_click");
    }

    private SpannableString createNoPdfTip() {
        String noPdfDataTips = getStringById(R.string.chart_no_pdf);
        return new SpannableString(noPdfDataTips);
    }

    /**
     * Switches between weight and percentage display. The no-pdf tip is hidden when leaving
     * percentage mode, and shown on entering it only if the chart last reported a pdf value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kg_selector:
                isRateMode = false;
                noPdfTipsText.setVisibility(View.INVISIBLE);
                chart.disableMode(new ChartDataListener() {
                    @Override
                    public void onDataLoaded() {
                    }
                });
                break;
            case R.id.btn_rote_selector:
                isRateMode = true;
                if (pdfValueSelected) {
                    noPdfTipsText.setVisibility(View.VISIBLE);
                }
                chart.enableMode(new ChartDataListener() {
                    @Override
                    public void onDataLoaded() {
                    }
                });
                break;
        }

        // The event is reported and the selectors updated for either button, the only views
        // registered with this listener.
        addEventReport("weight_statistics_quality_rate_switch_click");
        updateUnitSelectors();
    }

    @Override
    public void onNothingSelected() {
    }
}
