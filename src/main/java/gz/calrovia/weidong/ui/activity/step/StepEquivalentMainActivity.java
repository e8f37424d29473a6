/*
 * Shows one day's step totals, an hourly bar chart, per-source record rows and a paged history
 * list grouped by week. onCreate reads the feature flags and the device connection state, builds
 * the views with the header inflated into the list, and then initData registers this activity as a
 * step-record observer and starts three asynchronous requests. The day total returns through
 * onStepTotalReceived, the hourly sync returns through onQueryPedometerRecordsHourlySuccess, and
 * the day-grouped history returns through onPedometerRecordsQueried. hasStepData and hasMobileData
 * are written by different callbacks and together choose between the first-use layout and the data
 * layout. recordItems collects history items, which are regrouped by week on each update.
 * onDestroy sets a flag that late history results check, and it removes the observer.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.manager.HourlyPedometerRecordsListener;
import gz.calrovia.weidong.logic.step.manager.IntValueListener;
import gz.calrovia.weidong.logic.step.manager.PedometerRecordsListener;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.step.manager.StepTotalRecordListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.step.adapter.StepMainSectionAdapter;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.chart.step.StepDayBarChart;
import gz.calrovia.weidong.ui.chart.step.StepTotals;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity implements the step manager's listener interfaces itself, so it is passed as `this`
 * to the day-total, hourly-sync and history queries and to the record observer, and each result
 * arrives in the matching override below.
 */
public class StepEquivalentMainActivity extends BaseActivity implements View.OnClickListener, StepTotalRecordListener, PedometerRecordsListener, HourlyPedometerRecordsListener, StepRecordObserver, PinnedHeaderListView.RefreshListener {

    /**
     * Set by onStepTotalReceived: true when any of the day's device, mobile or equivalent counts
     * is non-zero. Read later by onPedometerRecordsQueried to decide on the empty state.
     */
    private boolean hasStepData = false;
    /**
     * Set true by buildModel whenever a query returns a non-empty record list, and set false when
     * a history query returns null or a null list.
     */
    private boolean hasMobileData = false;
    private List<StepRecordUIModel.StepRecordItemUIModel> allRecords = new ArrayList<>();

    private RelativeLayout chartLayout;
    private ImageView backIcon;
    private ImageView moreIcon;

    private SwipeMenuPinnedHeaderListView stepListView;
    private TextView equalityTitleText;
    private TextView equalityExplainText;
    private View equalityLayout;
    private View mobileRecordLayout;
    private View equalityRecordLayout;
    private LinearLayout passiveLayout;

    private View stepTipLayout;
    private ImageView targetReachIcon;
    private View recordDetailLayout;
    private TextView deviceRecordHeader;
    private TextView mobileRecordHeader;

    private View deviceRecordLayout;

    private TextView titleText;
    private TextView mobileTitleText;
    private TextView activityTitleText;
    private View headerView;
    private View chartXLabelLayout;
    private LinearLayout noDataLayout;
    private ImageView firstUseImage;
    private TextView totalStepText;
    private TextView mobileRecordText;
    private TextView deviceTitleText;
    private View mobileRecordContainer;
    private TextView deviceRecordText;
    private TextView equalityRecordText;
    private TextView activityStepText;
    private TextView deviceValueText;
    private TextView mobileValueText;
    private TextView equalityValueText;
    private TextView passiveText;
    private View dividerView;
    private RelativeLayout titleLayout;
    private ImageView deviceStepIcon;
    private ImageView mobileStepIcon;
    private ImageView activityStepIcon;
    private ImageView activityIconView;
    private StepDayBarChart stepChart;

    private TextView comboText;
    private RelativeLayout comboLayout;
    private TextView comboTipsText;

    private View headDataLayout;

    /**
     * Read once in loadSettings. This and mobileStepOpen must be loaded before initViews, which
     * picks the titles and the equality row's visibility from them.
     */
    private boolean equalityOpen = false;
    private boolean mobileStepOpen = false;

    /**
     * Set in onDestroy. onPedometerRecordsQueried returns at once when it is set, because a
     * history query can finish after the activity is gone.
     */
    private boolean destroyed;
    private StepMainSectionAdapter sectionAdapter;
    /**
     * Snapshot of the BLE connection taken at creation. It selects the mobile header text and the
     * row arrangement in updateRecordRows, and it is not refreshed later.
     */
    private boolean isDeviceConnected;
    private StepManager stepManager;
    /**
     * History items shown in the list. onPedometerRecordsQueried merges new items into it, while
     * the load-more path replaces it with the freshly queried list.
     */
    private List<StepRecordUIModel.StepRecordItemUIModel> recordItems;
    /**
     * Limits the chart-bar click report to one per visit. It is reset in onResume.
     */
    private boolean chartClicked = false;

    /**
     * Written by bindActivityRow: true when the activity row is shown greyed with a question icon.
     * When true, the explain text opens the help page instead of the local explain dialog.
     */
    private boolean helpEnabled;

    private int comboCount;

