/*
 * Shows weekly average resting heart rate as a scrollable line chart with a detail panel for the
 * selected week. After the views are bound and the level labels set, it syncs through
 * HeartRateNewManager. Whether the sync reports progress or an error, it then reads batches of
 * four weeks from the database into onSilentHeartRateWeekLoaded. Each batch is placed ahead of
 * allWeeks, the whole list is redrawn, and the highlighted index is shifted to follow the data.
 * Selecting a point fills the value, the section bar, the date text and the rise/stable/fall
 * comparison with the previous point. Dragging near the start of the chart fetches another batch.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.os.Bundle;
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
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateWeek;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateDataListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.SilentHeartRateWeekCallback;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.ui.view.chart.ChartValueListener;
import gz.calrovia.weidong.ui.view.chart.HeartRateSilentViewWeekHistory;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 安静心率-周视图
 */

public class RestingHeartRateWeekFragment extends BaseFragment implements SilentHeartRateWeekCallback, ChartValueListener {

    private static final String TAG = HeartRateHistoryActivity.class.getSimpleName();
    private LinearLayout contentLayout;
    private LSSectionLayout sectionLayout;
    private TextView silentDescText, silentExplainText, upDownText, leftLabel, rightLabel, centerLabel, timeText, restingHeartText;
    private HeartRateSilentViewWeekHistory weekChart;
    private ImageView upDownIcon;
    private View chartLayout;
    private View monthLayout;
    private RelativeLayout silentDescLayout;
    private View rootView;
    /**
     * Number of weeks requested from the database per load.
     */
    private final int weekCount = 4;
    /**
     * allWeeks holds every loaded week in chart order. newWeeks is the batch most recently placed
     * in front, and its size shifts the highlight after a later load.
     */
    private List<StatisticsSilentHeartRateWeek> allWeeks = new ArrayList<StatisticsSilentHeartRateWeek>();
    private List<StatisticsSilentHeartRateWeek> newWeeks = new ArrayList<StatisticsSilentHeartRateWeek>();
    private boolean firstLoad = false;
    private LineChart chart;
    private WeekChartGestureListener listener;
    /**
     * dayRange 3 means month mode with 30 visible points. Any other value, including the initial
     * 0, is week mode.
     */
    private int selectedIndex, yMax, yMin, dayRange;
    private int[] levelColors; //等级颜色数组
    private int levelCount;//多少个等级
    private double[] levelThresholds;//等级数组
    private String[] topLabels;//等级标签
    /**
     * Counts renderChart calls; only the first call attaches the chart listeners.
     */
    private int loadCount = 0;
    /**
     * isLoadingMore is set while a drag may trigger a fetch. savedIndex is selectedIndex captured
     * just before fetching, and renderChart re-highlights from it once the data has shifted.
     */
    private boolean isLoadingMore = false;
    private int savedIndex = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_heart_resting_week_history, container, false);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        // View lookup must come first, because initChartLabels writes to sectionLayout and then
        // starts the data load.
        bindViews3(view);
        initChartLabels();
    }

    @Override
    protected void initViews2() {

    }

    protected void initChartLabels() {
        sectionLayout.setBottomStrs(new String[]{getResources().getString(R.string.heart_level_array2_1), getResources().getString(R.string.heart_level_array2_2),
                getResources().getString(R.string.heart_level_array2_3), getResources().getString(R.string.heart_level_array2_4),
                getResources().getString(R.string.heart_level_array2_5)});
        sectionLayout.getSectionSeekbar().setReverse(false);
        // Four boundary labels sit between five levels. levelThresholds adds 30 and 100 as outer
        // bounds, giving six edges for five colours ordered from level5 to level1.
        topLabels = new String[]{"50", "70", "80", "95"};
        sectionLayout.setTopStrs(topLabels);
        //3.设置分段阈值，分段颜色，分段总个数
        levelThresholds = new double[]{30, 50, 70, 80, 95, 100};
        levelColors = new int[]{getColor2(R.color.heart_pulse_level5), getColor2(R.color.heart_pulse_level4), getColor2(R.color.heart_pulse_level3), getColor2(R.color.heart_pulse_level2), getColor2(R.color.heart_pulse_level1)};
        levelCount = 5;
        // Loading starts only here, because renderWeeks passes the thresholds and colours set
        // above to setSectionData.
        syncWeekData();
    }

    /***
     * 加载控件
     */
    private void bindViews3(View view) {
        timeText = (TextView) rootView.findViewById(R.id.tv_time);//周时间段
        monthLayout = rootView.findViewById(R.id.month_layout);//月时间段控件
        monthLayout.setVisibility(View.GONE);
        leftLabel = (TextView) rootView.findViewById(R.id.text_left);//左数值
        centerLabel = (TextView) rootView.findViewById(R.id.tv_center);//中间数值
        rightLabel = (TextView) rootView.findViewById(R.id.text_right);//右数值
        chartLayout = rootView.findViewById(R.id.chart_layout);
        weekChart = (HeartRateSilentViewWeekHistory) rootView.findViewById(R.id.view_heart_chart);//图表
        restingHeartText = (TextView) rootView.findViewById(R.id.tv_resting_heart);//安静心率数值
        sectionLayout = (LSSectionLayout) rootView.findViewById(R.id.llSection);//section区间
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        upDownText = (TextView) rootView.findViewById(R.id.tvUpDown);//涨 跌
        upDownIcon = (ImageView) rootView.findViewById(R.id.ivUpDown);
        silentExplainText = (TextView) rootView.findViewById(R.id.tvSilentExplain);
        silentDescText = (TextView) rootView.findViewById(R.id.tvSilentDesc);
        silentDescLayout = (RelativeLayout) rootView.findViewById(R.id.rlSilentDesc);

        int screenHeight = DisplayUtils.getScreenHeight(getActivity());
        Logger.log(TAG, "screenHeight: " + screenHeight);
        // The chart area is 40% of the screen height minus 20dp; for example, a 2000 px screen at
        // density 3 gives 800 - 60 = 740 px.
        int chartHeight = (int) (screenHeight * 0.4) - DisplayUtils.dip2px(getActivity(), 20);
        Logger.log(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams chartParams = chartLayout.getLayoutParams();
        chartParams.height = chartHeight;
        chartLayout.setLayoutParams(chartParams);

        //设置数据显示效果
        weekChart.setDataRange(getColor2(R.color.heart_chart_text), getColor2(R.color.heart_chart_bg), getColor2(R.color.heart_chart_text_select));
        // Seven points per screen, with each x value standing for one week, as built in
        // renderChart.
        weekChart.pointCount = 7;//设置可显示的数据个数
        rootView.findViewById(R.id.imageview_midu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("heartratecount_density_click");
                // With no weeks loaded the click is ignored, since onValueSelected would read
                // chart entries that do not exist.
                if (allWeeks.size() == 0)
                    return;
                //月视图切换到周视图
                if (dayRange == 3) {//dayRange == 3 表示月视图
                    dayRange = 1;
                    monthLayout.setVisibility(View.GONE);
                    weekChart.setVisibleCount(7);//设置图表显示周视图
                    ((ImageView) v).setImageResource(R.mipmap.btn_seven_heart);
                } else {//周视图切换到月视图
                    dayRange = 3;//设置显示月视图
                    // Entering month mode reruns the selection handler, so the left and right
                    // labels, which are filled only when dayRange is 3, are set for the current
                    // point.
                    onValueSelected(selectedIndex, 0, null);
                    monthLayout.setVisibility(View.VISIBLE);//显示月时间段控件
                    weekChart.setVisibleCount(30);
                    ((ImageView) v).setImageResource(R.mipmap.btn_thirty_heart);
                }
            }
        });
    }

    /**
     * 同步数据
     */
    private void syncWeekData() {
        // Both callbacks read from the database, so the chart is filled from local data even when
        // the sync fails.
        HeartRateNewManager.shareManager().syncStatisticsSilentHeartRateWeek(false, new HeartRateDataListener() {
            @Override
            public void onProgress(int success, int total) {
                loadWeeksFromDb();//同步成功，获取同步之后的数据
            }

            @Override
            public void onError(int code, String error) {
                loadWeeksFromDb();//同步数据失败 获取本地的数据显示
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadWeeksFromDb() {
        // The timestamp is 0 when nothing is loaded; otherwise it is the begin date of allWeeks'
        // first entry. It is passed with weekCount, and this fragment receives the result.
        long timestamp = 0;
        if (allWeeks != null && allWeeks.size() > 0) {
            timestamp = allWeeks.get(0).getBeginMeasurementDate();
        }
        HeartRateNewManager.shareManager().getStatisticsSilentHeartRateWeekFromDB(CalroviaApplication.getLoginUserId2(),
                timestamp, weekCount, this);//一次请求4周，每周数据，
    }

    @Override
    public void onSilentHeartRateWeekLoaded(List<StatisticsSilentHeartRateWeek> items) {
        // The batch is reversed before renderWeeks places it ahead of the existing weeks.
        if (items != null && !items.isEmpty()) {
            contentLayout.setVisibility(View.VISIBLE);
            Collections.reverse(items);
            renderWeeks(items);
        } else {
            // An empty result keeps the content visible when weeks are already loaded, as when a
            // later load finds nothing. The content is made invisible only when there is no data
            // at all.
            if (allWeeks.size() == 0)
                contentLayout.setVisibility(View.INVISIBLE);
            else
                contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 显示数据 处理数据
     * @param weekList
     */
    private void renderWeeks(List<StatisticsSilentHeartRateWeek> weekList) {
        // The new batch goes in front of the existing weeks. allWeeks is refilled in place, so
        // WeekChartGestureListener still holds the same list object.
        List<StatisticsSilentHeartRateWeek> temp = new ArrayList<StatisticsSilentHeartRateWeek>();
        temp.addAll(allWeeks);
        allWeeks.clear();
        allWeeks.addAll(weekList);
        allWeeks.addAll(temp);
        newWeeks = weekList;
        if (allWeeks.size() < 7) {
            selectedIndex = 6;
        } else {
            selectedIndex = allWeeks.size() - 1;
        }
        // With fewer than 7 weeks, the loop stops after index 0: that week's value is shown and
        // selectedIndex is left at 6. Otherwise the loop runs to the end, leaving the last week's
        // value shown and selectedIndex = size - 1; for example, 10 weeks give 9.
        for (int j = 0; j < allWeeks.size(); j++) {
            restingHeartText.setText(String.valueOf(allWeeks.get(j).getAvgSilentHeartrate()));
            sectionLayout.setSectionData(allWeeks.get(j).getAvgSilentHeartrate(), levelThresholds, levelColors, levelCount);
            selectedIndex = j;
            if (allWeeks.size() < 7) {//不足7条数据，默认选中下标为6的点
                selectedIndex = 6;
                break;
            }
        }
        //渲染图表
        renderChart(allWeeks);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 显示图表
     *
     * @param weekList
     */
    private void renderChart(List<StatisticsSilentHeartRateWeek> weekList) {
        String mouth = null;
        String beginDateString = null;
        String endDateString = null;
        Date beginDate = null;
        Date endDate = null;
        loadCount++;
        // True only on the very first render.
        firstLoad = (loadCount <= 1);
        //定义一个集合 将数组加入此集合
        ArrayList<p> xValues = new ArrayList<p>();
        Calendar calendar = Calendar.getInstance();
        DateUtils2.formatDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        DateUtils2.formatDate(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        DateUtils2.formatDate(calendar.getTime());
        // Each label is "begin-end" in short date form. While the app is running, a week whose
        // range contains today gets the this-week string, and a week containing the day seven days
        // ago gets the last-week string.
        for (int i = 0; i < weekList.size(); i++) {
            StatisticsSilentHeartRateWeek item = weekList.get(i);
            beginDateString = DateUtils2.formatTimestamp(item.getBeginMeasurementDate());
            endDateString = DateUtils2.formatTimestamp(item.getEndMeasurementDate());
            beginDate = DateUtils2.getDayStart(DateUtils2.parseDate(beginDateString));
            endDate = DateUtils2.getDayEnd(DateUtils2.parseDate(endDateString));
            mouth = DateUtils2.formatShortDate(beginDateString) + "-" + DateUtils2.formatShortDate(endDateString);
            if (CalroviaApplication.isAppRunning()) {
                if (DateUtils2.isInRange(beginDate, endDate, new Date())) {
                    mouth = getAppString(R.string.heart_week);
                } else {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DAY_OF_YEAR, -7);
                    Date date = calendar1.getTime();
                    if (DateUtils2.isInRange(beginDate, endDate, date)) {
                        mouth = getAppString(R.string.heart_last_week);
                    }
                }
            }

            xValues.add(new p(mouth, true));

        }
        // The early return below skips the min/max step on an empty list, where maxOf and minOf
        // would return Integer.MIN_VALUE and Integer.MAX_VALUE.
        weekChart.setmOneScreenXValCount(7);
        //如果数据没有值，直接返回
        if (xValues.size() == 0)
            return;
        //定义一个数组 加数据
        int[] yVals = new int[weekList.size()];
        // The Y range pads the data by 40 above the highest average and 20 below the lowest; for
        // example, averages 60, 72 and 65 give yMin 40 and yMax 112.
        for (int j = 0; j < weekList.size(); j++) {
            yVals[j] = weekList.get(j).getAvgSilentHeartrate();
        }
        //寻找Y轴最大值与最小值
        yMax = maxOf(yVals) + 40;
        yMin = minOf(yVals) - 20;
        // The first render attaches the selection listener and a gesture listener built on
        // weekChart's chart. Later renders only replace data and re-highlight.
        if (firstLoad) {
            weekChart.setChartData(xValues, yVals, yMin, yMax);
            weekChart.setOnChartValueSelectedListener(this);
            int index = selectedIndex;
            weekChart.highlightIndex(index);
            chart = weekChart.getmChart();
            listener = new WeekChartGestureListener(chart, allWeeks);
            chart.setOnChartGestureListener(listener);
        } else {
            weekChart.setChartData(xValues, yVals, yMin, yMax);
            int index = 0;
            // With up to 8 weeks, and at least 7, the saved index is measured from the right: 8
            // weeks with savedIndex 2 give 8 - (7 - 2) = 3. Above 8 weeks, the index moves right
            // by the new batch size: savedIndex 1 with 4 new weeks gives 5.
            if (allWeeks.size() <= 8) {
                if (allWeeks.size() >= 7)
                    index = allWeeks.size() - (7 - savedIndex);
                else
                    index = savedIndex;
            } else {
                index = savedIndex + newWeeks.size();
            }
            weekChart.highlightIndex(index);
        }
    }

    /**
     * 求数组中的最大值
     *
     * @param x
     * @return
     */
    private int maxOf(int[] x) {
        // An empty array returns Integer.MIN_VALUE unchanged.
        int maxValue = Integer.MIN_VALUE;
        for (int i = 0; i < x.length; i++) {
            if (x[i] > maxValue) {
                maxValue = x[i];
            }
        }
        return maxValue;

    }

    /**
     * 求数组中的最小值
     *
     * @param x
     * @return
     */
    private int minOf(int[] x) {
        // An empty array returns Integer.MAX_VALUE unchanged.
        int minValue = Integer.MAX_VALUE;
        for (int i = 0; i < x.length; i++) {
            if (x[i] < minValue) {
                minValue = x[i];
            }
        }
        return minValue;
    }

    /**
     * 点击事件的方法
     *
     * @param index
     * @param dataSetIndex
     * @param highlight
     */
    @Override
    public void onValueSelected(int index, int dataSetIndex, com.github.mikephil.charting_v1_0.c.d highlight) {
        // Stored so that month-mode switching and the drag check in WeekChartGestureListener use
        // the latest selection.
        this.selectedIndex = index;//记录左右滑动后最后选中的位置，左右滑动后实现选中当前条目
        // silentValue is what h returns for index on data set dataSetIndex, truncated to int.
        // lastSilentValue is the same for index - 1.
        int silentValue = (int) ((com.github.mikephil.charting_v1_0.d.b.f) weekChart.getmChart().getData().k().get(dataSetIndex)).h(index);
        int lastSilentValue = index >= 0 ? (int) ((com.github.mikephil.charting_v1_0.d.b.f) weekChart.getmChart().getData().k().get(dataSetIndex)).h(index - 1) : 0;
        // When the previous value is 0 or less, the comparison panel is hidden. Otherwise the
        // three HeartRateUtils checks are tried in order, and if none matches the panel keeps its
        // earlier texts.
        if (lastSilentValue > 0) {
            silentDescLayout.setVisibility(View.VISIBLE);
            if (HeartRateUtils.isAboveTolerance(silentValue, lastSilentValue)) {
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_up);
                upDownText.setText(getAppString(R.string.silent_up));
                upDownText.setTextColor(getColor2(R.color.heart_text_up));
                silentExplainText.setText(String.format(getAppString(R.string.silent_up_week_explain), silentValue - lastSilentValue));
                silentDescText.setText(getAppString(R.string.silent_week_explain_desc));
            } else if (HeartRateUtils.isWithinTolerance(silentValue, lastSilentValue)) {
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_stable);
                upDownText.setText(getAppString(R.string.silent_stable));
                upDownText.setTextColor(getColor2(R.color.heart_text_stable));
                // For example, 70 against 68 gives diff 2 and uses the smooth-up text; 66 against
                // 68 shows 2 with the smooth-down text.
                int diff = silentValue - lastSilentValue;
                if (silentValue == lastSilentValue) {//如果两周的静息心率值一样
                    silentExplainText.setText(getAppString(R.string.silent_stable2));
                    silentDescText.setText(getAppString(R.string.silent_week_explain_desc));
                } else if (diff > 0) {
                    silentExplainText.setText(String.format(getAppString(R.string.silent_up_week_smooth_explain), diff));
                    silentDescText.setText(getAppString(R.string.silent_week_explain_desc));
                } else {
                    silentExplainText.setText(String.format(getAppString(R.string.silent_down_week_smooth_explain), lastSilentValue - silentValue + ""));
                    silentDescText.setText(getAppString(R.string.silent_week_explain_desc));
                }
            } else if (HeartRateUtils.isBelowTolerance(silentValue, lastSilentValue)) {
                upDownIcon.setVisibility(View.VISIBLE);
                upDownIcon.setImageResource(R.mipmap.ic_down);
                upDownText.setTextColor(getColor2(R.color.heart_text_down));
                upDownText.setText(getAppString(R.string.silent_down));
                silentExplainText.setText(String.format(getAppString(R.string.silent_down_week_explain), lastSilentValue - silentValue));
                silentDescText.setText(getAppString(R.string.silent_week_explain_desc));
            }
        } else {
            silentDescLayout.setVisibility(View.GONE);
        }
        restingHeartText.setText(String.valueOf(silentValue));
        sectionLayout.setSectionData(silentValue, levelThresholds, levelColors, levelCount);
        // The centre label is the a() text of the entry at index. When it splits on "-" into
        // exactly two parts, each part is reformatted by DateUtils.formatMonthDay; any other text
        // is shown as it is.
        List<p> vals = weekChart.getmChart().getData().j();
        String labelText = vals.get(index).a();
        centerLabel.setText(labelText);
        String text = centerLabel.getText().toString();
        String[] vs = text.split("-");
        if (vs.length != 2)
            timeText.setText(text);
        else {
            String t1 = DateUtils.formatMonthDay(vs[0]);
            String t2 = DateUtils.formatMonthDay(vs[1]);
            timeText.setText(t1 + "-" + t2);
        }

        // Month mode labels the entries 11 positions to either side and leaves a label blank when
        // that position is out of range. For example, index 15 of 20 entries gives left index 4,
        // and the right label is blank because 26 is past the end.
        if (dayRange == 3) {
            String val = null;
            int leftIndex = index - 11;
            int rightIndex = index + 11;
            if (leftIndex >= 0 && leftIndex < vals.size()) {
                val = vals.get(leftIndex).a();
                leftLabel.setText(val);
            } else {
                leftLabel.setText("");
            }

            if (rightIndex < vals.size()) {
                val = vals.get(rightIndex).a();
                rightLabel.setText(val);
            } else {
                rightLabel.setText("");
            }
        }

    }

    @Override
    public void onNothingSelected() {

    }

    int lastIndex = 0;

    /**
     * Turns chart gestures into paging. A drag that ends with the selection near the start of the
     * data loads more weeks. isLoadingMore is cleared by a(MotionEvent, ChartGesture), by the drag
     * branch that loads, and by b(MotionEvent, float, float) once the highest visible x index
     * reaches the end of the data.
     */
    public class WeekChartGestureListener implements com.github.mikephil.charting_v1_0.listener.b {

        private LineChart chart;
        private List<StatisticsSilentHeartRateWeek> weeks = new ArrayList<StatisticsSilentHeartRateWeek>();

        public WeekChartGestureListener(LineChart chart, List<StatisticsSilentHeartRateWeek> weeks) {
            this.chart = chart;
            this.weeks = weeks;
        }

        @Override
        public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            isLoadingMore = false;
        }

        @Override
        public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            RestingHeartRateWeekFragment.this.chart.getLowestVisibleXIndex();
            // loadVal is normally 1. With fewer than 7 weeks it is 8 - size; for example, 3 weeks
            // give 5.
            int loadVal = 1;
            int dataSize = allWeeks.size();//数据总和
            if (dataSize < 7) {
                loadVal = 7 - dataSize + 1;
            }
            if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                isLoadingMore = true;//标识 正在往左滑动
                // Loading happens only when the selection is at or before loadVal, or at index 1
                // or less. savedIndex is taken first so that renderChart can re-highlight from it.
                if (selectedIndex > loadVal && selectedIndex > 1) {

                } else {
                    isLoadingMore = false;
                    savedIndex = selectedIndex;
                    long firstTs = PreferenceUtils.getFirstTimestamp();//第一天的时间戳
                    long historyTs = PreferenceUtils.getHistoryTimestamp();//网络获取最近天数的时间戳
                    Logger.log(TAG, "firstTs: " + firstTs + " historyTs: " + historyTs);
                    // The sync runs first when the stored first timestamp is non-negative and
                    // earlier than the history timestamp. Otherwise, if any weeks are loaded, the
                    // next batch is read straight from the database.
                    if (firstTs < historyTs && firstTs >= 0) {//如果没有同步到网络获取最近天数的数据则先同步数据
                        syncWeekData();
                    } else if (allWeeks.size() > 0) {
                        loadWeeksFromDb();
                    }
                }
            }
        }

        @Override
        public void a(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void b(MotionEvent me) {
        }

        @Override
        public void a(MotionEvent me) {

        }

        @Override
        public void c(MotionEvent me) {

        }

        @Override
        public void a(MotionEvent me, float x, float y) {

        }

        @Override
        public void b(MotionEvent me, float dx, float dy) {
            if (isLoadingMore) {
                int highest = RestingHeartRateWeekFragment.this.chart.getHighestVisibleXIndex();
                int size = RestingHeartRateWeekFragment.this.chart.getLineData().j().size();
                // Either the last index or the size itself counts as having reached the end.
                if (highest == (size - 1) || highest == size) {
                    isLoadingMore = false;
                }
            }
        }
    }
}
