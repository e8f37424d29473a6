/*
 * Shows the signed-in user's latest sleep record and a week-by-week sleep history, with a resting
 * heart rate panel built into the same scrolling list. onCreate builds the list with one inflated
 * header view and registers the activity as a sleep observer. Each onResume runs two steps:
 * refreshSleepData fills the header from the newest record and starts the heart-rate requests, and
 * reloadSleepData queries history off the main thread, groups it into week sections with
 * buildSectionList and hands them to the adapter. The field analysisResult holds the record in the
 * header; click handlers, the popup and the heart-rate callbacks all read it. The field
 * historyCount holds how many history rows are loaded, and onLoadMore grows that number in steps
 * of 20.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.businesslogic.base.logicmanager.task.BackgroundTaskManager;
import com.calrovia.common.DateCompareUtils;
import com.calrovia.common.LogUtils;
import com.calrovia.common.StringUtils;
import com.calrovia.common.display.DensityUtils;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.manager.converter.DeviceInfoConverter;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.manager.SleepDataObserver;
import com.calrovia.component.sleep.manager.SleepResultCallback;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.builder.JumpActionBuilder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateChartListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateLoadCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartHabitsActivity;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRestingHistoryActivity;
import gz.calrovia.weidong.ui.activity.heartrate.MorningPulseTipsActivity;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepMainSectionAdapter;
import gz.calrovia.weidong.ui.tip.PassiveTipHelper;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.chart.SleepHeartChartView;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DurationTextFormatter;
import gz.calrovia.weidong.utils.HeartRateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object takes every role here: it listens for clicks, receives sleep results and heart-rate
 * callbacks, and serves as the list's load-more listener, so all results arrive in methods of this
 * class.
 */
