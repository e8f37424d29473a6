/*
 * Shows a scrollable history of daily resting heart-rate analyses as a line chart, with a detail
 * panel for the selected day. Pages of up to ten records come from HeartRateNewManager. Each page
 * is reversed and placed ahead of analysisList by applyHistory, which then rebuilds one day
 * statistic per record in buildDayStats and redraws through renderChart. Selecting a chart point
 * runs onValueSelected, which compares that value with the point before it to fill the trend text,
 * level bar and habit-feedback row. A drag that leaves the selection near the left edge asks for
 * the next older page, first running a server sync through syncAndRefresh when the two stored
 * timestamps call for one. The loading, canSync, selectedIndex and savedIndex fields are shared by
 * these callbacks and the gesture listener, so requests do not overlap and the same day stays
 * highlighted after a page is prepended.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.listener.ChartTouchListener;
import com.calrovia.common.Logger;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateListCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.ui.view.chart.ChartValueListener;
import gz.calrovia.weidong.ui.view.chart.HeartRateSilentViewHistory;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own list callback for the first page and as the chart's selection listener; clicks
 * on the two habit rows arrive in onClick.
 */
public class RestingHeartRateHistoryFragment extends BaseFragment implements HeartRateListCallback, ChartValueListener{
    private static final String LOG_TAG = "b";

    private View rootView;

    private TextView timeText;
    private LinearLayout contentLayout;
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;

    private View chartLayout;
    private View monthLayout;
    private HeartRateSilentViewHistory heartChart;

    //静息心率
    private LSSectionLayout sectionLayout;
    private TextView restingHeartText; //静息心率数值

    private TextView upDownText;
    private TextView silentExplainText;
    private TextView silentDescText;
    private ImageView upDownIcon;

    private TextView habitDescText;
    private RelativeLayout silentDescLayout;
    private RelativeLayout outSilentHabitLayout;

    private RelativeLayout habitSelectLayout;
    private RelativeLayout habitLayout;

    /**
     * Every renderChart call sets it to 1, and the density button toggles it between 1 and 3;
     * onValueSelected fills the side labels only when it is 3.
     */
    private int dayRange; //图表密度模式：1或3（3时显示月份布局）
    /**
     * Boundary labels drawn above the level bar; they are the four inner values of levelBounds.
     */
    private String[] topStrs; //刻度值集合

    /**
     * Number of analyses requested per page, for the first page and for each older page.
     */
    private final int pageSize = 10;
    /**
     * 表示当前可不可以向服务器发送请求
     */
    private boolean canSync = true;
    /**
     * All loaded analyses; each newly fetched page is placed in front of the existing entries. The
     * gesture listener and onActivityResult index into this same list object.
     */
    private List<HeartRateAnalysis> analysisList = new ArrayList<>();
    /**
     * One day statistic per entry of analysisList, in the same order, rebuilt by buildDayStats.
     */
    private List<StatisticsSilentHeartRateDay> dayStatList = new ArrayList<>();
    /**
     * The most recently applied page; renderChart adds its size to savedIndex to find the
     * previously selected point after a prepend.
     */
    private List<HeartRateAnalysis> historyList = new ArrayList<>();
    private List<StatisticsSilentHeartRateDay> dayStatHistory = new ArrayList<>();
    /**
     * Chart index of the highlighted point; set by applyHistory and by each chart selection, and
     * read by the drag check and openHabitFeedback.
     */
    private int selectedIndex; //选中的下标
    private int minHeartRate;
    private int maxHeartRate;

    /**
     * LineChart taken from heartChart on the first render; the gesture listener reads its visible
     * index range.
     */
    private LineChart lineChart;
    private HeartRateChartGestureListener gestureListener;
    /**
     * Counts renderChart calls so that only the first one registers listeners.
     */
    private int loadCount; //图表绘制的次数
    private boolean firstLoad = false; //是否第一次加载
    /**
     * Set by a drag gesture that did not trigger loading; cleared by the listener's a(MotionEvent,
     * ChartGesture) callback or once the chart's last index is visible.
     */
    private boolean dragging = false; //是否处于拖动状态
    /**
     * selectedIndex captured when an older page is requested, so the same point can be highlighted
     * again after it shifts right.
     */
    private int savedIndex = 0;
    /**
     * When set, applyHistory selects and shows the entry whose measurement date string equals it,
     * instead of the newest entry.
     */
    private String targetDate; //要查询的具体的日期
    /**
     * True while an older page is being fetched; drag gestures are ignored until buildDayStats or
     * a failed sync clears it.
     */
    private boolean loading = false; //是否正在加载数据