    @Override
    protected void initHeader() {
        // The shared header is hidden because this screen uses its own title_layout with a back
        // icon and a title, which is set up in initViews.
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base class does during its own onCreate
        // already sees the value false.
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_step_main);
        // Order matters. loadSettings fills the flags that view setup branches on, and initData
        // must run after initViews because its callbacks write into the views found there.
        loadSettings();
        initViews();
        initData();
    }

    private void loadSettings() {
        equalityOpen = LogicServices.getInstance().getStepManager().isStepEquivalentOpen(this);
        mobileStepOpen = LogicServices.getInstance().getStepManager().isMobileStepOpen(this);
        BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
        isDeviceConnected = bleDeviceManager.isDeviceConnected();
    }

    private void initData() {
        // Kept in a field because loadTodayRecord also runs later from onStepRecordChanged.
        // loadTodayRecord returns if this is still null.
        stepManager = LogicServices.getInstance().getStepManager();
        //step manager add step record observer
        stepManager.addStepRecordObserver(this);
        //设置上拉
        stepListView.setPullLoadEnable(true);
        setupDataObservers();
        //获取首页数据
        loadTodayRecord();
        //同步最新的小时数据
        syncPedometerRecords();
        //获取历史分组数据
        loadHistoryGroups();
    }

    private void setupDataObservers() {

    }

    public void syncPedometerRecords() {
        // The sync result comes back to this activity's onQueryPedometerRecordsHourlySuccess.
        stepManager.syncLatestPedometerRecordsHourly(this);
    }

    private void setupViewsExtra() {

    }

    private void loadTodayRecord() {
        if (stepManager == null) {
            return;
        }
        // The day total is delivered asynchronously to onStepTotalReceived, which refreshes the
        // header, the banner, the combo and the chart.
        stepManager.getTodayStepRecordFromDB(null, this);
    }

    /**
     * Builds one StepTotals per index from four parallel per-period arrays. The
     * activity-equivalent count goes to walk, the device count goes to climb, and the mobile count
     * goes to run only when mobile steps are enabled. For example, four arrays of length 24 with
     * mobile off give 24 models whose run steps are left unset.
     */
    private void showChartData(StepTotalRecord totalData) {
        if (totalData == null) {
            return;
        }
        int[] mamboSteps = totalData.getMamboStepList();
        int[] sangoSteps = totalData.getMobileStepList();
        int[] equivalSteps = totalData.getEquivalentStepList();
        int[] activity = totalData.getActivityEquivalentStepList();
        // Any missing array leaves the chart showing whatever data it had before.
        if (mamboSteps == null || sangoSteps == null || equivalSteps == null || activity == null) {
            return;
        }
        int count = mamboSteps.length;
        // The arrays are read index by index, so they must have equal lengths. A mismatch skips
        // the update instead of reading past an array's end.
        if (sangoSteps.length != count || equivalSteps.length != count || activity.length != count) {
            return;
        }
        List<StepTotals> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            StepTotals model = new StepTotals();
            int mambo = mamboSteps[i];
            int sango = sangoSteps[i];
            int equiv = equivalSteps[i];
            model.setWalkSteps(activity[i]);
            model.setClimbSteps(mambo);
            // With mobile steps off, the mobile series is not drawn even though its array was
            // read.
            if (mobileStepOpen) {
                model.setRunSteps(sango);
            }
            list.add(model);
        }
        stepChart.setStepData(list);
        // INVISIBLE, not GONE, hides the x-axis labels but keeps their space, so the header height
        // does not jump between the empty and filled states.
        if (stepChart.isNoData()) {
            chartXLabelLayout.setVisibility(View.INVISIBLE);
        } else {
            chartXLabelLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initHeaderView() {
        // Inflated against the list with attach set to false, so it gets list layout params. It is
        // attached at addHeaderView further down.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.step_main_header, stepListView, false);
        chartLayout = (RelativeLayout) headerView.findViewById(R.id.relative_layout_step_chart);
        stepChart = (StepDayBarChart) headerView.findViewById(R.id.stepDayChart);
        stepChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only the first bar selection after each onResume is reported.
                if (!chartClicked) {
                    addEventReport("eqstep_chartrectangle_click");
                    chartClicked = true;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chartXLabelLayout = headerView.findViewById(R.id.rlXlabel);

        equalityExplainText = (TextView) headerView.findViewById(R.id.tvStepEqualityExplain);
        equalityExplainText.setOnClickListener(this);
        recordDetailLayout = headerView.findViewById(R.id.llStepRecordDetail);

        deviceRecordHeader = (TextView) headerView.findViewById(R.id.tvDevice);
        mobileRecordHeader = (TextView) headerView.findViewById(R.id.tvMobile);
        // The starting header text follows the connection snapshot. bindMobileRow or
        // bindActivityRow may later overwrite this same tvMobile view.
        if (isDeviceConnected) {
            mobileRecordHeader.setText(R.string.step_mobile_record_text);
        } else {
            mobileRecordHeader.setText(R.string.step_mobile_source_record);
        }

        mobileRecordContainer = headerView.findViewById(R.id.llMobileRecord);
        deviceValueText = (TextView) headerView.findViewById(R.id.tvDeviceRecord);
        mobileValueText = (TextView) headerView.findViewById(R.id.tvMobileRecord);
        equalityValueText = (TextView) headerView.findViewById(R.id.tvEqualityRecord);

        activityStepText = (TextView) headerView.findViewById(R.id.tvActivityStep);

        stepTipLayout = headerView.findViewById(R.id.llStepTip);
        String pedometer = getStringById(R.string.pedometer);
        totalStepText = (TextView) headerView.findViewById(R.id.tvTotalStep);
        targetReachIcon = (ImageView) headerView.findViewById(R.id.ivTargetReach);

        passiveLayout = (LinearLayout) headerView.findViewById(R.id.step_passive_layout);
        passiveText = (TextView) headerView.findViewById(R.id.passive_text);
        dividerView = headerView.findViewById(R.id.stepViewDivider);

        comboLayout = (RelativeLayout) headerView.findViewById(R.id.combo_rl);
        headDataLayout = headerView.findViewById(R.id.head_data_layout);
        comboText = (TextView) headerView.findViewById(R.id.combos);
        comboTipsText = (TextView) headerView.findViewById(R.id.combo_tips);
        // Placeholders stay until updateCombo delivers a count above 1. For a count of 0 or 1 the
        // combo layout is hidden and these values remain.
        comboTipsText.setText(getString(R.string.step_combo_day0, "--"));
        comboText.setText(getString(R.string.step_combos_0, "--"));

        stepListView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // A click at position 0 is ignored unless the clicked view is a swipe-menu row.
                if (position == 0 && !(view instanceof SwipeMenuLayout)) {
                    return;
                }
                if (sectionAdapter == null) {
                    return;
                }
                List<StepMainSectionAdapter.StepItemSectionInfo> sectionList = sectionAdapter.getSectionCount();
                if (sectionList == null || sectionList.isEmpty()) {
                    return;
                }
                // Guards against a section index outside the adapter's current section list, for
                // example when the sections were replaced between layout and the click.
                if (section < 0 || section > sectionList.size() - 1) {
                    return;
                }
                StepMainSectionAdapter.StepItemSectionInfo sectionInfo = sectionList.get(section);
                List<StepRecordUIModel.StepRecordItemUIModel> data = sectionInfo.getRecordList();
                if (data == null || data.size() == 0) {
                    return;
                }

                StepRecordUIModel.StepRecordItemUIModel item = data.get(position);
                if (item == null) {
                    return;
                }
                addEventReport("step_history_list_click");
                Intent intent = new Intent(mContext, StepItemActivity.class);
                // Opens the day detail with the record's measurement time. The StepState that
                // buildModel matched to the record is added only when one was found.
                intent.putExtra("MEASUREMENT_DATE", item.getMeasurementTime());
                if (item.getStepState() != null) {
                    intent.putExtra("STEP_STATE", item.getStepState());
                }
                startActivity(intent);
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {
            }
        });
        // The header is added here, before initViews calls setAdapter. Pinning is turned off so
        // section headers scroll with the content.
        stepListView.addHeaderView(headerView);
        stepListView.setShouldPin(false);

        equalityTitleText = (TextView) headerView.findViewById(R.id.tvStepEquality);
        // llEqualityRecord is also held as equalityRecordLayout, so visibility set here can be
        // changed later by updateRecordRows. INVISIBLE keeps the row's space when equality steps
        // are off.
        equalityLayout = headerView.findViewById(R.id.llEqualityRecord);
        if (equalityOpen) {
            equalityTitleText.setText(getStringById(R.string.equality_step));
            equalityExplainText.setVisibility(View.VISIBLE);
            equalityLayout.setVisibility(View.VISIBLE);
        } else {
            equalityTitleText.setText(getStringById(R.string.step_item));
            equalityExplainText.setVisibility(View.GONE);
            equalityLayout.setVisibility(View.INVISIBLE);
        }
        activityIconView = (ImageView) headerView.findViewById(R.id.ivActivityStepIcon);


        // These fields alias views already found above: llMobileRecord, tvDevice, tvMobile and the
        // record texts. A write through either field changes the same view.
        deviceRecordLayout = headerView.findViewById(R.id.llDeviceRecord);
        mobileRecordLayout = headerView.findViewById(R.id.llMobileRecord);
        equalityRecordLayout = headerView.findViewById(R.id.llEqualityRecord);
        deviceTitleText = (TextView) headerView.findViewById(R.id.tvDevice);
        mobileTitleText = (TextView) headerView.findViewById(R.id.tvMobile);
        activityTitleText = (TextView) headerView.findViewById(R.id.tvActivityStep);
        deviceRecordText = (TextView) headerView.findViewById(R.id.tvDeviceRecord);
        mobileRecordText = (TextView) headerView.findViewById(R.id.tvMobileRecord);
        equalityRecordText = (TextView) headerView.findViewById(R.id.tvEqualityRecord);
        deviceStepIcon = (ImageView) headerView.findViewById(R.id.ivDeviceStepIcon);
        mobileStepIcon = (ImageView) headerView.findViewById(R.id.ivMobileStepIcon);
        activityStepIcon = (ImageView) headerView.findViewById(R.id.ivActivityStepIcon);
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        moreIcon = (ImageView) findViewById(R.id.iv_more_step);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoDataLayout);
        firstUseImage = (ImageView) findViewById(R.id.iv_first_use);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Pads the custom title bar by the status bar height, since the shared header is hidden in
        // initHeader.
        ViewUtils.applyStatusBarPadding(this, titleLayout);
        titleText = (TextView) titleLayout.findViewById(R.id.tv_title);
        if (equalityOpen) {
            titleText.setText(R.string.equality_step);
        } else {
            titleText.setText(R.string.step_item);
        }
        stepListView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        // The activity receives load-more events. Pull-to-refresh is disabled, and pulling up
        // loads older history through onLoadMore.
        stepListView.setXListViewListener(this);
        stepListView.setPullRefreshEnable(false);
        stepListView.setPullLoadEnable(true);
        stepListView.setDivider(null);
        stepListView.setDividerHeight(0);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        // Must run after stepListView is assigned, because the header is inflated against it and
        // the item click listener is set on it.
        initHeaderView();
        adjustFirstUseHeight();
        setupViewsExtra();
        // The adapter starts with no sections. They are filled by the history callbacks through
        // setSectionData.
        sectionAdapter = new StepMainSectionAdapter(mContext);
        stepListView.setAdapter(sectionAdapter);
    }


    /**
     * Sizes the first-use image to 40% of the screen height minus a 44dp title bar. For example,
     * with a 2000px screen at density 3: 2000 × 0.4 = 800, 44dp = 132px, so the height is 668px.
     */
    private void adjustFirstUseHeight() {
        double screenHeight = (float) DisplayUtils.getScreenHeight(this);
        // 40% of the screen height minus the 44dp title bar
        int height = (int) (screenHeight * 0.4) - DisplayUtils.dpToPx(mContext, 44.0F);
        ViewGroup.LayoutParams layoutParams = firstUseImage.getLayoutParams();
        layoutParams.height = height;
        firstUseImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for three views: back, the history entry icon and the
        // equivalent-step explain text.
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_more_step) {
            addEventReport("stepcuont_entry_click");
            Intent intent = new Intent(mContext, StepHistoryActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.tvStepEqualityExplain) {
            // helpEnabled reflects the last bindActivityRow call. A greyed activity row sends the
            // user to the help page, and otherwise the local explain dialog opens.
            if (helpEnabled) {
                openHelp();
            } else {
                openEquivalentExplain();
            }
        }

    }

    private void openEquivalentExplain() {
        StepEquivalentHelper.showHelp(this);
    }

    /**
     * 获取历史分组数据
     */
    private void loadHistoryGroups() {
        // The grouped history arrives in this activity's onPedometerRecordsQueried, which merges
        // it into recordItems.
        LogicServices.getInstance().getStepManager().getHistoryDataGroupByDay(this);
    }


    /**
     * Loads older history when the list is pulled up. A non-zero saved start time that is not
     * after the saved end time counts as history fully synced, so only the no-data footer message
     * is shown. Otherwise, for example with start 0, another batch is synced from the start time
     * and the grouped history is queried again and shown.
     */
    @Override
    public void onLoadMore() {
        long startTime = PreferenceUtils.getHistoryStartTime();
        long endTime = PreferenceUtils.getHistoryEndTime();
        if (startTime != 0 && startTime <= endTime) {
            //历史同步结束
            stepListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String msg = CalroviaApplication.getInstance().getString(R.string.weight_no_data);
                    showNoDataTip(msg, true);
                }
            }, 500L);
        } else {
            // Syncs history for the logged-in user starting from the saved start time. Only after
            // that sync succeeds is the local grouped history queried again.
            LogicServices.getInstance().getStepManager().syncHistoryStepByDay(CalroviaApplication.getLoginUserId2(), startTime, new HourlyPedometerRecordsListener() {
                @Override
                public void onQueryPedometerRecordsHourlySuccess(final NewStepRecode recode) {
                    //获取历史分组数据
                    LogicServices.getInstance().getStepManager().getHistoryDataGroupByDay(new PedometerRecordsListener() {
                        @Override
                        public void onPedometerRecordsQueried(Date startDate, Date endDate, NewStepRecode newRecord) {
                            if (newRecord == null) {
                                return;
                            }

                            if (!isFinishing()) {
                                if (newRecord.getList() != null) {
                                    hasMobileData = true;
                                    StepRecordUIModel stepRecordUIModel = buildModel(newRecord);
                                    if (stepRecordUIModel != null) {
                                        List<StepRecordUIModel.StepRecordItemUIModel> allList = stepRecordUIModel.getStepRecordItemList();
                                        // An empty list leaves the current sections in place. The
                                        // footer is still cleared below.
                                        if (allList != null && allList.size() != 0) {
                                            recordItems = allList;
                                            //按周分组
                                            List<StepMainSectionAdapter.StepItemSectionInfo> sectionInfos = groupByWeek(allList);
                                            sectionAdapter.setSectionData(sectionInfos);
                                        }
                                    }
                                    // An empty message ends the load-more state with the list left
                                    // enabled.
                                    showNoDataTip("", true);
                                } else {
                                    hasMobileData = false;
                                    String msg = CalroviaApplication.getInstance().getString(R.string.weight_no_data);
                                    showNoDataTip(msg, true);
                                }
                            }
                        }

                        @Override
                        public void onPedometerRecordsFailed(String error, int reason) {

                        }
                    });
                }

                @Override
                public void onQueryPedometerRecordsHourlyFailed(String s, int i) {
                    // The failure message from the sync is passed to the footer along with false
                    // for isListviewEnable.
                    showNoDataTip(s, false);
                }
            });

        }
    }

    /**
     * Does nothing unless the list is in its load-more state. This lets the initial history
     * callback call it without touching the footer.
     */
    public void showNoDataTip(String msg, boolean isListviewEnable) {
        if (stepListView.isLoadingMore()) {
            stepListView.showLoadMoreResult(msg, isListviewEnable);
        }
    }


    @Override
    public void onQueryPedometerRecordsHourlySuccess(NewStepRecode recode) {
        if (recode == null) {
            return;
        }
        if (recode.getList() != null && !recode.getList().isEmpty()) {
            return;
        }
    }

    @Override
    public void onQueryPedometerRecordsHourlyFailed(String s, int i) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called by the step manager for the observer registered in initData. It reloads only the day
     * total, which re-runs onStepTotalReceived. The history list is not requeried here.
     */
    @Override
    public void onStepRecordChanged() {
        setupDataObservers();
        //刷新首页
        loadTodayRecord();
    }

    /**
     * Buckets items by the formatted start date of their week, sums each week's steps and returns
     * the sections newest first. Null or empty input returns null, and callers check for that.
     * Items whose time is empty or cannot be parsed are dropped. For example, a Wednesday record
     * of 3000 steps and a Friday record with a null step count fall in the same week, which totals
     * 3000.
     */
    private List<StepMainSectionAdapter.StepItemSectionInfo> groupByWeek(List<StepRecordUIModel.StepRecordItemUIModel> modelList) {
        if (modelList == null || modelList.size() == 0) {
            return null;
        }
        // Works on a copy, so the caller's list, such as recordItems, is only read.
        List<StepRecordUIModel.StepRecordItemUIModel> allList = new ArrayList<>();
        allList.addAll(modelList);
        List<StepMainSectionAdapter.StepItemSectionInfo> sectionInfoList = new ArrayList<>();
        HashMap<String, List<StepRecordUIModel.StepRecordItemUIModel>> map = new HashMap<>();
        for (int i = 0, length = allList.size(); i < length; i++) {
            StepRecordUIModel.StepRecordItemUIModel item = allList.get(i);
            String measureTime = item.getMeasurementTime();
            if (TextUtils.isEmpty(measureTime)) {
                continue;
            }
            Date measureDate = DateUtils2.parseDate(measureTime);
            if (measureDate == null) {
                continue;
            }
            // Two dates in the same week format to the same start-of-week string, and that string
            // is the bucket key. It is parsed back into a Date when the section is built.
            String weekDay = DateUtils2.formatDate(DateUtils2.getWeekStart(measureDate));
            List<StepRecordUIModel.StepRecordItemUIModel> dayGroup = map.get(weekDay);
            if (dayGroup == null) {
                dayGroup = new ArrayList<StepRecordUIModel.StepRecordItemUIModel>();
                map.put(weekDay, dayGroup);
            }
            dayGroup.add(item);
        }
        //遍历map构造对象
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String dayWeek = (String) entry.getKey();
            List<StepRecordUIModel.StepRecordItemUIModel> entryList = (List<StepRecordUIModel.StepRecordItemUIModel>) entry.getValue();
            StepMainSectionAdapter.StepItemSectionInfo sectionInfo = new StepMainSectionAdapter.StepItemSectionInfo();
            // The key is parsed back into a Date for display and for sorting. A HashMap has no
            // order, so the sort below fixes the section order.
            Date measureTime = DateUtils2.parseDate(dayWeek);
            sectionInfo.setStartWeekDate(measureTime);
            String showDate = DateUtils.getDisplayDate(mContext, measureTime);
            sectionInfo.setShowDate(showDate);
            sectionInfo.setRecordList(entryList);

            int weekStepCount = 0;
            // Records or step counts that are null add nothing to the weekly total.
            for (StepRecordUIModel.StepRecordItemUIModel item : entryList) {
                if (item.getStepRecord() != null && item.getStepRecord().getStep() != null) {
                    weekStepCount += item.getStepRecord().getStep();
                }
            }
            sectionInfo.setTotalWeekStep(weekStepCount);
            sectionInfoList.add(sectionInfo);
        }
        //排序
        Collections.sort(sectionInfoList, new Comparator<StepMainSectionAdapter.StepItemSectionInfo>() {
            @Override
            public int compare(StepMainSectionAdapter.StepItemSectionInfo lhs, StepMainSectionAdapter.StepItemSectionInfo rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                Date lhsDate = lhs.getStartWeekDate();
                Date rhsDate = rhs.getStartWeekDate();
                if (lhsDate == null || rhsDate == null) {
                    return 0;
                }
                if (lhsDate.before(rhsDate)) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
        return sectionInfoList;
    }


    /**
     * Shows an inactivity banner when the record's measurement time is more than 3 days in the
     * past. A null record hides the banner. A null time string returns without changing anything.
     * A time that cannot be parsed leaves days at 0, which hides the banner. For example, 5 days
     * sets DurationLevel to 5, and the banner shows the string that matches its level.
     */
    private void updatePassiveTip(StepRecord todayRecord) {
        if (todayRecord == null) {
            passiveLayout.setVisibility(View.GONE);
            return;
        }
        String updateTimeStr = todayRecord.getMeasurementTime();
        if (updateTimeStr == null) {
            return;
        }
        int days = 0;

        Date lastUpdateDate = DateUtils2.parseDate(updateTimeStr);
        if (lastUpdateDate != null) {
            Date now = new Date();
            days = DateUtils2.getDaysBetween(lastUpdateDate, now);
        }
        // A measurement time in the future would give negative days, so it is clamped to 0 and
        // counts as recent.
        days = Math.max(0, days);
        if (days > 3) {
            passiveLayout.setVisibility(View.VISIBLE);
            // The divider and the banner are shown alternately: the divider is hidden while the
            // banner is visible.
            dividerView.setVisibility(View.GONE);
            DurationLevel durationLevel = new DurationLevel();
            durationLevel.setDays(days);
            // If the level is not 1, 2 or 3, the banner is made visible but its text is not set
            // here.
            if (durationLevel.level == 1) {
                String word = String.format(mContext.getResources().getString(R.string.step_pe1), durationLevel.getDays());
                passiveText.setText(word);
            } else if (durationLevel.level == 2) {
                String word = String.format(mContext.getResources().getString(R.string.step_pe2), durationLevel.getDays());
                passiveText.setText(word);
            } else if (durationLevel.level == 3) {
                String word = String.format(mContext.getResources().getString(R.string.step_pe3), durationLevel.getDays());
                passiveText.setText(word);
            }
        } else {
            dividerView.setVisibility(View.VISIBLE);
            passiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Result of the first history query started by loadHistoryGroups. New items are merged into
     * recordItems, regrouped by week and shown. The first item's record drives the inactivity
     * banner. The method then chooses the first-use layout or the data layout.
     */
    @Override
    public void onPedometerRecordsQueried(Date from, Date to, NewStepRecode newRecord) {
        //销毁
        if (destroyed) {
            return;
        }
        if (!isFinishing()) {
            List<StepRecordUIModel.StepRecordItemUIModel> allList = null;
            if (newRecord != null) {
                //首页的列表
                StepRecordUIModel stepRecordUIModel = buildModel(newRecord);
                if (stepRecordUIModel != null) {
                    allList = stepRecordUIModel.getStepRecordItemList();
                }
                if (allList != null) {
                    StepRecord recordSection = allList.get(0).getStepRecord();
                    if (recordSection != null) {
                        updatePassiveTip(recordSection);
                    }
                    if (recordItems == null) {
                        recordItems = new ArrayList<>();
                    }
                    for (StepRecordUIModel.StepRecordItemUIModel value : allList) {
                        // Skips items the list already contains, as judged by the item model's
                        // equals, so repeated deliveries do not duplicate rows.
                        if (!recordItems.contains(value)) {
                            recordItems.add(value);
                        }
                    }
                    // The whole merged list is regrouped, so new items join existing weeks and
                    // change their totals.
                    List<StepMainSectionAdapter.StepItemSectionInfo> sectionInfoList = groupByWeek(recordItems);
                    if (sectionInfoList != null && sectionInfoList.size() != 0) {
                        sectionAdapter.setSectionData(sectionInfoList);
                    }
                    showNoDataTip("", true);
                }
            } else {
                // A null result hides the statistics area and puts the no-data message in the
                // footer, if a load-more is running.
                hasMobileData = false;
                layout_statistics.setVisibility(View.GONE);
                String msg = CalroviaApplication.getInstance().getString(R.string.weight_no_data);
                showNoDataTip(msg, true);
            }
            // Uses hasStepData as it stands when this callback runs. onStepTotalReceived is
            // asynchronous too, so if this result arrives first hasStepData is still false. The
            // first-use layout also turns off loading more.
            if (!hasStepData && !hasMobileData) {
                stepListView.setPullLoadEnable(false);
                noDataLayout.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.step_first_use_bg_color));
            } else {
                titleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.step_no_data_bg_color_start));
                noDataLayout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.VISIBLE);
                if (hasStepData) {
                    headDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The error text reaches the footer only while a load-more is in progress.
     */
    @Override
    public void onPedometerRecordsFailed(String error, int reason) {
        showNoDataTip(error, false);
    }

    /**
     * Refreshes the header from the day's totals. hasStepData is false only when the device,
     * mobile and equivalent counts are all 0; for example, 0, 1200 and 0 makes it true and sets
     * the title colour. The header values, the banner from the device record, the combo, the goal
     * icon and the chart follow in that order.
     */
    @Override
    public void onStepTotalReceived(StepTotalRecord totalData) {
        if (totalData == null) {
            return;
        }
        if (totalData.getDayMamboStep() == 0 && totalData.getDayMobileStep() == 0 && totalData.getDayEquivalentStep() == 0) {
            hasStepData = false;
        } else {
            hasStepData = true;
            titleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.step_no_data_bg_color_start));
        }
        updateTotal(totalData);
        StepRecord todayRecord = totalData.getMamboRecord();
        updatePassiveTip(todayRecord);
        updateCombo();

        // The goal threshold is the helper's step length truncated to an int. For example, with
        // 8000.7 the threshold is 8000, so an equivalent count of 8000 shows the goal-reached icon
        // and 7999 hides it.
        int floatStepLength = (int) StepEquivalentHelper.getStepLength();
        int equality = totalData.getDayEquivalentStep();
        if (equality >= floatStepLength) {
            targetReachIcon.setVisibility(View.VISIBLE);
        } else {
            targetReachIcon.setVisibility(View.GONE);
        }
        showChartData(totalData);
    }

    /**
     * Loads the combo count asynchronously and stores it. Counts above 1 show the combo layout
     * with the count in both texts, for example "5"; 0 or 1 hides it.
     */
    public void updateCombo() {
        // Fully qualified because the unqualified name StepEquivalentHelper in this file resolves
        // to a same-named class in this package, which the explain dialog and step length use.
        gz.calrovia.weidong.utils.StepEquivalentHelper.loadStepEquivalent(new IntValueListener() {
            @Override
            public void onStepValueReceived(int comboCount) {
                StepEquivalentMainActivity.this.comboCount = comboCount;
                if (comboCount > 1) {
                    comboLayout.setVisibility(View.VISIBLE);
                    comboText.setText(String.format(getString(R.string.combo), comboCount));
                    comboTipsText.setText(String.format(getString(R.string.step_combo_day0), String.valueOf(StepEquivalentMainActivity.this.comboCount)));
                } else {
                    comboLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateMamboSource(StepTotalRecord totalData) {
        if (totalData == null) {
            return;
        }
        if (totalData.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = totalData.getMamboRecord();
        if (mamboRecord == null) {
            return;
        }
        if (mamboRecord.getStep() == null) {
            return;
        }
        Date date = totalData.getDate();
        int mobileStepCount = totalData.getDayMobileStep();
        int mamboStepCount = totalData.getDayMamboStep();
        int activityEquivalentStep = totalData.getDayActivityEquivalentStep();
        int equivalentStep = totalData.getDayEquivalentStep();

        StepRecord stepRecord;
        String recordMsg;
        if (mamboStepCount == 0 && mobileStepCount != 0) {
            stepRecord = totalData.getMobileRecord();
            float calories = 0.0f;
            float distance = 0.0f;
            if (stepRecord != null) {
                if (stepRecord.getCalories() != null) {
                    calories = stepRecord.getCalories().floatValue();
                }
                if (stepRecord.getDistance() != null) {
                    distance = stepRecord.getDistance().floatValue();
                }

            }
            recordMsg = getStringById(R.string.mobile);
        } else {
            stepRecord = mamboRecord;
            float calories = 0f;
            float distance = 0f;
            if (stepRecord != null) {
                if (stepRecord.getCalories() != null) {
                    calories = stepRecord.getCalories().floatValue();
                }
                if (stepRecord.getDistance() != null) {
                    distance = stepRecord.getDistance().floatValue();
                }
            }
            recordMsg = getStringById(R.string.pedometer);
        }
    }

    /**
     * Fills the three record slots below the total. For today, if equality steps and mobile steps
     * are both off, the detail block is hidden and the method returns. For other dates that check
     * is skipped. The connection snapshot and the mobile count decide which rows go into which
     * slots, so one slot view can show device, mobile or activity content.
     */
    private void updateRecordRows(StepTotalRecord totalData) {
        if (totalData == null) {
            return;
        }
        if (totalData.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = totalData.getMamboRecord();
        if (mamboRecord == null) {
            return;
        }
        if (mamboRecord.getStep() == null) {
            return;
        }
        Date date = totalData.getDate();
        boolean isToday = DateUtils2.isSameDay(date, new Date());
        if (isToday) {
            if (equalityOpen || mobileStepOpen) {
                recordDetailLayout.setVisibility(View.VISIBLE);
            } else {
                recordDetailLayout.setVisibility(View.GONE);
                return;
            }
        }
        int mobileStepCount = totalData.getDayMobileStep();
        int mamboStepCount = totalData.getDayMamboStep();
        int activityStepCount = totalData.getDayActivityEquivalentStep();
        int equivalentStep = totalData.getDayEquivalentStep();
        // Connected with mobile on, or with mobile off but a non-zero mobile count: device, mobile
        // and activity rows. Connected with mobile off and a mobile count of 0: device, then
        // activity in the middle slot, and the third slot is hidden.
        if (isDeviceConnected) {
            if (mobileStepOpen) {
                deviceRecordLayout.setVisibility(View.VISIBLE);
                mobileRecordLayout.setVisibility(View.VISIBLE);
                equalityRecordLayout.setVisibility(View.VISIBLE);
                bindDeviceRow(date, mamboStepCount, deviceRecordLayout, deviceTitleText, deviceRecordText, deviceStepIcon);
                bindMobileRow(date, mobileStepCount, true, mobileRecordLayout, mobileTitleText, mobileRecordText, mobileStepIcon);
                bindActivityRow(date, activityStepCount, equalityRecordLayout, activityTitleText, equalityRecordText, activityStepIcon);
            } else {

                if (mobileStepCount == 0) {
                    deviceRecordLayout.setVisibility(View.VISIBLE);
                    mobileRecordLayout.setVisibility(View.VISIBLE);
                    equalityRecordLayout.setVisibility(View.INVISIBLE);
                    bindDeviceRow(date, mamboStepCount, deviceRecordLayout, deviceTitleText, deviceRecordText, deviceStepIcon);
                    bindActivityRow(date, activityStepCount, mobileRecordLayout, mobileTitleText, mobileRecordText, mobileStepIcon);
                } else {
                    deviceRecordLayout.setVisibility(View.VISIBLE);
                    mobileRecordLayout.setVisibility(View.VISIBLE);
                    equalityRecordLayout.setVisibility(View.VISIBLE);
                    bindDeviceRow(date, mamboStepCount, deviceRecordLayout, deviceTitleText, deviceRecordText, deviceStepIcon);
                    bindMobileRow(date, mobileStepCount, true, mobileRecordLayout, mobileTitleText, mobileRecordText, mobileStepIcon);
                    bindActivityRow(date, activityStepCount, equalityRecordLayout, activityTitleText, equalityRecordText, activityStepIcon);
                }
            }
        } else {
            // Disconnected: the phone's own count goes in the first slot under the mobile-source
            // title, and the activity row goes in the middle slot.
            deviceRecordLayout.setVisibility(View.VISIBLE);
            mobileRecordLayout.setVisibility(View.VISIBLE);
            equalityRecordLayout.setVisibility(View.INVISIBLE);
            bindMobileRow(date, mobileStepCount, false, deviceRecordLayout, deviceTitleText, deviceRecordText, deviceStepIcon);
            bindActivityRow(date, activityStepCount, mobileRecordLayout, mobileTitleText, mobileRecordText, mobileStepIcon);
        }
        // bindActivityRow can make its slot INVISIBLE. For example, disconnected with equality off
        // and 0 activity steps leaves both lower slots hidden, so the whole detail block is
        // hidden.
        if (mobileRecordLayout.getVisibility() != View.VISIBLE && equalityRecordLayout.getVisibility() != View.VISIBLE) {
            recordDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a date, a device record and its step value. Otherwise it returns and leaves the
     * header as it was. When the activity, device and mobile counts are all 0 the data block is
     * hidden. Otherwise the shown total is the equivalent step count, not a sum of the sources.
     */
    private void updateTotal(StepTotalRecord totalRecord) {
        if (totalRecord == null) {
            return;
        }
        if (totalRecord.getDate() == null) {
            return;
        }
        StepRecord mamboRecord = totalRecord.getMamboRecord();
        if (mamboRecord == null) {
            return;
        }
        if (mamboRecord.getStep() == null) {
            return;
        }
        int mobileStepCount = totalRecord.getDayMobileStep();
        int mamboStepCount = totalRecord.getDayMamboStep();
        int activityEquivalentStep = totalRecord.getDayActivityEquivalentStep();
        int equivalentStep = totalRecord.getDayEquivalentStep();
        if (activityEquivalentStep == 0 && mamboStepCount == 0 && mobileStepCount == 0) {
            headDataLayout.setVisibility(View.GONE);
            return;
        }
        headDataLayout.setVisibility(View.VISIBLE);
        totalStepText.setText(String.valueOf(equivalentStep));
        updateMamboSource(totalRecord);
        updateRecordRows(totalRecord);
    }

    /**
     * Resets the title, colours and icon and clears any click listener. A slot that was bound
     * earlier as a greyed help row stops opening help once it shows device data.
     */
    private void bindDeviceRow(Date date, int step, View layout, TextView titleText, TextView recordText, ImageView iconView) {
        if (date == null) {
            return;
        }
        titleText.setText(R.string.step_device_record_text);
        titleText.setTextColor(getColorById(R.color.normal_text_color));
        recordText.setTextColor(getColorById(R.color.normal_text_color));
        iconView.setImageResource(R.drawable.shape_step_device_rect);
        layout.setOnClickListener(null);
        recordText.setText(String.valueOf(step));
    }

    /**
     * isOpen picks the title text and also tells the chart whether mobile steps are added in. The
     * disconnected layout passes false.
     */
    private void bindMobileRow(Date date, int step, boolean isOpen, View layout, TextView titleText, TextView recordText, ImageView iconView) {
        if (date == null) {
            return;
        }
        if (isOpen) {
            titleText.setText(R.string.step_mobile_record_text);
        } else {
            titleText.setText(R.string.step_mobile_source_record);
        }
        if (stepChart != null){
            stepChart.setMobileAdd(isOpen);
        }
        titleText.setTextColor(getColorById(R.color.normal_text_color));
        recordText.setTextColor(getColorById(R.color.normal_text_color));
        iconView.setImageResource(R.drawable.shape_step_mobile_rect);
        layout.setOnClickListener(null);
        recordText.setText(String.valueOf(step));

    }

    /**
     * Sets statusFlag from the equality setting, the active device's online state and the step
     * count. 0 shows a normal row. 1 (equality on, no online device, 0 steps) greys the row, adds
     * a question icon and opens help on click. 3 (equality off, 0 steps) hides the slot.
     * helpEnabled changes only for flags 0 and 1.
     */
    private void bindActivityRow(Date date, int step, View layout, TextView titleText, TextView recordText, ImageView iconView) {
        if (date == null) {
            return;
        }
        titleText.setText(R.string.step_activity_record_text);
        recordText.setText(String.valueOf(step));
        int statusFlag = 0;
        // 设备未连接的情况需要构建蒙层
        Device device = BleDeviceManager.getInstance().getActiveDevice(
                CalroviaApplication.getLoginUserId2());
        boolean online = false;
        if (device != null) {
            online = BleDeviceManager.isOnlineDevice(device);
        }
        if (equalityOpen) {
            if (!online && step == 0) {
                statusFlag = 1;
            }
        } else {
            if (step == 0) {
                statusFlag = 3;
            }
        }

        if (statusFlag == 0) {
            titleText.setTextColor(getColorById(R.color.normal_text_color));
            recordText.setTextColor(getColorById(R.color.normal_text_color));
            iconView.setImageResource(R.drawable.shape_step_equality_rect);
            layout.setOnClickListener(null);
            helpEnabled = false;
        } else if (statusFlag == 1) {
            titleText.setTextColor(getColorById(R.color.main_tab_normal));
            recordText.setTextColor(0xffc2c2c2);
            iconView.setImageResource(R.mipmap.ic_question);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHelp();
                }
            });
            helpEnabled = true;
        } else {
            // The slot is hidden here but not shown again here. Callers set each slot's visibility
            // before binding, which restores it on the next update.
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports the help click and then opens the help web page through a jump action that carries
     * the URL. It returns silently when there is no context.
     */
    private void openHelp() {
        if (mContext == null) {
            return;
        }
        addEventReport("exerciseeq_help_click");
        String url = WebUrls.shoppingGuideUrl;
        JumpAction action = new JumpAction("", mContext);
        action.putParam("url", (Object) url);
        JumpActionManager.getInstance().execute(action);
    }

    /**
     * Wraps each StepRecord in an item model. Records whose active value is 1 also get the first
     * StepState with the same user and day. Callers check newRecord for null before calling. As
     * side effects, a non-empty list sets hasMobileData, shows the statistics area and appends the
     * items to allRecords. An empty list gives a model with no item list.
     */
    public StepRecordUIModel buildModel(NewStepRecode newRecord) {
        StepRecordUIModel uiModel = new StepRecordUIModel();
        List<StepRecord> stepRecordList = newRecord.getList();
        List<StepState> supportList = newRecord.getStateList();

        if (stepRecordList != null && !stepRecordList.isEmpty()) {

            hasMobileData = true;
            layout_statistics.setVisibility(View.VISIBLE);
            List<StepRecordUIModel.StepRecordItemUIModel> stepRecords = new ArrayList<>();
            for (StepRecord record : stepRecordList) {
                StepState supportTips = null;
                if (record.getActive().intValue() == 1) {
                    if (supportList != null) {
                        for (StepState st : supportList) {
                            if (st != null && record.getUserId() != null && record.getDayMeasurementTime() != null) {
                                // The record's user id is a string and the state's id is converted
                                // with String.valueOf. For example, state id 42 matches the record
                                // user id "42".
                                boolean sameUser = record.getUserId().equals(
                                        String.valueOf(st.getUserId()));
                                // Matches the day by exact string equality between the record's
                                // day time and the state's time, so both must use the same format.
                                boolean sameDay = (record.getDayMeasurementTime()).equals(st.getMeasurementTime());
                                if (sameUser && sameDay) {
                                    supportTips = st;
                                    break;
                                }
                            }

                        }
                    }
                }
                StepRecordUIModel.StepRecordItemUIModel recordItemUIModel = new StepRecordUIModel.StepRecordItemUIModel();
                recordItemUIModel.setStepRecord(record);
                recordItemUIModel.setStepState(supportTips);
                stepRecords.add(recordItemUIModel);
            }
            uiModel.setStepRecordItemList(stepRecords);
        }
        if (uiModel.getStepRecordItemList() != null) {
            allRecords.addAll(uiModel.getStepRecordItemList());
        }
        return uiModel;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each new visit may report one more chart click.
        chartClicked = false;
        //open event 在onResume方法中调用
        LogicServices.getInstance().getEventReportManager().addBeginTimeEvent("step_secondpage_time", System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //出现 pause路由时调用
        LogicServices.getInstance().getEventReportManager().addPauseTime("step_secondpage_time", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getEventReportManager().addEndTimeEvent("step_secondpage_time");
        // Set after the base teardown. History results that arrive after this point are ignored in
        // onPedometerRecordsQueried.
        destroyed = true;
        // Removes the observer added in initData, so the manager no longer calls
        // onStepRecordChanged on the finished activity.
        LogicServices.getInstance().getStepManager().removeStepRecordObserver(this);
    }


}