public class SleepMainActivity extends BaseActivity implements View.OnClickListener, SleepResultCallback,
        SleepDataObserver, HeartRateChartListener, HeartRateAnalysisCallback, HeartRateLoadCallback,
        PinnedHeaderListView.RefreshListener {
    /**
     * 标题
     **/
    private View titleLayout;
    /**
     * 无数据时显示的视图
     **/
    private View noDataView;
    /**
     * 睡眠信息列表
     **/
    private SwipeMenuPinnedHeaderListView sleepListView;

    /**
     * Created in initViews after the header is added; every history load replaces its whole
     * section list through setSectionList.
     */
    private SleepMainSectionAdapter sectionAdapter;

    /**
     * A new popup is built on each showUpdateTimePopup call; the field keeps only the most recent
     * one.
     */
    private PopupWindow updateTimePopup;

    /**
     * Unit labels next to the hour and minute numbers; updateSleepStatistics hides topHourUnit
     * together with the total-hours number when the hour part is zero.
     */
    private TextView topHourUnit;
    private TextView topMinuteUnit;
    private TextView deepHourUnit;
    private TextView deepMinuteUnit;
    private TextView shallowHourUnit;
    private TextView shallowMinuteUnit;
    private TextView soberHourUnit;
    private TextView soberMinuteUnit;

    /**
     * Week sections last built from sleepResultList; each background load or merged device result
     * replaces it.
     */
    private List<SleepMainSectionAdapter.SleepItemSectionInfo> sectionList;

    /**
     * History records now shown; a database load replaces the list, while OnGetSleepResultSucceed
     * appends to it and skips records the list already contains by equals.
     */
    private List<SleepAnalysisResult> sleepResultList;
    /**
     * Request code for SleepUpdateTimeActivity, kept apart from 2 (sleep notes) and 5 (habit
     * feedback), the codes that onActivityResult checks.
     */
    private int updateTimeRequestCode = 1;

    /**
     * Reused for activity launches from onClick and openUpdateTime.
     */
    private Intent intent;

    /**
     * Number of history rows now loaded; 0 means none, and reloadSleepData then asks for 20.
     */
    private int historyCount; //加载历史数量
    /**
     * Set in onDestroy; the two sleep-result callbacks return at once when it is true, so a late
     * reply does not touch the list.
     */
    private boolean isDestroyed;

    /**
     * The base class header bar is hidden because this screen's layout brings its own title bar
     * (title_layout), padded in initViews.
     */
    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    /**
     * The order of steps matters: initViews must run before anything that reads the view fields,
     * and the observer added at the end is removed again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there looks in it.
        setContentView(R.layout.activity_sleep_main2);
        initViews();
        initDevice();
        initData();
        // Paired with removeSleepObserver in onDestroy; without that removal the manager would
        // keep a reference to this finished activity.
        AppLogic.getInstance().getSleepManager()
                .addSleepObserver(this);
    }

    /**
     * Both steps run on every return to the screen, so changes made in child screens such as notes
     * or time update show up without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs first because it sets analysisResult, which the click handlers and the heart-rate
        // callbacks read.
        refreshSleepData();
        reloadSleepData();
    }

    /**
     * Header fields below are assigned in initHeaderViews, which must run before refreshSleepData
     * writes to them.
     */
    private TextView sleepHourText;     //睡眠时长-小时
    private TextView sleepMinuteText;   //睡眠时长-分钟
    private TextView deepHourText;     //深睡小时
    private TextView deepMinuteText;  //深睡分钟
    private TextView shallowHourText;    //浅睡小时
    private TextView shallowMinuteText;   //浅睡分钟
    private TextView soberHourText;     //清醒小时
    private TextView soberMinuteText;   //清醒分钟
    private TextView deepPercentText;   //深睡百分比
    private TextView soberPercentText;  //清醒百分比
    private TextView shallowPercentText;    //浅睡百分比
    private TextView sleepTipsText; //睡眠时段描述
    /**
     * 反馈标签
     **/
    private LinearLayout sleepStateLayout;
    /**
     * 图标
     **/
    private ImageView emotionIcon;
    /**
     * 反馈文字
     **/
    private TextView feelText;
    /**
     * 包含睡眠分析中所有的内容
     **/
    private View headerView;

    /**
     * 深睡详情
     **/
    private LinearLayout deepAnalyseLayout; //深睡详情入口
    private LinearLayout shallowAnalyseLayout;  //浅睡详情入口
    private LinearLayout soberAnalyseLayout;    //清醒详情入口

    /**
     * Looked up in the activity layout, not in headerView; the resting heart rate callbacks toggle
     * the whole section through it.
     */
    private LinearLayout silentLayout;


    /**
     * Passive-mode tip area; updatePassiveLayout shows it only when the record's measurement day
     * is more than three days ago.
     */
    private LinearLayout passiveLayout;
    private TextView passiveText;
    private View dividerView;


    /**
     * The null check makes repeated calls do nothing, so the header is inflated and added to the
     * list at most once.
     */
    private void initHeaderViews() {
        if (headerView != null) return;

        // Inflating with the list as parent but attachToRoot false gives the header list layout
        // params; the list then takes it through addHeaderView below.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.sleep_main2_header,
                sleepListView, false);

        //小时分钟
        heartChartView = (SleepHeartChartView) headerView.findViewById(R.id.sleepHeartView);
        sleepHourText = (TextView) headerView.findViewById(R.id.tvSleepHour);
        sleepMinuteText = (TextView) headerView.findViewById(R.id.tvSleepMinute);
        deepHourText = (TextView) headerView.findViewById(R.id.tvDeepSleepHour);
        deepMinuteText = (TextView) headerView.findViewById(R.id.tvDeepSleepMinute);
        shallowHourText = (TextView) headerView.findViewById(R.id.tvShallowSleepHour);
        shallowMinuteText = (TextView) headerView.findViewById(R.id.tvShallowSleepMinute);
        soberHourText = (TextView) headerView.findViewById(R.id.tvSoberSleepHour);
        soberMinuteText = (TextView) headerView.findViewById(R.id.tvSoberSleepMinute);

        //百分比
        deepPercentText = (TextView) headerView.findViewById(R.id.tvDeepSleepPercent);
        soberPercentText = (TextView) headerView.findViewById(R.id.tvSoberSleepPercent);
        shallowPercentText = (TextView) headerView.findViewById(R.id.tvShallowSleepPercent);

        //睡眠描述
        sleepTipsText = (TextView) headerView.findViewById(R.id.tvSleepTips);

        //清醒详情，深睡详情
        sleepStateLayout = (LinearLayout) headerView.findViewById(R.id.llSleepState);
        soberAnalyseLayout= (LinearLayout) headerView.findViewById(R.id.llSoberSleepAnalyse);
        shallowAnalyseLayout= (LinearLayout) headerView.findViewById(R.id.llShallowSleepAnalyse);
        deepAnalyseLayout= (LinearLayout) headerView.findViewById(R.id.llDeepSleepAnalyse);


        //反馈标签信息区
        emotionIcon = (ImageView) headerView.findViewById(R.id.ivSleepEmotion);
        feelText = (TextView) headerView.findViewById(R.id.tvSleepFeel);

        //各睡眠阶段的小时、分钟单位
        soberHourUnit = (TextView) headerView.findViewById(R.id.tvSoberHourUnit);
        soberMinuteUnit = (TextView) headerView.findViewById(R.id.tvSoberMinuteUnit);
        topHourUnit = (TextView) headerView.findViewById(R.id.tvTopHourUnit);
        topMinuteUnit = (TextView) headerView.findViewById(R.id.tvTopMinuteUnit);
        deepHourUnit = (TextView) headerView.findViewById(R.id.tvDeepHourUnit);
        deepMinuteUnit = (TextView) headerView.findViewById(R.id.tvDeepMinuteUnit);
        shallowHourUnit = (TextView) headerView.findViewById(R.id.tvShallowHourUnit);
        shallowMinuteUnit = (TextView) headerView.findViewById(R.id.tvShallowMinuteUnit);

        //无感知提示
        passiveLayout = (LinearLayout) headerView.findViewById(R.id.sleepPassiveLayout);
        passiveText = (TextView) headerView.findViewById(R.id.passive_text);
        dividerView = headerView.findViewById(R.id.sleepViewDivider);

        // 设置监听器
        sleepStateLayout.setOnClickListener(this);
        deepAnalyseLayout.setOnClickListener(this);
        shallowAnalyseLayout.setOnClickListener(this);
        soberAnalyseLayout.setOnClickListener(this);
        // initViews calls this method before setAdapter; keep that order, because ListView on
        // older Android releases accepts header views only before an adapter is set.
        sleepListView.addHeaderView(headerView);


        // This lookup goes through the activity, unlike the other silent-heart-rate views that
        // come from headerView.
        silentLayout = (LinearLayout) findViewById(R.id.llSilent);
        silentHistoryLayout = (RelativeLayout) headerView.findViewById(R.id.rlGoToSilentHistory);
        silentHeartExplainText = (TextView) headerView.findViewById(R.id.tvSilentHeartExplain);
        silentHeartRateText = (NumberTextView) headerView.findViewById(R.id.tvSilentHeartRateNum);
        upDownText = (TextView) headerView.findViewById(R.id.tvUpDown);
        silentExplainText = (TextView) headerView.findViewById(R.id.tvSilentExplain);
        silentDescText = (TextView) headerView.findViewById(R.id.tvSilentDesc);
        outSilentHabitLayout = (RelativeLayout) headerView.findViewById(R.id.rlOutSilentHabit);
        silentHabitDescText = (TextView) headerView.findViewById(R.id.tvSilentHabitDesc);
        silentHabitSelectLayout = (RelativeLayout) headerView.findViewById(R.id.rlSilentHabitSelect);
        silentHabitLayout = (RelativeLayout) headerView.findViewById(R.id.rlSilentHabit);
        // All four silent heart rate targets go to onClick; the habit row and the habit select row
        // both lead to openSilentHabit.
        silentHabitLayout.setOnClickListener(this);
        silentHistoryLayout.setOnClickListener(this);
        silentHabitSelectLayout.setOnClickListener(this);
        silentHeartExplainText.setOnClickListener(this);
    }

    /**
     * Resting heart rate record for the shown night, set by onLoadResult or onHeartRateAnalysis;
     * openSilentHabit does nothing while it is still null.
     */
    private HeartRateAnalysis heartRateAnalysis;
    private RelativeLayout outSilentHabitLayout;
    private RelativeLayout silentHabitSelectLayout;
    private RelativeLayout silentHabitLayout;
    /**
     * Row that opens the resting heart rate history; bound in initHeaderViews and handled in
     * onClick.
     */
    public RelativeLayout silentHistoryLayout;
    private NumberTextView silentHeartRateText;
    private TextView upDownText;
    private TextView silentExplainText;
    private TextView silentDescText;
    private TextView silentHabitDescText;
    private TextView silentHeartExplainText;


    /**
     * Binds the title bar and the list and sets up item clicks; it must run before
     * initHeaderViews, which needs sleepListView.
     */
    private void initViews() {
        noDataView = findViewById(R.id.ll_no_any_data);

        //标题栏，更新同步时间，统计
        titleLayout = findViewById(R.id.title_layout);
        TitleBarPadding.apply(this,titleLayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        updateTimeIcon = (ImageView) findViewById(R.id.ivUpdateTime);
        updateTimeIcon.setOnClickListener(this);
        statisticsIcon = (ImageView) findViewById(R.id.ivSleepStatistics);
        statisticsIcon.setOnClickListener(this);

        //ListView初始化
        sleepListView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        // Pull-to-refresh is off and load-more is on, so onLoadMore is the only paging entry point
        // and onRefresh stays empty.
        sleepListView.setXListViewListener(this);
        sleepListView.setPullRefreshEnable(false);
        sleepListView.setPullLoadEnable(true);
        sleepListView.setDivider(null);
        sleepListView.setDividerHeight(0);
        // With pinning off, week headers scroll away with their rows instead of sticking to the
        // top.
        sleepListView.setShouldPin(false);

        sleepListView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int position, int id,
                                        long rowId) {
                // A click whose id is 0 is ignored unless the clicked view is a SwipeMenuLayout;
                // negative ids drop through the next check without any action.
                if (id == 0 && !(view instanceof SwipeMenuLayout)) {
                    return;
                }

                if (id >= 0) {
                    if (sectionAdapter == null) {
                        return;
                    }
                    // The adapter may return null for a position with no record; the cast below
                    // expects each section item to be a SleepAnalysisResult.
                    Object object = sectionAdapter.getSectionItem(position, id);
                    if(null == object){
                        return;
                    }

                    SleepAnalysisResult analysisResult = (SleepAnalysisResult) object;
                    // 记录事件

                    AppLogic.getInstance().getEventReportManager().addCommonEventReport(SleepMainActivity.this.mContext, true, true, "sleep_history_click", null, null, null, null);

                    // 跳转到详情界面
                    JumpActionBuilder builder = SleepDetailActivity.createJumpAction(SleepMainActivity.this.mContext, analysisResult);
                    JumpActionManager.getInstance().jump(builder);
                }

            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int section,
                                     long id) {
                // A header tap opens the week screen for that section; the checks below stop on a
                // missing adapter, an empty list or an index out of range.
                if (sectionAdapter == null) {
                    return;
                }
                List<SleepMainSectionAdapter.SleepItemSectionInfo> sectionList = sectionAdapter.getSectionList();
                if (sectionList == null || sectionList.isEmpty()) {
                    return;
                }

                // Valid section indexes run from 0 to size - 1; any other value returns without
                // opening anything.
                if (section < 0 || section > (sectionList.size() - 1)) {
                    return;
                }

                SleepMainSectionAdapter.SleepItemSectionInfo sectionInfo = sectionList.get(section);
                if (sectionInfo == null) {
                    return;
                }
                // 打开周表界面
                JumpActionBuilder builder = SleepWeekActivity.buildIntent(mContext, sectionInfo);
                JumpActionManager.getInstance().jump(builder);
                Log.i("SleepTrace", "SleepMainActivity onSectionClick sectionInfo = " + sectionInfo);
            }
        });
        // Must follow the findViewById of sleepListView, because the header is inflated against
        // the list and added to it.
        initHeaderViews();


        // The adapter starts empty; sections arrive later from loadSleepRecords or
        // OnGetSleepResultSucceed.
        sectionAdapter = new SleepMainSectionAdapter(SleepMainActivity.this);
        sleepListView.setAdapter(sectionAdapter);
    }

    /**
     * Resets the sync state of the user's pedometer through DeviceManager; with no pedometer bound
     * it does nothing.
     */
    private void initDevice() {
        Device device = DeviceManager.getInstance()
                .getPedometer(CalroviaApplication.getLoginUserId2());
        if (device != null) {
            DeviceManager.getInstance()
                    .resetSyncState(device.getId());
        }
    }

    /**
     * Reason text returned by the sleep notes screen together with the state.
     */
    private String selectReason;

    /**
     * Empty; onCreate still calls it after initDevice.
     */
    private void initData() {

    }

    /**
     * 0 means no feeling recorded; updateFeelView acts only on 1, 2 and 3 and leaves the icon and
     * text unchanged for any other value.
     */
    private int sleepState = 0; // 睡眠状态 1很好 2正常 3差
    /**
     * The newest record shown in the header; getCurrentAnalysisResult assigns it, and it stays
     * null when no user is signed in or no record exists.
     */
    private SleepAnalysisResult analysisResult;
    private SleepHeartChartView heartChartView;
    private ImageView updateTimeIcon; //更新icon
    private ImageView statisticsIcon;//统计
    /**
     * Last chart statistic from onHeartRateChartData, with negative values stored as 0.
     */
    private int heartRateValue = 0; // 心率

    /**
     * Fills the header from the newest record, then starts three loads: passive tip, sleep
     * heart-rate chart and resting heart rate. Their results arrive later in the callbacks.
     */
    public void refreshSleepData() {
        long userId = CalroviaApplication.getLoginUserId2();
        // A user id of 0 means nobody is signed in; the method returns before touching any view,
        // so the screen keeps its previous content.
        if (userId == 0) {
            return;
        }
        // getCurrentAnalysisResult also writes the field, so this assignment only repeats that
        // value.
        analysisResult = getCurrentAnalysisResult();
        Log.i("SleepTrace", "SleepDataNewActivity setCurrentDayData mSleepAnalysisResult = " + analysisResult);
        // With no record the list is hidden in favour of the empty view, and the update-time icon
        // is hidden because there is nothing to edit.
        if (analysisResult == null) {
            //隐藏更新时间按钮
            updateTimeIcon.setVisibility(View.GONE);
            showNoData();
            return;
        } else { //更新同步时间按钮是否显示
            sleepListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // Sleep times can only be edited for a night whose real wake time falls today, the
            // same rule showUpdateTimePopup applies to its menu entry.
            if (DateCompareUtils.isToday(analysisResult.getRealWakeTime()))
                updateTimeIcon.setVisibility(View.VISIBLE);
            else updateTimeIcon.setVisibility(View.GONE);
        }

        /***
         * 更新界面：1.无感知模式提醒 2.心率
         */
        updatePassiveLayout(analysisResult);
        //刷新心率
        AppLogic.getInstance().getHeartRateManager().getHeartRateAnalyser().analyseSleepHeartRate(analysisResult, this);

        // The feeling state is looked up by the day of the analysis time, not by record id. When
        // no row exists, sleepState keeps its previous value.
        SleepStateModule sleepStateModule = SleepDatabaseManager.getInstance().getStateStore().getSleepState(String.valueOf(CalroviaApplication.getCurrentUserId()),
                DateCompareUtils.parseToMillis(analysisResult.getAnalysisTime()));
        if (null != sleepStateModule) {
            sleepState = sleepStateModule.getState();
        }

        // Statistics are drawn before the feeling view; both read the field analysisResult set
        // above.
        updateSleepStatistics();
        // A state of 0 keeps the default feeling view from the layout.
        if (sleepState != 0) {
            updateFeelView(sleepState);
        }

        //刷新静息心率
        HeartRateNewManager.shareManager().getLastSilentHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(),
                analysisResult.getNightSleep(), analysisResult.getMeasurementTime(), this);


    }

    /**
     * Splits the night into deep, shallow and awake minutes for hours, minutes and percentages.
     * Example: deep 90, shallow 240, awake 30 gives 360 minutes in total, shown as 6 h 0 min; deep
     * 25%, awake 8% (8.33 rounded) and shallow 100 - 8 - 25 = 67%.
     */
    private void updateSleepStatistics() {
        /***
         * 更新睡眠的统计信息
         */
        if (null == analysisResult) return;
        long analysisTime = DateCompareUtils.parseToMillis(analysisResult.getAnalysisTime());
        Integer deepSleep = analysisResult.getDeepSleep();
        Integer shallowSleep = analysisResult.getShallowSleep();
        Integer awakening = analysisResult.getAwakening();
        // All three stage durations are needed; if any is null the header keeps its earlier
        // numbers and the values are only logged.
        if (deepSleep == null || shallowSleep == null || awakening == null) {
            Log.d("SleepStat", "initData: deepSleep=" + deepSleep);
            Log.d("SleepStat", "initData: shallowSleep=" + shallowSleep);
            Log.d("SleepStat", "initData: awakening=" + awakening);
            return;
        }
        // Total minutes asleep, counting the awake minutes too, so the three percentages below
        // share one base.
        int sleep = deepSleep + shallowSleep + awakening;

        //深，浅，清醒百分比
        double deepSleepPercent = deepSleep * 1.0 * 100 / sleep;
        double awakeningPercent = awakening * 1.0 * 100 / sleep;
        // Math.round on a double returns a long; it goes through Double only to get an int.
        int PercentValueOfDeep = Double.valueOf(Math.round(deepSleepPercent)).intValue();
        int PercentValueOfAwakening = Double.valueOf(Math.round(awakeningPercent)).intValue();
        // Shallow is worked out as the remainder, so the three numbers shown always add up to 100
        // even when rounding would push them to 99 or 101.
        int PercentValueOfShallow = 100 - PercentValueOfAwakening - PercentValueOfDeep;
        //转为小时 分钟
        int sleepHour = sleep / 60;
        int sleepMinute = sleep % 60;
        int deepSleepHour = deepSleep / 60;
        int deepSleepMinute = deepSleep % 60;
        int shallowSleepHour = shallowSleep / 60;
        int shallowSleepMinute = shallowSleep % 60;
        int soberSleepHour = awakening / 60;
        int soberSleepMinute = awakening % 60;
        //小时时间为0，就不显示
        if (sleepHour == 0) {
            sleepHourText.setVisibility(View.GONE);
            topHourUnit.setVisibility(View.GONE);
        } else {
            sleepHourText.setVisibility(View.VISIBLE);
            topHourUnit.setVisibility(View.VISIBLE);
            sleepHourText.setText(String.valueOf(sleepHour));
        }
        sleepMinuteText.setText(String.valueOf(sleepMinute));
        //各阶段时长
        DurationTextFormatter.setDuration(deepSleepHour, deepSleepMinute, deepHourText, deepMinuteText,
                deepHourUnit, deepMinuteUnit);
        DurationTextFormatter.setDuration(shallowSleepHour, shallowSleepMinute, shallowHourText,
                shallowMinuteText, shallowHourUnit, shallowMinuteUnit);
        DurationTextFormatter.setDuration(soberSleepHour, soberSleepMinute, soberHourText, soberMinuteText,
                soberHourUnit, soberMinuteUnit);
        //百分比
        deepPercentText.setText(PercentValueOfDeep + "%");
        shallowPercentText.setText(PercentValueOfShallow + "%");
        soberPercentText.setText(PercentValueOfAwakening + "%");
        //时间范围描述
        showSleepTip(analysisTime);
    }

    /**
     * 按分析日期显示睡眠提示
     */
    private void showSleepTip(final long analysisTime) {
        // A time of 0 leaves the tip text as it was.
        if (0 == analysisTime) return;
        String[] tips = {getString(R.string.sleep_analyse_tip1),
                getString(R.string.sleep_analyse_tip2), getString(R.string.sleep_analyse_tip3)};
        Date date = new Date(analysisTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // The day of the month modulo 3 chooses the tip, so the same date always gets the same
        // text. Day 1 gives tip1, day 2 gives tip2, day 3 gives tip3 and day 31 gives tip1 again.
        int index = day % 3;
        String tip = "";
        if (index == 0) {
            tip = tips[2];
        } else if (index == 1) {
            tip = tips[0];
        } else {
            tip = tips[1];
        }
        sleepTipsText.setText(tip);
    }

    /**
     * Reads the newest record for the signed-in user and also stores it in the field
     * analysisResult, so callers and later handlers see the same object.
     */
    public SleepAnalysisResult getCurrentAnalysisResult() {
        long userId = CalroviaApplication.getLoginUserId2();
        if (userId == 0) {
            return null;
        }
        analysisResult = AppLogic.getInstance().getSleepManager().getLatestAnalysisResultByUserId(userId);
        return analysisResult;
    }

    /**
     * iv_more comes from the base activity; it is hidden with the list because its popup acts on
     * the current record.
     */
    private void showNoData() {
        sleepListView.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    //**********************历史更多***********************//


    /**
     * 加载睡眠历史数据
     */
    private void reloadSleepData() {
        // The local variable shadows the field. When the field is 0 the first load fetches 20
        // rows; otherwise it reloads as many rows as the user has already paged in.
        int historyCount = this.historyCount == 0 ? 20 : this.historyCount;
        loadSleepRecords(historyCount);
        // Runs after the local load has started; the device request does not wait for it.
        requestSleepFromDevice();
    }

    /**
     * Asks the user's pedometer for sleep data; both callback bodies are empty, so this screen
     * takes no action on the reply.
     */
    private void requestSleepFromDevice() {
        LsDeviceInfo deviceInfo = DeviceInfoConverter
                .toLsDeviceInfo(DeviceManager.getInstance().getPedometer(CalroviaApplication.getLoginUserId2()));
        // With no pedometer bound, the converted device info is null and no request is sent.
        if (null != deviceInfo) {
            DeviceSendCentre.getInstance().getSleep2(deviceInfo, new RequestParsedCallback() {
                @Override
                public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {
                }

                @Override
                public void onFail(int errorCode) {
                }
            });
        }
    }

    /**
     * 指定加载条数
     *
     * @param limit 加载条数
     */
    private void loadSleepRecords(final int limit) {
        // The database query runs off the main thread. Only adapter and view updates are posted
        // back with runOnUiThread. sleepResultList, historyCount and sectionList are written on
        // the UI thread.
        BackgroundTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Final so the UI-thread runnables below can use the list.
                final List<SleepAnalysisResult> list;
                long userId = CalroviaApplication.getLoginUserId2();
                // When nobody is signed in this returns from the worker without any UI update, so
                // a load-more spinner keeps running.
                if (userId == 0) {
                    return;
                }
                // The query always starts at offset 0, so each load returns the first limit rows
                // again and not only the new ones.
                list = AppLogic.getInstance().getSleepManager()
                        .getSleepResultbyUserId(userId, 0, limit);
                // No rows ends the load-more state and resets historyCount, so the next resume
                // asks for 20 again.
                if (null == list || list.isEmpty()) {
                    SleepMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadMessage(getStringById(R.string.sleep_no_moredata), true);
                            historyCount = 0;
                        }
                    });
                } else {
                    // Grouping and sorting run on the worker thread; only the finished sections
                    // are handed over to the UI thread.
                    final List<SleepMainSectionAdapter.SleepItemSectionInfo> sections = buildSectionList(list);
                    SleepMainActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Replaces the list and does not append to it, because the query
                            // already covers everything from offset 0 up to the limit.
                            sleepResultList = list;
                            historyCount = sleepResultList.size();
                            sectionList = sections;
                            showLoadMessage(getStringById(R.string.load_data_success), true);
                            sectionAdapter.setSectionList(sectionList);

                            // The first row in query order drives the passive tip and overrides
                            // the call made in refreshSleepData.
                            SleepAnalysisResult result = sleepResultList.get(0);
                            if (null != result) {
                                updatePassiveLayout(result);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Groups records by the start of their week, computes per-week averages and extremes, and
     * returns the weeks newest first with the rows of each week newest first. A null or empty
     * input returns null and not an empty list.
     */
    public List<SleepMainSectionAdapter.SleepItemSectionInfo> buildSectionList(List<SleepAnalysisResult> analysisResults) {
        if (analysisResults == null || analysisResults.isEmpty()) {
            return null;
        }

        List<SleepAnalysisResult> newAnalysisResults = new ArrayList<SleepAnalysisResult>();
        newAnalysisResults.addAll(analysisResults);

        List<SleepMainSectionAdapter.SleepItemSectionInfo> sectionList = new ArrayList<SleepMainSectionAdapter.SleepItemSectionInfo>();

        // The map is keyed by the formatted week-start date; HashMap order is undefined, which is
        // why the section list is sorted afterwards.
        Map<String, List<SleepAnalysisResult>> groups = new HashMap<String, List<SleepAnalysisResult>>();
        int length = newAnalysisResults.size();
        for (int i = 0; i < length; i++) {
            SleepAnalysisResult result = newAnalysisResults.get(i);
            String measureTime = result.getMeasurementTime();
            // Records with an empty or unparsable measurement time fall out of every section.
            if (TextUtils.isEmpty(measureTime)) {
                continue;
            }
            Date date = DateCompareUtils.parseDate(measureTime);
            if (date == null) {
                continue;
            }
            // 计算出所在周的起始日
            date = DateCompareUtils.getWeekStart(date);
            String key = DateCompareUtils.formatDateTime(date);
            List<SleepAnalysisResult> rowList = groups.get(key);

            if (rowList == null) {
                rowList = new ArrayList<SleepAnalysisResult>();
                groups.put(key, rowList);
            }
            rowList.add(result);
        }

        Set<Map.Entry<String, List<SleepAnalysisResult>>> entries = groups.entrySet();
        for (Map.Entry<String, List<SleepAnalysisResult>> entry : entries) {
            String key = entry.getKey();
            List<SleepAnalysisResult> results = entry.getValue();

            SleepMainSectionAdapter.SleepItemSectionInfo sectionInfo = new SleepMainSectionAdapter.SleepItemSectionInfo();

            // The key string is parsed back into a Date; sorting and the week title both use that
            // Date.
            Date startWeekDate = DateCompareUtils.parseDate(key);
            sectionInfo.setStartWeekDate(startWeekDate);
            sectionInfo.setShowDate(DateUtils.getWeekTitle(mContext, startWeekDate));
            sectionInfo.setAnalysisResultList(results);
            int avgTotal = 0, avgDeep = 0, avgShallow = 0, avgAwakening = 0;
            int maxSleepTime = 0;
            SleepAnalysisResult longestSleepResult = null;
            int minSleepTime = 0;
            SleepAnalysisResult shortestSleepResult = null;
            int count = 0;
            SleepAnalysisResult earliestSleepResult = null;
            SleepAnalysisResult latestSleepResult = null;
            int avgSleepHour = 0;
            int avgSleepMinute = 0;

            // Every record stays in the section's row list, but only night-sleep records with all
            // three durations feed the statistics below.
            for (SleepAnalysisResult result : results) {

                if (!result.getNightSleep()) {
                    continue;
                }
                if (result == null || result.getDeepSleep() == null || result.getShallowSleep() == null || result.getAwakening() == null) {
                    continue;
                }

                int deepTime = result.getDeepSleep();
                int shallowTime = result.getShallowSleep();
                int awakeningTime = result.getAwakening();
                // Total minutes for this night, used for the averages and for the longest and
                // shortest picks.
                int total = deepTime + shallowTime + awakeningTime;

                avgDeep += deepTime;
                avgShallow += shallowTime;
                avgAwakening += awakeningTime;
                avgTotal += total;

                // 最长睡眠时长
                if (maxSleepTime == 0 || total > maxSleepTime) {
                    maxSleepTime = total;
                    longestSleepResult = result;
                }
                // 最短睡眠时长
                if (minSleepTime == 0 || total < minSleepTime) {
                    minSleepTime = total;
                    shortestSleepResult = result;
                }

                // Records without a sleep time skip the bedtime part: the earliest, latest and
                // average bedtime.
                String sleepTimeStr = result.getSleepTime();
                if (TextUtils.isEmpty(sleepTimeStr)) {
                    continue;
                }

                // 最早睡眠时间
                int sleepHour = getSleepHourField(sleepTimeStr, DateFormatUtils.getDateTimePattern(), Calendar.HOUR_OF_DAY);
                //将12点前的睡眠时间加上24小时
                if (sleepHour < 12) {
                    sleepHour += 24;
                }
                // The minute field goes through the same parser and its one-second shift.
                int sleepMinute = getSleepHourField(sleepTimeStr, DateFormatUtils.getDateTimePattern(), Calendar.MINUTE);
                if (earliestSleepResult == null) {
                    earliestSleepResult = result;
                } else {
                    // The current earliest record's time is parsed again on each comparison, with
                    // the same before-noon shift.
                    int e_sleepHour = getSleepHourField(earliestSleepResult.getSleepTime(), DateFormatUtils.getDateTimePattern(), Calendar.HOUR_OF_DAY);
                    if (e_sleepHour < 12) {
                        e_sleepHour += 24;
                    }
                    //开始时间小于当前的最早开始时间，则更新最早开始时间
                    if (sleepHour < e_sleepHour) {
                        earliestSleepResult = result;
                    } else //小时相等分钟小则更新
                        if (sleepHour == e_sleepHour) {
                            int e_sleepMinute = getSleepHourField(earliestSleepResult.getSleepTime(), DateFormatUtils.getDateTimePattern(), Calendar.MINUTE);
                            if (sleepMinute < e_sleepMinute) {
                                earliestSleepResult = result;
                            }
                        }
                }

                // 最晚睡眠时间
                if (latestSleepResult == null) {
                    latestSleepResult = result;
                } else {
                    // The latest bedtime uses the same shifted-hour rule with the comparisons
                    // reversed.
                    int l_sleepHour = getSleepHourField(latestSleepResult.getSleepTime(), DateFormatUtils.getDateTimePattern(), Calendar.HOUR_OF_DAY);
                    if (l_sleepHour < 12) {
                        l_sleepHour += 24;
                    }
                    //开始时间大于当前的最晚开始时间，则更新最晚开始时间
                    if (sleepHour > l_sleepHour) {
                        latestSleepResult = result;
                    } else //小时相等分钟大则更新
                        if (sleepHour == l_sleepHour) {
                            int e_sleepMinute = getSleepHourField(latestSleepResult.getSleepTime(), DateFormatUtils.getDateTimePattern(), Calendar.MINUTE);
                            if (sleepMinute > e_sleepMinute) {
                                latestSleepResult = result;
                            }
                        }
                }

                // Bedtimes are summed on the shifted scale so that nights on both sides of
                // midnight average correctly.
                avgSleepHour += sleepHour;
                avgSleepMinute += sleepMinute;
                count++;
            }

            sectionInfo.setLongestSleepResult(longestSleepResult);
            sectionInfo.setShortestSleepResult(shortestSleepResult);
            sectionInfo.setEarliestResult(earliestSleepResult);
            sectionInfo.setLatestResult(latestSleepResult);

            if (count != 0) {
                // Average bedtime in shifted minutes. Example: 23:30 and 00:30 give hours 23 and
                // 24 and minutes 30 and 30, so (60 + 47*60) / 2 = 1440, which is 24 h; 24 wraps to
                // 0, giving 00:00.
                int avgSleepTime = (avgSleepMinute + avgSleepHour * 60) / count;
                avgSleepHour = avgSleepTime / 60;
                // Shifted hours of 24 to 35 map back to 0 to 11 on the clock.
                if (avgSleepHour >= 24) {
                    avgSleepHour -= 24;
                }
                avgSleepMinute = avgSleepTime % 60;
                sectionInfo.setAvgSleepHour(avgSleepHour);
                sectionInfo.setAvgSleepMinutes(avgSleepMinute);
                // 平均睡眠时间(时长)
                avgTotal = avgTotal / count;
                avgDeep = avgDeep / count;
                avgShallow = avgShallow / count;
                avgAwakening = avgAwakening / count;

                // 410 minutes becomes 6 hours and 50 minutes for the display text.
                int totalHours = avgTotal / 60;
                int totalMinutes = avgTotal % 60;
                StringBuffer showAvgTotalTime = new StringBuffer();
                // In Chinese the number and unit are joined with no spaces; other languages use
                // spaces. In both, the hour part is left out when it is zero.
                if (CalroviaApplication.isChineseLanguage()) {
                    if (totalHours > 0) {
                        showAvgTotalTime.append(totalHours);
                        showAvgTotalTime.append(getStringById(R.string.hour));
                    }
                    showAvgTotalTime.append(totalMinutes);
                    showAvgTotalTime.append(getStringById(R.string.minute));
                } else {
                    if (totalHours > 0) {
                        showAvgTotalTime.append(totalHours);
                        showAvgTotalTime.append(" ");
                        showAvgTotalTime.append(mContext.getResources().getString(R.string.hour));
                        showAvgTotalTime.append(" ");
                    }
                    showAvgTotalTime.append(totalMinutes);
                    showAvgTotalTime.append(" ");
                    showAvgTotalTime.append(mContext.getResources().getString(R.string.minute));
                }
                sectionInfo.setShowAvgTotalTime(showAvgTotalTime.toString());
                sectionInfo.setAvgTotalTime(avgTotal);
                sectionInfo.setAvgDeepTime(avgDeep);
                sectionInfo.setAvgShallowTime(avgShallow);
                sectionInfo.setAvgAwakeningTime(avgAwakening);
            } else {
                StringBuffer showAvgTotalTime = new StringBuffer();
                if (CalroviaApplication.isChineseLanguage()) {
                    showAvgTotalTime.append(0);
                    showAvgTotalTime.append(getStringById(R.string.minute));
                } else {
                    showAvgTotalTime.append(0 + " ");
                    showAvgTotalTime.append(getStringById(R.string.minute));
                }
                sectionInfo.setShowAvgTotalTime(showAvgTotalTime.toString());
                sectionInfo.setAvgTotalTime(0);
                sectionInfo.setAvgDeepTime(0);
                sectionInfo.setAvgShallowTime(0);
                sectionInfo.setAvgAwakeningTime(0);
            }

            sectionList.add(sectionInfo);
        }

        // Weeks are ordered newest first: a start date before the other returns 1, so the earlier
        // week sorts after the later one.
        Collections.sort(sectionList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareSectionInfo((SleepMainSectionAdapter.SleepItemSectionInfo) lhs, (SleepMainSectionAdapter.SleepItemSectionInfo) rhs);
            }

            public int compareSectionInfo(SleepMainSectionAdapter.SleepItemSectionInfo lhs, SleepMainSectionAdapter.SleepItemSectionInfo rhs) {
                // Null sections or null dates compare as equal and keep no fixed order among the
                // rest.
                if (lhs == null || rhs == null) {
                    return 0;
                }

                Date startWeekDate1 = lhs.getStartWeekDate();
                Date startWeekDate2 = rhs.getStartWeekDate();

                if (startWeekDate1 == null || startWeekDate2 == null) {
                    return 0;
                }

                if (startWeekDate1.before(startWeekDate2)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        Iterator<SleepMainSectionAdapter.SleepItemSectionInfo> iterator = sectionList.iterator();
        while (iterator.hasNext()) {
            SleepMainSectionAdapter.SleepItemSectionInfo sectionInfo = iterator.next();
            List<SleepAnalysisResult> rowList = sectionInfo.getAnalysisResultList();
            if (rowList == null || rowList.isEmpty()) {
                continue;
            }

            // The rows of each week are sorted newest first by measurement time, with the same
            // before-gives-1 rule as the weeks.
            Collections.sort(rowList, new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareResults((SleepAnalysisResult) lhs, (SleepAnalysisResult) rhs);
                }

                public int compareResults(SleepAnalysisResult lhs, SleepAnalysisResult rhs) {
                    if (lhs == null || rhs == null) {
                        return 0;
                    }

                    String date1 = lhs.getMeasurementTime();
                    String date2 = rhs.getMeasurementTime();

                    if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
                        return 0;
                    }

                    Date date_1 = DateCompareUtils.parseDate(date1);
                    Date date_2 = DateCompareUtils.parseDate(date2);

                    if (date_1 == null
                            || date_2 == null) {
                        return 0;
                    }
                    if (date_1.before(date_2)) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return sectionList;
    }

    /**
     * Parses a time string with the given pattern, or the default when the pattern is null, and
     * returns one Calendar field. Empty input or a parse failure returns 0, which callers cannot
     * tell apart from a real midnight hour.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getSleepHourField(String sleepHour,
                                        String pattern,
                                        int calendarField) {
        if (StringUtils.isEmpty(sleepHour))
            return 0;
        if (null == pattern) pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = DateCompareUtils.getDateFormat(pattern);
        try {
            Date date = simpleDateFormat.parse(sleepHour);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // One second is added before the field is read, so a value at 23:59:59 reads as hour 0
            // and minute 0 of the next day.
            calendar.add(Calendar.SECOND, 1);
            // Calendar months count from 0, so this returns 1 to 12 for MONTH.
            if (calendarField == Calendar.MONTH) {
                return calendar.get(Calendar.MONTH) + 1;
            }
            return calendar.get(calendarField);
        } catch (ParseException e) {
            LogUtils.error("ParseException", e.getMessage());
        }
        return 0;
    }

    //**********************弹出更新时间***********************//
    private void openUpdateTime() {
        // Opens the time editor for the current record with its sleep time, wake time and analysis
        // time as extras, plus the whole record.
        if (null == analysisResult) return;
        intent = new Intent(this, SleepUpdateTimeActivity.class);
        intent.putExtra("sleeptime",
                analysisResult.getSleepTime());
        Log.i(TAG, "sleeptime: " + analysisResult.getSleepTime());
        intent.putExtra("awakeningtime",
                analysisResult.getAwakeningTime());
        Log.i(TAG, "awakeningtime: " + analysisResult.getAwakeningTime());
        intent.putExtra(SleepUpdateTimeActivity.analysisTimeExtra, analysisResult
                .getAnalysisTime());
        intent.putExtra("analysis_result", analysisResult);
        // The result comes back with request code 1.
        startActivityForResult(intent, updateTimeRequestCode);

    }


    /**
     * 显示统计选项的弹出框
     *
     * @param v 弹出框的锚点视图
     */
    private void showUpdateTimePopup(View v) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.sleep_main_pop_updatetime, null);
        // Measuring with unspecified specs gives the popup's size before it is shown, which the
        // offset below needs.
        contentView.measure(0, 0);
        LinearLayout popLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_pop);

        View statisticsText = contentView
                .findViewById(R.id.tvSleepStatistics);
        TextView updateTimeText = (TextView) contentView
                .findViewById(R.id.tv_updatetime);

        updateTimeText.setOnClickListener(this);
        statisticsText.setOnClickListener(this);

        // The update entry is hidden unless the record's real wake time is today, the same rule
        // refreshSleepData uses for the icon.
        if (analysisResult == null){
            updateTimeText.setVisibility(View.GONE);
        } else if (!DateCompareUtils.isToday(analysisResult.getRealWakeTime()))
                updateTimeText.setVisibility(View.GONE);

        updateTimePopup = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets a focusable PopupWindow close when the user touches outside
        // it on older platform releases; transparent keeps the layout's own look.
        updateTimePopup.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The x offset puts the popup's right edge at the screen's right edge; the y position is
        // the anchor's top plus the popup's own height.
        int xOffset = DensityUtils.getScreenWidth(this) - contentView.getMeasuredWidth();
        updateTimePopup.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, location[1] + contentView.getMeasuredHeight());
    }

    //**********************入栈出栈操作***********************//

    @Override
    protected void onDestroy() {
        // Setting the flag makes late sleep-result callbacks return early; the observer is removed
        // to match the registration in onCreate.
        super.onDestroy();
        isDestroyed=true;
        AppLogic.getInstance().getSleepManager().removeSleepObserver(
                this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //**********************回调***********************//

    @Override
    public void onLoadMore() {
        // Paging example: 20 loaded and 45 stored gives 40, then 45 (60 capped to the total); once
        // loaded equals the total, more history is asked from the sleep manager instead.
        int historyCount = this.historyCount;

        // The total count is fetched through getLoginUserId, while the loads use getLoginUserId2.
        int count = AppLogic.getInstance().getSleepManager().countSleepAnalysisByUserId(CalroviaApplication.getLoginUserId());

        if (count > this.historyCount) {
            historyCount += 20;
            historyCount = (historyCount >= count) ? count : historyCount;
            loadSleepRecords(historyCount);
        } else {
            // A true return means a request went out and the reply comes to
            // OnGetSleepResultSucceed or OnGetSleepResultFail; false ends the spinner with the
            // no-more-data message.
            if (!AppLogic.getInstance().getSleepManager().getSleepHistoryResult(this)) {
                showLoadMessage(getString(R.string.sleep_no_moredata), true);
            }
        }
    }

    /**
     * The message is shown only while a load-more is running; at other times it is dropped.
     */
    public void showLoadMessage(String message, boolean autoHide) {
        if (sleepListView.isLoadingMore()) {
            sleepListView.stopLoadMore(message, autoHide);
        }
    }

    /**
     * Merges fetched history into sleepResultList, rebuilds every week section and updates the
     * adapter; an empty reply ends paging with the no-more-data message.
     */
    @Override
    public void OnGetSleepResultSucceed(SleepResultModule module) {
        if(isDestroyed) return;
        List<SleepAnalysisResult> results = module.getSleepAnalysisList();
        if (results != null && !results.isEmpty()) {
            showLoadMessage(getStringById(R.string.load_data_success), true);
            // 填充本地数据
            if (sleepResultList == null) {
                sleepResultList = new ArrayList<SleepAnalysisResult>();
            }

            for (SleepAnalysisResult result : results) {
                // contains relies on SleepAnalysisResult.equals; with identity equality a record
                // fetched twice would appear twice.
                if (!sleepResultList.contains(result)) {
                    sleepResultList.add(result);
                }
            }

            historyCount = sleepResultList.size();
            // The sections are rebuilt from the whole merged list, not just the new rows, so week
            // averages include all loaded nights.
            sectionList = buildSectionList(sleepResultList);
            if (sectionAdapter != null) {
                sectionAdapter.setSectionList(sectionList);
            }
        } else {
            showLoadMessage(getString(R.string.sleep_no_moredata), true);
        }
    }

    @Override
    public void OnGetSleepResultFail(int resCode, String msg) {
        // autoHide is false here, so the error text stays in the footer.
        if(isDestroyed) return;
        showLoadMessage(msg, false);
    }


    @Override
    public void onClick(View v) {
        // The Intent declared in the notes case is a local variable that shadows the field only
        // from that point in the switch; the earlier cases assign the field.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivUpdateTime:
                openUpdateTime();
                break;
            case R.id.ivSleepStatistics:
                // 数据统计事件上报
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(this.mContext, true, true, "sleep_count_click", null, null, null, null);

                intent = new Intent(this, SleepStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_more:
                showUpdateTimePopup(iv_more);
                break;
            // Request code 2; onActivityResult reads the chosen state when the notes screen
            // returns result code 3.
            case R.id.llSleepState://forResult 标识：2

                if (null == analysisResult) return;
                String sleepId = analysisResult.getId();
                String measurementTime = analysisResult.getMeasurementTime();

                Intent intent = new Intent(this, SleepNotesActivity.class);
                intent.putExtra("sleepId", sleepId);
                intent.putExtra("measurementDate", measurementTime);
                startActivityForResult(intent, 2);
                break;
            case R.id.llDeepSleepAnalyse://深睡详情
                if (null==analysisResult) return;
                // The last argument picks the stage: 1 deep, 2 shallow, 3 awake, matching the
                // three analysis rows.
                JumpActionBuilder actionBuilder = SleepLevelAnalysisActivity.createLaunchAction(mContext,analysisResult,1);
                JumpActionManager.getInstance().jump(actionBuilder);
                break;
            case R.id.llShallowSleepAnalyse: //浅睡详情
                if (null==analysisResult) return;
                actionBuilder=SleepLevelAnalysisActivity.createLaunchAction(mContext,analysisResult,2);
                JumpActionManager.getInstance().jump(actionBuilder);
                break;
            case R.id.llSoberSleepAnalyse://清醒详情
                if (null == analysisResult) return;
                JumpActionBuilder jumpActionBuilder = SleepLevelAnalysisActivity.createLaunchAction(mContext,
                         analysisResult,3);
                JumpActionManager.getInstance().jump(jumpActionBuilder);
                break;
            case R.id.rlGoToSilentHistory:
                openSilentHistory();
                break;
            case R.id.rlSilentHabit:
                openSilentHabit();
                break;
            // The habit row and the habit select row both lead to the same feedback screen.
            case R.id.rlSilentHabitSelect:
                openSilentHabit();
                break;
            case R.id.tvSilentHeartExplain:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext,
                        true, true, "heartrate_morningpluseinstruction_entrance_click", null, null, null, null);
                // The tips screen starts through mContext and not startActivityForResult, so
                // nothing comes back here.
                Intent tipIntent = MorningPulseTipsActivity.createIntent(mContext,0);
                mContext.startActivity(tipIntent);
                break;
        }
    }

    /**
     * Opens habit feedback for the current resting heart rate record, passing its id, date and
     * existing feedback text; the answer returns with request code 5.
     */
    private void openSilentHabit() {
        if (heartRateAnalysis == null) {
            return;
        }
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "heartrate_habitfeedback_entrance_click", null, null, null, null);
        Intent habitIntent = new Intent(this, HeartHabitsActivity.class);
        habitIntent.putExtra("heartId", heartRateAnalysis.getId());
        habitIntent.putExtra("measurementDate", heartRateAnalysis.getMeasurementDate());
        habitIntent.putExtra("selecttext", heartRateAnalysis.getFeedbackContent());
        startActivityForResult(habitIntent, 5);
    }

    /**
     * Two events are reported before the history screen opens with a null second argument.
     */
    private void openSilentHistory() {
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "heartrate_morningpulse_click", null, null, null, null);
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "heartrate_count_click", null, null, null, null);
        HeartRestingHistoryActivity.launch(mContext,null);
    }

    /**
     * Current habit feedback text, written by onActivityResult and the heart-rate callbacks and
     * read when choosing which habit row to show.
     */
    public String feedbackReason; //反馈原因


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is sleep notes and 5 is habit feedback. Result code 3 carries the
        // chosen state in "currentItem", and only a value above 0 updates the feeling view.
        if (requestCode == 2 && resultCode == 3 && data != null) {
            sleepState = data.getIntExtra("currentItem", 0);//设置睡眠状态
            selectReason = data.getStringExtra("selectReason");//此次反馈原因
            //更新反馈视图
            if (sleepState > 0) updateFeelView(sleepState);
        } else if (requestCode == 5 && resultCode == 3) {
            if (data != null) {
                feedbackReason = data.getStringExtra("selectedReason");
                if (!TextUtils.isEmpty(feedbackReason)) {
                    silentHabitLayout.setVisibility(View.VISIBLE);
                    // The in-memory record takes the new text, so a later openSilentHabit passes
                    // it on as selecttext; the record is non-null here because openSilentHabit
                    // needed it.
                    heartRateAnalysis.setFeedbackContent(feedbackReason);
                    silentHabitSelectLayout.setVisibility(View.GONE);
                    silentHabitDescText.setText(feedbackReason);
                } else {
                    silentHabitSelectLayout.setVisibility(View.VISIBLE);
                    silentHabitLayout.setVisibility(View.GONE);
                }
            }
        }
        // The base class gets the result last, after this screen's views are updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the feeling state to text and icon: 1 good, 2 normal, 3 bad.
     */
    private void updateFeelView(int sleepState_) {
        //根据sleepstate 更改图标
        switch (sleepState_) {
            case 1: {//很好
                feelText.setText(getResources().getString(R.string.sleep_feel_good));
                emotionIcon.setImageResource(R.mipmap.icon_feelsgood);
            }
            break;
            case 2: {//一般
                feelText.setText(getResources().getString(R.string.sleep_feel_normal));
                emotionIcon.setImageResource(R.mipmap.icon_feelsnormal);
            }
            break;
            case 3: {//差
                feelText.setText(getResources().getString(R.string.sleep_feel_bad));
                emotionIcon.setImageResource(R.mipmap.icon_feelsbad);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh is turned off in initViews, so nothing is done here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Sleep change notices are received but not acted on; fresh data arrives through onResume
     * instead.
     */
    @Override
    public void onSleepChanged(List<SleepAnalysisResult> list) {
    }

    /**
     * 无感知提示
     */
    private void updatePassiveLayout(SleepAnalysisResult dataResult) {
        // Shows the passive-mode reminder when the shown record's measurement day is more than
        // three days ago, with the divider hidden while the reminder is visible.
        if (dataResult == null) {
            passiveLayout.setVisibility(View.GONE);
            return;
        }

        // An unparsable measurement time leaves day at 0, so the reminder stays hidden; Math.max
        // keeps negative day counts at 0.
        int day = 0;
        Date measureDate = DateCompareUtils.parseDate(dataResult.getMeasurementTime());
        if (null != measureDate) {
            day = Math.max(day, DateCompareUtils.daysBetween(measureDate, new Date()));
        }
        // Four or more days since the measurement shows the tip; three or fewer shows the divider
        // instead.
        if (day > 3) {
            passiveLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            // The helper sets a level from the day count; a level outside 1 to 3 leaves the
            // previous tip text in place.
            PassiveTipHelper helper = new PassiveTipHelper();
            helper.setDays(day);
            if (helper.level == 1) {
                passiveText.setText(String.format(mContext.getResources().getString(R.string.sleep_pe1), helper.getDays()));
            } else if (helper.level == 2) {
                passiveText.setText(String.format(mContext.getResources().getString(R.string.sleep_pe2), helper.getDays()));
            } else if (helper.level == 3) {
                passiveText.setText(String.format(mContext.getResources().getString(R.string.sleep_pe3), helper.getDays()));
            }
        } else {
            dividerView.setVisibility(View.VISIBLE);
            passiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeartRateChartData(int heartRateStatistics, String time, String dateTime, int[] heartRateData) {
        // Chart data is ignored until a record is loaded, because the chart needs that record's
        // measurement date.
        if (null == analysisResult) return;
        this.heartRateValue = heartRateStatistics <= 0 ? 0 : heartRateStatistics;

        Date date = DateCompareUtils.parseDate(analysisResult.getMeasurementTime());
        if (date == null) return;

        String dateStr = DateUtils.formatDate(date);
        heartChartView.setSleepData(dateStr, analysisResult);
        heartChartView.setHeartRateData( time,dateTime,heartRateData);
    }

    @Override
    public void onHeartRateAnalysisDetail(HeartRateAnalysis heartRateAnalysis, int[] heartRateArray, int startTime, int minuteCount, String serialNumber) {

    }

    /**
     * 静息心率列表的请求结果
     */
    @Override
    public void onLoadResult(boolean isSilentHrLoaded, List<HeartRateAnalysis> heartRateAnalysises) {
        // Finds the resting heart rate record measured on the same day as the shown night; when
        // several match, the last one in the list decides the views and heartRateAnalysis.
        silentLayout.setVisibility(View.VISIBLE);
        if (isSilentHrLoaded) {
            boolean hasLoaded = false;
            if (heartRateAnalysises.size()>0) {
                for (HeartRateAnalysis hra : heartRateAnalysises) {
                    // The night's day string is rebuilt on each pass; it depends only on
                    // analysisResult, which must be set for the day comparison.
                    final String day = DateCompareUtils.formatDay(DateCompareUtils.parseToMillis(analysisResult.getMeasurementTime()));
                    String day_ = DateCompareUtils.formatDay(DateCompareUtils.parseToMillis(hra.getMeasurementDate()));
                    if (day_.equals(day)) {
                        hasLoaded = true;
                        heartRateAnalysis = hra;
                        int heartRate = hra.getSilentHeartRate();
                        if (heartRate <= 0) {
                            heartRate = hra.getSilentHeartRate();
                        }
                        Log.i(TAG, "onGetHeartRateAnalysisData: " + heartRate);
                        // Zero or below means no reading: the number shows "--" in the no-data
                        // colour with empty-state texts.
                        if (heartRate <= 0) {
                            silentHeartRateText.setText("--");
                            silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));
                            silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
                            silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
                        } else {
                            silentHeartRateText.setText(String.valueOf(heartRate));
                            silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_has_data_text));
                        }

                        // The trend compares against the previous resting record; without one, the
                        // trend badge and habit area stay hidden.
                        HeartRateAnalysis preAnalysis = HeartRateNewManager.shareManager()
                                .getPrevHeartRateAnalysis(heartRateAnalysis.getMeasurementDate());
                        if (preAnalysis == null) {
                            outSilentHabitLayout.setVisibility(View.GONE);
                            upDownText.setVisibility(View.GONE);
                        } else {
                            upDownText.setVisibility(View.VISIBLE);
                            silentExplainText.setVisibility(View.VISIBLE);
                            silentDescText.setVisibility(View.VISIBLE);
                            int perHeartRate = preAnalysis.getSilentHeartRate();
                            // HeartRateUtils decides above, within or below tolerance; only a rise
                            // opens the habit feedback area.
                            if (HeartRateUtils.isAboveTolerance(heartRate, perHeartRate)) {
                                upDownText.setText(getResources().getString(R.string.silent_up));
                                upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_up));
                                silentExplainText.setText(String.format(getResources().getString(R.string.silent_up_explain), heartRate - perHeartRate));
                                silentDescText.setText(getResources().getString(R.string.silent_up_desc));
                                outSilentHabitLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(feedbackReason)) {
                                    silentHabitDescText.setText(feedbackReason);
                                    silentHabitSelectLayout.setVisibility(View.GONE);
                                } else {
                                    silentHabitSelectLayout.setVisibility(View.VISIBLE);
                                    silentHabitLayout.setVisibility(View.GONE);
                                }
                            } else if (HeartRateUtils.isWithinTolerance(heartRate, perHeartRate)) {
                                // A change within tolerance is still spelled out: for example 62
                                // against 60 gives diff 2 and uses the smooth-up text.
                                int diff = heartRate - perHeartRate;
                                upDownText.setText(getResources().getString(R.string.silent_stable));
                                upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_stable));
                                outSilentHabitLayout.setVisibility(View.GONE);
                                if (heartRate == perHeartRate) {
                                    silentExplainText.setText(getResources().getString(R.string.silent_stable2));
                                    silentDescText.setText(getResources().getString(R.string.silent_stable_desc));
                                } else if (diff > 0) {
                                    silentExplainText.setText(String.format(getStringById(R.string.silent_up_smooth_explain), diff + ""));
                                    silentDescText.setText(getResources().getString(R.string.silent_stable_desc));
                                } else {
                                    silentExplainText.setText(String.format(getStringById(R.string.silent_down_smooth_explain), perHeartRate - heartRate + ""));
                                    silentDescText.setText(getResources().getString(R.string.silent_stable_desc));
                                }
                            } else if (HeartRateUtils.isBelowTolerance(heartRate, perHeartRate)) {
                                upDownText.setText(getResources().getString(R.string.silent_down));
                                upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_down));
                                outSilentHabitLayout.setVisibility(View.GONE);
                                silentExplainText.setText(String.format(getResources().getString(R.string.silent_down_explain), perHeartRate - heartRate + ""));
                                silentDescText.setText(getResources().getString(R.string.silent_down_desc));

                            } else if (heartRate == 0) {
                                upDownText.setVisibility(View.GONE);
                                outSilentHabitLayout.setVisibility(View.GONE);
                                silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
                                silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
                            }
                        }

                        // The record's own feedback text overrides the field and sets the final
                        // state of the habit rows after the branches above.
                        feedbackReason = heartRateAnalysis.getFeedbackContent();
                        if (!TextUtils.isEmpty(feedbackReason)) {
                            silentHabitLayout.setVisibility(View.VISIBLE);
                            silentHabitDescText.setText(feedbackReason);
                            silentHabitSelectLayout.setVisibility(View.GONE);
                        } else {
                            silentHabitSelectLayout.setVisibility(View.VISIBLE);
                            silentHabitLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // No record for this night: placeholder texts, with the trend and habit areas hidden.
            if (!hasLoaded) {
                silentHeartRateText.setText("--");
                silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));
                silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
                silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
                silentHabitSelectLayout.setVisibility(View.GONE);
                outSilentHabitLayout.setVisibility(View.GONE);
                upDownText.setVisibility(View.GONE);
            }
        } else {
            // A failed load hides the whole resting heart rate section.
            silentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 需要获取单次静息心率的结果
     */
    @Override
    public void onHeartRateAnalysis(HeartRateAnalysis analysis, int success) {
        // Single-record variant of onLoadResult: the second argument is used as the heart rate,
        // and a value of 0 or below falls back to the record's stored resting rate. The display
        // rules match onLoadResult.
        if (analysis != null) {
            heartRateAnalysis = analysis;
            int heartRate = success;
            if (heartRate <= 0) {
                heartRate = analysis.getSilentHeartRate();
            }
            Log.i(TAG, "onGetHeartRateAnalysisData: " + heartRate);
            if (heartRate <= 0) {
                silentHeartRateText.setText("--");
                silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));
                silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
                silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
            } else {
                silentHeartRateText.setText(String.valueOf(heartRate));
                silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_has_data_text));
            }

            HeartRateAnalysis preAnalysis = HeartRateNewManager.shareManager()
                    .getPrevHeartRateAnalysis(heartRateAnalysis.getMeasurementDate());
            if (preAnalysis == null) {
                outSilentHabitLayout.setVisibility(View.GONE);
                upDownText.setVisibility(View.GONE);
            } else {
                upDownText.setVisibility(View.VISIBLE);
                silentExplainText.setVisibility(View.VISIBLE);
                silentDescText.setVisibility(View.VISIBLE);
                int perHeartRate = preAnalysis.getSilentHeartRate();
                if (HeartRateUtils.isAboveTolerance(heartRate, perHeartRate)) {
                    upDownText.setText(getResources().getString(R.string.silent_up));
                    upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_up));
                    silentExplainText.setText(String.format(getResources().getString(R.string.silent_up_explain), heartRate - perHeartRate));
                    silentDescText.setText(getResources().getString(R.string.silent_up_desc));
                    outSilentHabitLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(feedbackReason)) {
                        silentHabitDescText.setText(feedbackReason);
                        silentHabitSelectLayout.setVisibility(View.GONE);
                    } else {
                        silentHabitSelectLayout.setVisibility(View.VISIBLE);
                        silentHabitLayout.setVisibility(View.GONE);
                    }
                } else if (HeartRateUtils.isWithinTolerance(heartRate, perHeartRate)) {
                    int diff = heartRate - perHeartRate;
                    upDownText.setText(getResources().getString(R.string.silent_stable));
                    upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_stable));
                    outSilentHabitLayout.setVisibility(View.GONE);
                    if (heartRate == perHeartRate) {
                        silentExplainText.setText(getResources().getString(R.string.silent_stable2));
                        silentDescText.setText("" + getResources().getString(R.string.silent_stable_desc));
                    } else if (diff > 0) {
                        silentExplainText.setText(String.format(getStringById(R.string.silent_up_smooth_explain), "" + diff));
                        silentDescText.setText(getResources().getString(R.string.silent_stable_desc));
                    } else {
                        silentExplainText.setText(String.format(getStringById(R.string.silent_down_smooth_explain), (perHeartRate - heartRate) + ""));
                        silentDescText.setText(getResources().getString(R.string.silent_stable_desc));
                    }
                } else if (HeartRateUtils.isBelowTolerance(heartRate, perHeartRate)) {
                    upDownText.setText(getResources().getString(R.string.silent_down));
                    upDownText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_heart_down));
                    outSilentHabitLayout.setVisibility(View.GONE);
                    silentExplainText.setText(String.format(getResources().getString(R.string.silent_down_explain), (perHeartRate - heartRate)+""));
                    silentDescText.setText(getResources().getString(R.string.silent_down_desc));

                } else if (heartRate == 0) {
                    upDownText.setVisibility(View.GONE);
                    outSilentHabitLayout.setVisibility(View.GONE);
                    silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
                    silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
                    silentHabitLayout.setVisibility(View.GONE);
                }
            }

            // As in onLoadResult, the record's feedback text sets the final state of the habit
            // rows.
            feedbackReason = heartRateAnalysis.getFeedbackContent();
            if (!TextUtils.isEmpty(feedbackReason)) {
                silentHabitLayout.setVisibility(View.VISIBLE);
                silentHabitDescText.setText(feedbackReason);
                silentHabitSelectLayout.setVisibility(View.GONE);
            } else {
                silentHabitSelectLayout.setVisibility(View.VISIBLE);
                silentHabitLayout.setVisibility(View.GONE);
            }



        } else {
            // With no record the trend and habit areas are hidden and empty-state texts shown,
            // while the heart rate number keeps its last value.
            upDownText.setVisibility(View.GONE);
            outSilentHabitLayout.setVisibility(View.GONE);
            silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
            silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
            silentHabitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // The error is logged through the file operations helper and the resting heart rate
        // section is hidden.
        AppLogic.getInstance().getFileOperations().logToPrimary("晨脉接口返回出错，隐藏晨脉--" + message);
        silentLayout.setVisibility(View.GONE);
    }

    /**
     * 静息心率被清空
     */
    @Override
    public void onNoData() {
        // Resets the resting heart rate panel to its empty state, hiding the trend badge and both
        // habit rows.
        silentHeartRateText.setText("--");
        silentHeartRateText.setTextColor(getResources().getColor(R.color.heart_silent_no_data_text));
        silentExplainText.setText(getResources().getString(R.string.silent_empty_explain));
        silentDescText.setText(getResources().getString(R.string.morning_pulse_no_data));
        silentHabitSelectLayout.setVisibility(View.GONE);
        silentHabitLayout.setVisibility(View.GONE);
        upDownText.setVisibility(View.GONE);
    }
}