    private double[] levelBounds; //每个级别的最大值和最小值的集合
    private int[] levelColors; //每个级别对应的颜色值集合
    private int levelCount; //级别的个数

    /**
     * List index whose feedback text onActivityResult updates; it equals selectedIndex as of the
     * last selection.
     */
    private int feedbackIndex; //显示习惯反馈的选项的下标

    private boolean pendingFlag = false;

    int count = 0;

    public RestingHeartRateHistoryFragment() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_heart_resting_day_history, container, false);

        return rootView;
    }

    @Override
    protected void bindViews(View parentView) {
        // Views must be bound before initViews2 configures the section layout, and before the
        // first request, whose callback writes to these views.
        bindViews2(parentView);

        initViews2();

        // Requests the newest page of up to pageSize analyses, anchored at the current time; the
        // result arrives in this fragment's onLoadSuccess or onLoadFail.
        HeartRateNewManager.shareManager().getHeartRateSilentAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, DateUtils2.getCurrentTime(), pageSize, this);
    }

    @Override
    protected void initViews2() {
        // Five level names for the bar, in the same order as levelColors.
        sectionLayout.setBottomStrs(new String[]{getResources().getString(R.string.heart_level_array2_1), getResources().getString(R.string.heart_level_array2_2), getResources().getString(R.string.heart_level_array2_3), getResources().getString(R.string.heart_level_array2_4), getResources().getString(R.string.heart_level_array2_5)});
        sectionLayout.getSectionSeekbar().setReverse(false);
        topStrs = new String[]{"50", "70", "80", "95"};
        sectionLayout.setTopStrs(topStrs);

        // Six ascending boundaries for five bands (30-50, 50-70, 70-80, 80-95, 95-100), matching
        // levelCount and the five colors.
        levelBounds = new double[]{30.0, 50.0, 70.0, 80.0, 95.0, 100.0};
        levelColors = new int[]{getColor2(R.color.heart_pulse_level5), getColor2(R.color.heart_pulse_level4), getColor2(R.color.heart_pulse_level3), getColor2(R.color.heart_pulse_level2), getColor2(R.color.heart_pulse_level1)};
        levelCount = 5;
    }

    private void bindViews2(View parentView ) {
        // 时间
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        // The month row starts hidden, matching the initial 7-point mode.
        monthLayout = rootView.findViewById(R.id.month_layout); //月
        monthLayout.setVisibility(View.GONE);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);

        leftText = (TextView) rootView.findViewById(R.id.text_left);
        centerText = (TextView) rootView.findViewById(R.id.tv_center);
        rightText = (TextView) rootView.findViewById(R.id.text_right);

        chartLayout = rootView.findViewById(R.id.chart_layout);
        heartChart = (HeartRateSilentViewHistory) rootView.findViewById(R.id.view_heart_chart);

        // 静息心率
        restingHeartText = (TextView) rootView.findViewById(R.id.tv_resting_heart);
        sectionLayout = (LSSectionLayout) rootView.findViewById(R.id.llSection);

        upDownText = (TextView) rootView.findViewById(R.id.tvUpDown);
        upDownIcon = (ImageView) rootView.findViewById(R.id.ivUpDown);
        silentExplainText = (TextView) rootView.findViewById(R.id.tvSilentExplain);
        silentDescText = (TextView) rootView.findViewById(R.id.tvSilentDesc);
        silentDescLayout = (RelativeLayout) rootView.findViewById(R.id.rlSilentDesc);
        outSilentHabitLayout = (RelativeLayout) rootView.findViewById(R.id.rlOutSilentHabit);

        habitSelectLayout = (RelativeLayout) rootView.findViewById(R.id.rlSilentHabitSelect);
        habitLayout = (RelativeLayout) rootView.findViewById(R.id.rlSilentHabit);
        habitDescText = (TextView) rootView.findViewById(R.id.tvSilentHabitDesc);
        habitSelectLayout.setOnClickListener(this);
        habitLayout.setOnClickListener(this);

        //设置图表的高度
        int screenHeight = DisplayUtils.getScreenHeight(getActivity()); //屏幕的高度
        Logger.log(LOG_TAG, "screenHeight: " + screenHeight);
        // The chart gets 40 percent of the screen height less 20 dp; for example, a 2000 px screen
        // at 3 px per dp gives 800 - 60 = 740 px.
        int chartHeight = (int) ((float) screenHeight * 0.4) - DisplayUtils.dpToPx(getActivity(), 20.0F);
        Logger.log(LOG_TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
        params.height = chartHeight;
        chartLayout.setLayoutParams(params);

        heartChart.setColors(getColor2(R.color.heart_chart_text), getColor2(R.color.heart_chart_bg), getColor2(R.color.heart_chart_text_select));
        // Seven points fit on one screen at first; renderChart sets the same count again on each
        // redraw.
        heartChart.setmOneScreenXValCount(7); //设置初始x轴能够显示的个数

        //切换图表密度
        rootView.findViewById(R.id.imageview_midu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent("heartratecount_density_click");

                // With no data there is nothing to re-label, so the tap changes neither the mode
                // nor the icon.
                if (analysisList.size() == 0) {
                    return;
                }
                // Each tap flips between 7 visible points with the month row hidden and 30 visible
                // points with it shown.
                if (dayRange == 3) {
                    dayRange = 1;
                    monthLayout.setVisibility(View.GONE);
                    heartChart.setVisibleCount(7);

                    ((ImageView)view).setImageResource(R.mipmap.btn_seven_heart);
                } else {
                    dayRange = 3;

                    // onValueSelected fills the side labels only in mode 3, so it is called after
                    // dayRange becomes 3 to fill them for the current point, using data set 0.
                    onValueSelected(selectedIndex, 0, null); //刷新选中点的显示

                    monthLayout.setVisibility(View.VISIBLE);
                    heartChart.setVisibleCount(30);

                    ((ImageView)view).setImageResource(R.mipmap.btn_thirty_heart);
                }
            }
        });
    }

    /**
     * 根据返回的数据确定要xy轴要显示的数据
     * @param range 图表密度模式
     */
    private void renderChart(int range, List<HeartRateAnalysis> analysisList, List<StatisticsSilentHeartRateDay> dayStatList) {
        // loadCount only grows, so firstLoad is true on the first call alone and listeners are
        // attached once.
        loadCount++;
        firstLoad = loadCount > 1 ? false : true;

        // buildDayStats always passes 1, so each redraw sets the mode to 1.
        dayRange = range;

        ArrayList<p> xVals = new ArrayList<p>();
        Calendar calendar = Calendar.getInstance();
        String todayStr = DateUtils2.formatDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String yesterdayStr = DateUtils2.formatDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String beforeyStr = DateUtils2.formatDate(calendar.getTime());
        // Labels are formatted dates, but relative words replace yesterday's date, the day before,
        // and today's date (only when it is the last entry).
        for (int i = 0; i < analysisList.size(); i++) {
            HeartRateAnalysis analysis = analysisList.get(i);
            String measurementDate = DateUtils2.formatDateString(analysis.getMeasurementDate());
            if (i == analysisList.size() - 1 && todayStr.equals(measurementDate)) {
                measurementDate = getAppString(R.string.today);
            }
            if (measurementDate.equals(yesterdayStr)) {
                measurementDate = getAppString(R.string.yesterday);
            }
            if (measurementDate.equals(beforeyStr)) {
                measurementDate = getAppString(R.string.yesterday2);
            }
            p data = new p(measurementDate, true);
            xVals.add(data);
        }

        heartChart.setmOneScreenXValCount(7);

        if(xVals.size() == 0)
            return;

        // Point values are the daily resting rates; the second series gets a zero for every day
        // statistic.
        int[] valuesArr = new int[analysisList.size()];
        int[] dayAveValuesArr = new int[dayStatList.size()];
        for (int i = 0; i < analysisList.size(); i++) {
            valuesArr[i] = analysisList.get(i).getSilentHeartRate();
        }
        for (int i = 0; i < dayStatList.size(); i++) {
            dayAveValuesArr[i] = 0;
        }

        //图表的高心率、低心率
        int heartRateDayArr[] = HeartRateNewManager.shareManager().getMaxAndMinSilentHeartRate(CalroviaApplication.getLoginUserId2());
        // The manager's array holds the max at index 0 and the min at index 1. The axis runs from
        // min - 20 to max + 40, with 0 and 40 used when a value is 0; for example, max 72 and min
        // 55 give an axis of 35 to 112.
        int minHeartRate = heartRateDayArr[1] == 0 ? 0 : heartRateDayArr[1] - 20;
        int maxHeartRate = heartRateDayArr[0] == 0 ? 40 : heartRateDayArr[0] + 40;
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;

        //画线
        if (firstLoad) {
            // The first drawing registers this fragment for selections, highlights selectedIndex
            // as set by applyHistory, and attaches the drag listener to the underlying LineChart.
            heartChart.setChartData(xVals, valuesArr, dayAveValuesArr, minHeartRate, maxHeartRate);
            heartChart.setOnChartValueSelectedListener(this);

            //判断要高亮传递的参数，就是选中的点
            heartChart.highlightIndex(selectedIndex);

            lineChart = heartChart.getmChart();
            // The listener receives this fragment's own list objects, which are only cleared and
            // refilled, never replaced.
            gestureListener = new HeartRateChartGestureListener(lineChart, this.analysisList, this.dayStatList);
            lineChart.setOnChartGestureListener(gestureListener);
        } else {
            heartChart.setChartData(xVals, valuesArr, dayAveValuesArr, minHeartRate, maxHeartRate);

            //判断要高亮传递的参数，就是选中的点
            int historySize = historyList.size();
            // After an older page is prepended, the point chosen before loading has moved right by
            // the page size; for example, savedIndex 1 with a 10-entry page highlights index 11.
            int tempIndex = savedIndex + historySize;
            heartChart.highlightIndex(tempIndex);
        }
    }

    @Override
    public void onLoadSuccess(List<HeartRateAnalysis> analysisList) {
        // A null or empty first page hides the content area and leaves the lists untouched.
        if (analysisList != null && !analysisList.isEmpty()) {
            contentLayout.setVisibility(View.VISIBLE);

            // Reverses the manager's order before applyHistory places the page ahead of the
            // current entries.
            Collections.reverse(analysisList);
            applyHistory(analysisList);
        } else {
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void applyHistory(List <HeartRateAnalysis> analysisList) {
        // Sets the current entries aside so the list can be rebuilt as new page followed by old
        // entries, keeping the same list object that the gesture listener holds.
        List<HeartRateAnalysis> nullAnalysisList = new ArrayList<>();
        nullAnalysisList.addAll(this.analysisList);

        this.analysisList.clear();
        this.analysisList.addAll(analysisList);
        this.analysisList.addAll(nullAnalysisList);
        // Keeps the new page itself; renderChart uses its size to offset savedIndex.
        historyList = analysisList;

        //重置selectedIndex
        if (this.analysisList.size() < 7) {
            // With fewer than seven entries the index is fixed at 6; otherwise the last entry is
            // selected.
            selectedIndex = 6;
        } else {
            selectedIndex = this.analysisList.size() - 1;
        }

        // The first entry matching targetDate overrides the default selection and shows that
        // entry's rate. With fewer than seven entries the index is shifted by the missing count;
        // for example, four entries with a match at 1 give 1 + 3 = 4.
        if (targetDate != null) {
            for (int i = 0; i < this.analysisList.size(); i++) {
                if (this.analysisList.get(i).getMeasurementDate().equals(targetDate)) {
                    //和选中的数据相关
                    restingHeartText.setText(String.valueOf(this.analysisList.get(i).getSilentHeartRate()));
                    sectionLayout.setSectionData(this.analysisList.get(i).getSilentHeartRate().intValue(), levelBounds, levelColors, levelCount);
                    selectedIndex = i;
                    if (this.analysisList.size() < 7) {
                        selectedIndex = selectedIndex + 7 - this.analysisList.size();
                    }
                    break;
                }
            }
        }
        // The header date is targetDate when set, otherwise the last entry's date; reading the
        // last element requires a non-empty list.
        String strDate = targetDate == null ? this.analysisList.get(this.analysisList.size() - 1).getMeasurementDate() : targetDate;
        strDate = DateUtils.formatDateStringToDisplay(strDate);
        timeText.setText(strDate);

        // Without a target date the panel shows the last entry; a stored rate of 0 is shown as
        // "--" with an empty level bar.
        if (this.analysisList.size() != 0 && targetDate == null) {
            int silentHeartValue = this.analysisList.get(this.analysisList.size() - 1).getSilentHeartRate();
            if (silentHeartValue == 0) {
                restingHeartText.setText("--");
                sectionLayout.setSectionData(0.0, levelBounds, levelColors, levelCount);
            } else {
                restingHeartText.setText(String.valueOf(silentHeartValue));
                sectionLayout.setSectionData(silentHeartValue, levelBounds, levelColors, levelCount);
            }

            // Hook receiving the last analysis; its body here does nothing.
            onAnalysisUpdated(this.analysisList.get(this.analysisList.size() - 1));
        }
        // Every applied page ends in buildDayStats, which clears loading and redraws the chart.
        buildDayStats();
    }

    public void onAnalysisUpdated(HeartRateAnalysis analysis) {}

    @Override
    public void onLoadFail(int resultCode) {
        // A failed page shows no value and, while canSync is true, hands over to syncAndRefresh.
        restingHeartText.setText("--");
        sectionLayout.setSectionData(0.0, levelBounds, levelColors, levelCount);

        if (canSync) {
            syncAndRefresh();
        }
    }

    @Override
    public void onSaveSuccess(List<HeartRateAnalysis> analysisList) {}

    @Override
    public void onDeleteSuccess(List<HeartRateAnalysis> analysisList) {}

    @Override
    public void onValueSelected(int index, int dataSetIndex, com.github.mikephil.charting_v1_0.c.d entry) {
        // The chart index is used directly as an index into analysisList, so it must lie within
        // that list.
        selectedIndex = index;
        // This chart gets no padding slots (its pointCount stays 0), so the chart index is the
        // list index.
        feedbackIndex = selectedIndex;

        // The habit row shows the stored feedback text when there is one; otherwise it shows the
        // row that opens the feedback screen.
        String feedbackContent = analysisList.get(feedbackIndex).getFeedbackContent();
        if (!TextUtils.isEmpty(feedbackContent)) {
            habitLayout.setVisibility(View.VISIBLE);
            habitDescText.setText(feedbackContent);
            habitSelectLayout.setVisibility(View.GONE);
        } else {
            //此处需要能跳转的列表
            habitSelectLayout.setVisibility(View.VISIBLE);
            habitLayout.setVisibility(View.GONE);
        }

        // The selected value and the one before it are both read from data set dataSetIndex of the
        // chart's own data, not from analysisList.
        int currentEntryValue = (int) (((com.github.mikephil.charting_v1_0.d.b.f) heartChart.getmChart().getData().k().get(dataSetIndex)).h(index));
        int beforeEntryValue = index >= 0 ? (int) (((com.github.mikephil.charting_v1_0.d.b.f) heartChart.getmChart().getData().k().get(dataSetIndex)).h(index - 1)) : 0;

        // A previous value of 0 or less means there is no comparison, so the trend panel and outer
        // habit row are hidden.
        if (beforeEntryValue > 0) {
            silentDescLayout.setVisibility(View.VISIBLE);
            // The three HeartRateUtils checks choose rise, stable or fall, and only a rise shows
            // the outer habit row. If none matches, the trend views keep their previous content.
            if (HeartRateUtils.isAboveTolerance(currentEntryValue, beforeEntryValue)) {
                //静息心率升高
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_up);
                upDownText.setText(getAppString(R.string.silent_up));
                upDownText.setTextColor(getColor2(R.color.heart_text_up));
                // The rise text gets the difference; for example, 68 after 62 fills in 6.
                silentExplainText.setText(String.format(getAppString(R.string.silent_up_explain), currentEntryValue - beforeEntryValue));
                silentDescText.setText(getAppString(R.string.silent_up_desc));

                outSilentHabitLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(feedbackContent)) {
                    habitDescText.setText(feedbackContent);
                    habitSelectLayout.setVisibility(View.GONE);
                } else {
                    //此处需要能跳转的列表
                    habitSelectLayout.setVisibility(View.VISIBLE);
                    habitLayout.setVisibility(View.GONE);
                }
            } else if (HeartRateUtils.isWithinTolerance(currentEntryValue, beforeEntryValue)) {
                //静息心率稳定
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_stable);
                upDownText.setText(getAppString(R.string.silent_stable));
                upDownText.setTextColor(getColor2(R.color.heart_text_stable));
                // Within tolerance, the text reports no change, a small rise or a small fall, each
                // with the positive difference passed as a string.
                int actualValue = currentEntryValue - beforeEntryValue;
                if (currentEntryValue == beforeEntryValue) {
                    silentExplainText.setText(getAppString(R.string.silent_stable2));
                    silentDescText.setText(getAppString(R.string.silent_stable_desc));
                } else if (actualValue > 0) {
                    silentExplainText.setText(String.format(getAppString(R.string.silent_up_smooth_explain), actualValue + ""));
                    silentDescText.setText(getAppString(R.string.silent_stable_desc));
                } else {
                    silentExplainText.setText(String.format(getAppString(R.string.silent_down_smooth_explain), String.valueOf(beforeEntryValue - currentEntryValue)));
                    silentDescText.setText(getAppString(R.string.silent_stable_desc));
                }

                outSilentHabitLayout.setVisibility(View.GONE);
            } else if (HeartRateUtils.isBelowTolerance(currentEntryValue, beforeEntryValue)) {
                //静息心率降低
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_down);
                upDownText.setTextColor(getColor2(R.color.heart_text_down));
                upDownText.setText(getAppString(R.string.silent_down));
                silentExplainText.setText(String.format(getAppString(R.string.silent_down_explain), beforeEntryValue - currentEntryValue + ""));
                silentDescText.setText(getAppString(R.string.silent_down_desc));

                outSilentHabitLayout.setVisibility(View.GONE);
            }
        } else {
            silentDescLayout.setVisibility(View.GONE);
            outSilentHabitLayout.setVisibility(View.GONE);
        }

        // The number and level bar always follow the selected point's chart value, including 0.
        restingHeartText.setText(String.valueOf(currentEntryValue));
        sectionLayout.setSectionData(currentEntryValue, levelBounds, levelColors, levelCount);

        List<p> xVals = heartChart.getmChart().getData().j();
        centerText.setText(xVals.get(index).a());

        // A label that splits on "/" into exactly two parts is reformatted by
        // DateUtils.formatMonthDay; any other label is shown unchanged.
        String dateStr = centerText.getText().toString();
        String[] dateArray = dateStr.split("/");
        if (dateArray.length != 2) {
            timeText.setText(dateStr);
        } else {
            timeText.setText(DateUtils.formatMonthDay(dateStr));
        }

        if (dayRange == 3) {
            // In mode 3 the side labels show the days 11 slots to the left and right of the
            // selection. Either label is empty when that slot is out of range.
            int rightIndex = index  + 11;
            // For example, index 5 among 30 labels leaves the left label empty and shows label 16
            // on the right.
            int leftIndex = index - 11;
            if(leftIndex >= 0 && (leftIndex < xVals.size())) {
                String xLeftVal = xVals.get(leftIndex).a();
                leftText.setText(xLeftVal);
            } else {
                leftText.setText("");
            }
            if(rightIndex < xVals.size()) {
                String xRightVal = xVals.get(rightIndex).a();
                rightText.setText(xRightVal);
            } else {
                rightText.setText("");
            }
        }
    }

    @Override
    public void onNothingSelected() {}

    @Override
    public void onClick(View v) {
        // Both habit rows, with and without existing feedback, open the same feedback screen.
        switch (v.getId()) {
            case R.id.rlSilentHabit: {
                openHabitFeedback();
            }
            break;
            case R.id.rlSilentHabitSelect: {
                openHabitFeedback();
            }
            break;
            default: {}
                break;
        }
    }

    private void openHabitFeedback() {
        // selectedIndex can exceed the list (it is set to 6 for short lists), so the screen opens
        // only when the index falls within analysisList.
        if (analysisList.size() > selectedIndex) {
            HeartRateAnalysis analysis = analysisList.get(selectedIndex);
            reportEvent("heartrate_habitfeedback_entrance_click");
            // Request code 2 is matched in onActivityResult; the record id, date and current
            // feedback text are passed as extras.
            Intent intent = new Intent(getContext(), HeartHabitsActivity.class);
            intent.putExtra("heartId", analysis.getId());
            intent.putExtra("measurementDate", analysis.getMeasurementDate());
            intent.putExtra("selecttext", analysis.getFeedbackContent());
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 判断lastFileTime是否小于sync值，是则先同步再加载更早的数据，否则直接加载更早的数据
     */
    private void syncAndRefresh() {
        // When the first stored timestamp is older than the history timestamp, a server sync runs
        // before older data is read. Otherwise canSync is turned off and the next older page is
        // loaded directly from the oldest entry.
        long lastFileTime = PreferenceUtils.getFirstTimestamp();
        long syncTime = PreferenceUtils.getHistoryTimestamp();
        if (lastFileTime < syncTime) {
            canSync = true;
            LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, new HeartRateAnalysisSyncCallback() {
                @Override
                public void onSyncHeartRateAnalysisSuccess(int rowCount, int totalRowCount) {
                    // After a successful sync, the next older page is loaded when entries exist.
                    // With none, canSync is cleared and the first page is requested again with
                    // this fragment as callback, so a second failure there does not start another
                    // sync.
                    if (analysisList.size() > 0) {
                        HeartRateAnalysis analysis = analysisList.get(0);
                        loadHistoryFor(analysis);
                    } else {
                        canSync = false;
                        HeartRateNewManager.shareManager().getHeartRateSilentAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, DateUtils2.getCurrentTime(), pageSize, RestingHeartRateHistoryFragment.this);
                    }
                }

                @Override
                public void onSyncHeartRateAnalysisFail(int resultCode, String msg) {
                    // A failed sync only clears loading, so a later drag can try again; nothing on
                    // screen changes.
                    loading = false;
                }

                @Override
                public void onSyncSportHeartRateAnalysisSuccess(int rowCount, int totalRowCount) {}

                @Override
                public void onSyncSportHeartRateAnalysisFail(int resultCode, String msg) {}
            });
        } else {
            canSync = false;
            if (analysisList.size() > 0) {
                HeartRateAnalysis analysis = analysisList.get(0);
                loadHistoryFor(analysis);
            }
        }
    }

    public void loadHistoryFor(HeartRateAnalysis analysis) {
        // The oldest loaded entry's measurement time anchors the request for the next page of
        // pageSize analyses.
        HeartRateNewManager.shareManager().getHeartRateSilentAnalysisHistoryStatisticData(CalroviaApplication.getLoginUserId2(), 1, analysis.getMeasurementTime(), pageSize, new HeartRateListCallback() {
            @Override
            public void onLoadSuccess(List<HeartRateAnalysis> analysisList) {
                // A non-null page, even an empty one, goes through applyHistory, whose
                // buildDayStats clears loading.
                if (analysisList != null) {
                    Collections.reverse(analysisList);
                    applyHistory(analysisList);
                }
            }

            @Override
            public void onLoadFail(int resultCode) {
                // A failed older page falls back to syncAndRefresh only while canSync is true.
                if (canSync)
                    syncAndRefresh();
            }

            @Override
            public void onSaveSuccess(List<HeartRateAnalysis> success) {}

            @Override
            public void onDeleteSuccess(List<HeartRateAnalysis> analysisList) {}
        });
    }


    /**
     * 按天形成图表对象
     */
    private void buildDayStats() {
        // Clearing loading first lets drag gestures request pages again even when the list turns
        // out empty.
        loading = false;

        if (analysisList == null || analysisList.size() <= 0)
            return;

        // Builds one statistic per analysis, in the same order, reusing an existing statistic
        // whose timestamp equals the parsed date's millisecond time. Otherwise it creates a new
        // one; when several match, the last one wins because the inner loop does not stop.
        List<StatisticsSilentHeartRateDay> tempDayStatList = new ArrayList<>();
        for (HeartRateAnalysis analysis : analysisList) {
            String dayMeasurementDate = analysis.getMeasurementDate();
            Date dayMeasurementDate2 = DateUtils2.parseDate(DateUtils2.getDefaultFormat(), dayMeasurementDate);
            long dayTime = dayMeasurementDate2.getTime();
            boolean flag = false;
            StatisticsSilentHeartRateDay day = new StatisticsSilentHeartRateDay();
            for (StatisticsSilentHeartRateDay stat : dayStatList) {
                if (dayTime == stat.getMeasurementDate()) {
                    day = stat;
                    flag = true;
                }
            }
            if (flag) {
                tempDayStatList.add(day);
                continue;
            }
            // A new statistic gets the parsed day time, the login user id through setUdpated, and
            // a zero average.
            day.setMeasurementDate(dayTime);
            day.setUdpated(CalroviaApplication.getLoginUserId2());
            day.setAvgSilentHeartrate(0);
            tempDayStatList.add(day);
        }
        // Refills the same list object so the gesture listener's reference stays valid.
        dayStatList.clear();
        dayStatList.addAll(tempDayStatList);
        renderChart(1, analysisList, dayStatList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the feedback screen's request 2 with result 3 is handled. A non-null reason is
        // stored on the analysis at feedbackIndex so a later selection of that point shows it; a
        // null reason brings back the selection row.
        if (requestCode == 2) {
            if (resultCode == 3 && data != null) {
                String selectedReason = data.getStringExtra("selectedReason");
                if (selectedReason != null) {
                    habitLayout.setVisibility(View.VISIBLE);
                    analysisList.get(feedbackIndex).setFeedbackContent(selectedReason);
                    habitSelectLayout.setVisibility(View.GONE);
                    habitDescText.setText(selectedReason);
                } else {
                    //此处需要能跳转的列表
                    habitSelectLayout.setVisibility(View.VISIBLE);
                    habitLayout.setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Watches chart gestures to load older history when a drag is reported with the selection near
     * the left edge, and tracks whether a drag is still in progress.
     */
    public class HeartRateChartGestureListener implements com.github.mikephil.charting_v1_0.listener.b {

        private List<HeartRateAnalysis> analysisSnapshot = new ArrayList<>();
        private List<StatisticsSilentHeartRateDay> dayStatSnapshot = new ArrayList<>();
        private LineChart chart;

        /**
         * Keeps the fragment's list objects; the callbacks below read the fragment fields
         * directly.
         */
        public HeartRateChartGestureListener(LineChart chart, List<HeartRateAnalysis> analysisList, List<StatisticsSilentHeartRateDay> dayStatList) {
            this.chart = chart;
            this.analysisSnapshot = analysisList;
            this.dayStatSnapshot = dayStatList;
        }

        @Override
        public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            // Resets the drag flag each time this callback runs.
            dragging = false;
        }

        @Override
        public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            int lowestVisibleXIndex = lineChart.getLowestVisibleXIndex();
            int size = analysisList.size();
            // A selection at or below edgeCount counts as near the left edge. edgeCount is 1 with
            // seven or more entries, otherwise 8 minus the size; for example, 3 entries give 5.
            int edgeCount = 1;
            if (size < 7)
                edgeCount = 7 - size + 1;
            //数据还在加载中，无需再加载数据
            if (loading)
                return;

            //加载更多的数据
            if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                // A drag with the selection still away from the edge leaves dragging true and
                // loads nothing.
                dragging = true;

                //只有选中点靠近最左侧时才加载
                if (selectedIndex > edgeCount && selectedIndex > 1)
                    return;
                dragging = false;
                // Saves the selection so renderChart can re-highlight it after the new page shifts
                // indices, and sets loading so overlapping gestures are ignored.
                savedIndex = selectedIndex;
                loading = true; //进行加载数据的逻辑处理

                long leftTime = PreferenceUtils.getFirstTimestamp();
                long rightTime = PreferenceUtils.getHistoryTimestamp();
                Logger.log(LOG_TAG, "firstTs: " + leftTime + " historyTs: " + rightTime);
                // Syncs first when the first timestamp is non-negative and older than the history
                // timestamp; otherwise loads the next older page straight from the oldest entry.
                if (leftTime < rightTime && leftTime >= 0) {
                    syncAndRefresh();
                } else {
                    if (analysisList.size() > 0) {
                        HeartRateAnalysis analysis = analysisList.get(0);
                        loadHistoryFor(analysis);
                    }
                }
            }
        }

        @Override
        public void a(MotionEvent me) {

        }

        @Override
        public void b(MotionEvent me) {

        }

        @Override
        public void c(MotionEvent me) {

        }

        @Override
        public void a(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
        }

        @Override
        public void a(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void b(MotionEvent me, float dX, float dY) {
            // Dragging ends once the highest visible index reaches the last label or the label
            // count.
            if (dragging) {
                int highestVisibleXIndex = lineChart.getHighestVisibleXIndex();
                int size = lineChart.getLineData().j().size();
                if (highestVisibleXIndex == size - 1 || highestVisibleXIndex == size)
                    dragging = false;
            }
        }

    }
}
