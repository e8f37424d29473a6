/*
 * Shows one week of an aerobic training plan: a weekly progress ring against a 150-minute goal, a
 * seven-day bar chart of effective exercise minutes, and, for the selected day, its heart-rate
 * sessions and its feeling record. The week object comes from the host activity by the index
 * passed in the arguments. initViews2 starts the load. The manager's heart-record and feel-record
 * callbacks fill the week's per-day sparse arrays. The selected day (selectedDayIndex and dayDate)
 * then drives the list, the time labels and the feel panel. Chart taps, day-label taps and
 * refreshData reuse the cached week data once it is marked as set. A one-time feel guide popup is
 * gated by layout readiness, an external suppress flag and a stored flag.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.FeelListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramUploadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.AerobicTimeChart;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.AerobicsplanGuideLayout;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.BubbleDrawable;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.BubbleTextView;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.ScrollXListView;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.MainProgressCircleView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 训练计划，一周页面
 */
public class AerobicPlanWeekFragment extends BaseFragment implements FeelListCallback, HeartRecordListCallback, ProgramUploadCallback {

    /**
     * Config key for the one-time feel guide; showFeelGuide writes 1 under it before showing, so
     * later calls return early.
     */
    private static final String firstEnterKey = AerobicPlanWeekFragment.class.getSimpleName() + "_isFirstEnter";

    private View rootView;

    private TextView tvWeek;//第几周
    private MainProgressCircleView mainCircle;
    private TextView tvSumTime;//当前有效运动总时长
    private TextView tvTargetDesc;//距离目标训练时长
    private TextView tvStepTitle;

    private TextView tvHeartRateTarget; //建议心率
    private ImageView ivTargetStarIcon;//是否达成目标
    private LinearLayout llNeedMore; // 是否需要补充强度
    private TextView tvMidTime;//需要补充强度训练时长
    private LinearLayout llTestAerobic;//测试有氧能力
    private TextView tvTestAerobic;
    private TextView tvWeekLast;
    private TextView tvWeekNext;
    private AppBarLayout appBarLayout;

    private AerobicTimeChart aerobicTimeChart;
    private TextView tvDay1;
    private TextView tvDay2;
    private TextView tvDay3;
    private TextView tvDay4;
    private TextView tvDay5;
    private TextView tvDay6;
    private TextView tvDay7;
    /**
     * Index 0 to 6 here matches selectedDayIndex, the chart entry data and the week's per-day
     * arrays, so the order built in bindViews must follow the week's day order.
     */
    private TextView[] dayTextViews; //日期
    private TextView tvTimeTitle;
    private TextView tvHour;//有效运动时长
    private TextView tvMinutes;
    private TextView tvMinutesHigh;//总运动
    private TextView tvMinutesInvalid;//无效时长

    private ScrollXListView listView;//运动列表
    private HeartRecordAdapter heartRecordAdapter;// 运动列表 适配器

    private View llTired;//感觉记录
    private View llTiredNull; //无感觉记录
    private View llFeel;//感觉记录view
    private ImageView ivTired;
    private ImageView ivRightArrow;
    private TextView tvTired;//感觉类型
    private TextView tvTiredRemark;//感觉备注
    private TextView tvTiredAdd;// 记录感觉


    private boolean showTestAerobic; //是否显示有氧测试

    /**
     * Rows of the selected day; loadHeartRecords clears and refills this same instance rather than
     * replacing it, because it is the list handed to the adapter in bindViews and the item click
     * listener indexes it by position.
     */
    private List<ProgramHeartRecord> heartRecords = new ArrayList<>();//列表数据

    private int weekIndex; //当前周索引
    /**
     * Position 0 to 6 of the selected day within the week; starts at the week's default index and
     * changes when a chart bar is selected.
     */
    private int selectedDayIndex;
    /**
     * Selected day as an int date that toDisplayDate parses with the yyyyMMdd pattern; used as the
     * key into the week's heart and feel sparse arrays.
     */
    private int dayDate; //选中图表条目时间
    private ProgramWeek programWeek; //指定的周对象
    /**
     * Feel record of the selected day, or a fresh unsaved one built by showFeelRecord when the day
     * has none; this is what the edit screen receives in onClick.
     */
    ExerciseFeelRecord feelRecord;

    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");// yyyyMMdd
    SimpleDateFormat dateFormat = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
    /**
     * Set only after onFeelsLoaded sees the empty-feel row visible and its layout pass has run, so
     * showFeelGuide can measure that row.
     */
    private boolean layoutReady = false;  // 是否有layout
    /**
     * Toggled from outside through setGuideSuppressed; while true, scheduleFeelGuide does nothing.
     */
    private boolean suppressGuide = false;  // 是否暂不显示引导

    private static final int MSG_SHOW_GUIDE = 0;
    /**
     * Handles the delayed guide message from scheduleFeelGuide on the main thread, so the popup is
     * built after pending layout work.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_GUIDE:
                    // Compares the week's end with today as produced by TimeUtils.dateToInt; weeks
                    // already over never get the guide.
                    if (programWeek.getEndTime() > TimeUtils.dateToInt(new Date())) { // 本周未结束时才提示
                        showFeelGuide();
                    }
                    break;
            }
        }
    };

    /**
     * The week index travels through the arguments Bundle, so it is still present when the system
     * recreates the fragment; createContentView reads it back.
     */
    public static AerobicPlanWeekFragment newInstance(int weekIndex) {
        AerobicPlanWeekFragment fragment = new AerobicPlanWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("programWeekIndex", weekIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_aerobicplan_main, container, false);
        // Without arguments, weekIndex stays 0 and initViews2 shows the first week of the
        // activity's list.
        if (getArguments() != null) {
            weekIndex = getArguments().getInt("programWeekIndex");
        }
        return rootView;
    }

    /**
     * 刷新当前周数据，已有数据时直接刷新显示，否则读取本地记录
     */
    public void refreshData() {
        // Does nothing before the views are bound, since listView is assigned in bindViews. Once
        // the week is marked set, it redraws the selected day from the cached arrays; otherwise it
        // queries the local store again.
        if (hasActivityAndView() && listView != null) {
            if (programWeek.isSetData()) {
                loadHeartRecords(dayDate);
                loadFeelRecord(dayDate);
                updateSummary();
            } else {
                loadLocalRecords();
            }
        }
    }

    @Override
    public void initViews2() {
        // Reads the shared week object from the host activity by index; the callbacks below write
        // loaded records into it, so other holders of that list see the same data.
        programWeek = getPlanActivity().getProgramWeeks().get(weekIndex);
        dayDate = programWeek.getDefaultTime();
        selectedDayIndex = programWeek.getDefaultIndex();
        showTestAerobic = programWeek.showTestAerobic();
        if (showTestAerobic) {
            llTestAerobic.setVisibility(View.VISIBLE);
        } else {
            llTestAerobic.setVisibility(View.GONE);
        }
        tvWeek.setText(programWeek.getTitle());
        tvWeekLast.setText(programWeek.getLastWeekTitle());
        tvWeekNext.setText(programWeek.getNextWeekTitle());
        // When this holds and the week has no data yet, local records are loaded first and a
        // history sync is also started with this fragment as the ProgramUploadCallback;
        // onUploadComplete then reloads local records.
        if (LogicServices.getInstance().getExerciseProgramManager()
                .isSyncServiceSportData(TimeUtils.parseCompactDate(programWeek.getStartTime())) && !programWeek.isSetData()) {
            // 如果同步历史未完成，提前显示周的空白页
            updateDayLabels();
            loadLocalRecords();
            LogicServices.getInstance().getExerciseProgramManager().syncHistoryProgramSportDataForService(getProgramRecord().getId(), this); // 增加同步历史
        } else {
            loadLocalRecords();
        }
    }

    @Override
    public void bindViews(View view) {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
        tvWeek.setOnClickListener(this);
        tvWeekLast = (TextView) rootView.findViewById(R.id.tv_week_last);
        tvWeekNext = (TextView) rootView.findViewById(R.id.tv_week_next);
        tvWeekLast.setOnClickListener(this);
        tvWeekNext.setOnClickListener(this);
        mainCircle = (MainProgressCircleView) rootView.findViewById(R.id.mainCircle);
        mainCircle.setOnClickListener(this);
        tvSumTime = (TextView) rootView.findViewById(R.id.tv_sum_time);
        tvStepTitle = (TextView) rootView.findViewById(R.id.tvStepTitle);
        tvTargetDesc = (TextView) rootView.findViewById(R.id.tvTargetDesc);
        tvHeartRateTarget = (TextView) rootView.findViewById(R.id.tv_heart_rate_target);
        ivTargetStarIcon = (ImageView) rootView.findViewById(R.id.ivTargetStarIcon);
        llNeedMore = (LinearLayout) rootView.findViewById(R.id.ll_needmore);
        tvMidTime = (TextView) rootView.findViewById(R.id.tv_mid_time);

        aerobicTimeChart = (AerobicTimeChart) rootView.findViewById(R.id.aerobicTimeChart);
        tvDay1 = (TextView) rootView.findViewById(R.id.tv_day1);
        tvDay2 = (TextView) rootView.findViewById(R.id.tv_day2);
        tvDay3 = (TextView) rootView.findViewById(R.id.tv_day3);
        tvDay4 = (TextView) rootView.findViewById(R.id.tv_day4);
        tvDay5 = (TextView) rootView.findViewById(R.id.tv_day5);
        tvDay6 = (TextView) rootView.findViewById(R.id.tv_day6);
        tvDay7 = (TextView) rootView.findViewById(R.id.tv_day7);
        // Collected in day order so the chart listener and updateDayLabels can style a label by
        // index.
        dayTextViews = new TextView[]{tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7};
        tvTimeTitle = (TextView) rootView.findViewById(R.id.tv_time_title);
        tvHour = (TextView) rootView.findViewById(R.id.tv_hour);
        tvMinutes = (TextView) rootView.findViewById(R.id.tv_minutes);
        tvMinutesHigh = (TextView) rootView.findViewById(R.id.tv_minutes_high);
        tvMinutesInvalid = (TextView) rootView.findViewById(R.id.tv_minutes_invalid);

        llFeel = rootView.findViewById(R.id.ll_feel);//感觉记录
        llTired = rootView.findViewById(R.id.ll_tired);//感觉记录
        llTiredNull = rootView.findViewById(R.id.ll_tired_null);
        ivTired = (ImageView) rootView.findViewById(R.id.iv_tired);
        ivRightArrow = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        tvTired = (TextView) rootView.findViewById(R.id.tv_tired);
        tvTiredRemark = (TextView) rootView.findViewById(R.id.tv_tired_remark);
        tvTiredAdd = (TextView) rootView.findViewById(R.id.tv_tired_add);
        tvTiredAdd.setOnClickListener(this);

        llTestAerobic = (LinearLayout) rootView.findViewById(R.id.ll_test_aerobic);//测试有氧能力
        tvTestAerobic = (TextView) rootView.findViewById(R.id.tv_test_aerobic);
        tvTestAerobic.setOnClickListener(this);

        listView = (ScrollXListView) rootView.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // The clicked position indexes heartRecords directly, which matches the adapter rows
        // because the adapter was given that list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProgramHeartRecord programHeartRecord = heartRecords.get(position);
                ProgramHeartActivity.start(activity, getPlanActivity().getProgramRecord(), programWeek.getStageRecord(), programHeartRecord);
            }
        });
        heartRecordAdapter = new HeartRecordAdapter(getContext());
        heartRecordAdapter.setItems(heartRecords);
        listView.setAdapter(heartRecordAdapter);
        // Each bar entry carries its day index as Integer data; non-Integer data and negative
        // indices are ignored. A valid selection restyles the old and new labels, moves the chart
        // indicator and reloads that day.
        aerobicTimeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                Object obj = entry.getData();
                if (obj != null && obj instanceof Integer) {
                    int dateIndex = (int) obj;
                    if (dateIndex < 0) {
                        return;
                    }
                    //之前的
                    dayTextViews[selectedDayIndex].setTextColor(getColor2(R.color.text_gray_color));
                    dayTextViews[selectedDayIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    aerobicTimeChart.setDrawIndicatorIndex((BarEntry) entry);
                    //现在的
                    selectedDayIndex = dateIndex;
                    // The date key for the per-day arrays comes from the week's dayTimes at the
                    // same index, so the list and feel panel follow the tapped bar.
                    dayDate = programWeek.getDayTimes()[dateIndex];
                    dayTextViews[selectedDayIndex].setTextColor(getColor2(R.color.aerobicsplan_blue));
                    dayTextViews[selectedDayIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    loadHeartRecords(dayDate);
                    loadFeelRecord(dayDate);
                    // Per day, the aerobic test entry is shown only for today and only if the week
                    // allows it; initViews2 shows it based on the week alone.
                    if (PlanDateFormats.isToday(dayDate) && showTestAerobic) {
                        llTestAerobic.setVisibility(View.VISIBLE);
                    } else {
                        llTestAerobic.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 读取列表数据
     */
    private void loadLocalRecords() {
        // Both queries are asynchronous; their results arrive in onHeartRecordsLoaded and
        // onFeelsLoaded, which return early if the fragment has lost its activity.
        if (getActivity() == null) {
            return;
        }
        // Both queries use the same program id and the week's start and end dates converted by
        // TimeUtils.parseCompactDate, so heart and feel records cover the same range.
        LogicServices.getInstance().getExerciseProgramManager()
                .getLocalHeartrateListByTime(getProgramRecord().getId(),
                        TimeUtils.parseCompactDate(programWeek.getStartTime()), TimeUtils.parseCompactDate(programWeek.getEndTime()), this);
        LogicServices.getInstance().getExerciseProgramManager()
                .getLocalFeelListByTime(getProgramRecord().getId(),
                        TimeUtils.parseCompactDate(programWeek.getStartTime()), TimeUtils.parseCompactDate(programWeek.getEndTime()), this);
        // Redraws the summary from whatever the week already holds; onHeartRecordsLoaded redraws
        // it again after the totals are recomputed.
        updateSummary();
    }

    public AerobicPlanMainActivity getPlanActivity() {
        return (AerobicPlanMainActivity) getActivity();
    }

    public ExerciseProgramRecord getProgramRecord() {
        return getPlanActivity().getProgramRecord();
    }

    /**
     * 刷新概况
     */
    private void updateSummary() {
        // Progress is the week's minutes over the 150-minute goal, capped at 1: 90 minutes gives
        // 0.6 and 200 minutes gives 1.
        mainCircle.setProgress(Math.min(programWeek.getWeekSumMinute() / 150f, 1));
        tvSumTime.setText(String.valueOf(programWeek.getWeekSumMinute()));
        tvStepTitle.setText(String.format(getString(R.string.aerobicsplan_target), "150"));
        StageRecord stageRecord = programWeek.getStageRecord();
        tvHeartRateTarget.setText(String.format(getString(R.string.aerobicsplan_heartrate_target), stageRecord.getMidHeartrateLow(), stageRecord.getMidHeartrateHig()));
        // At 150 or more minutes the goal counts as reached and the need-more row is hidden. Below
        // that, the shortfall is shown as a float string: 90 minutes shows "60.0".
        if (programWeek.getWeekSumMinute() >= 150f) {
            tvTargetDesc.setText(R.string.aerobicsplan_finish);
            ivTargetStarIcon.setImageResource(R.mipmap.img_reach);
            llNeedMore.setVisibility(View.GONE);
        } else {
            tvTargetDesc.setText(R.string.aerobicsplan_need_more);
            ivTargetStarIcon.setImageResource(R.mipmap.icon_wrong);
            llNeedMore.setVisibility(View.VISIBLE);
            tvMidTime.setText(String.valueOf(150f - programWeek.getWeekSumMinute()));
        }
    }

    private void refreshDayViews() {
        updateDayLabels();

    }

    /**
     * 读取感觉记录
     */
    private void loadFeelRecord(int date) {
        // A day without a feel entry yields null here, which showFeelRecord turns into a fresh
        // record for that day.
        feelRecord = programWeek.getFeelRecordSparseArray().get(date);
        showFeelRecord(feelRecord);
    }

    private boolean isStageActive() {
        // A null week counts as inactive; only stage status 1 counts as active, which decides
        // whether feel records can be opened for editing.
        return programWeek == null ? false : programWeek.getStageRecord().getStatus() == 1;
    }

    /**
     * 显示对应日的感觉记录
     */
    public void showFeelRecord(ExerciseFeelRecord record) {
        if (llFeel == null) {
            return;
        }
        boolean active = isStageActive();
        // The whole feel panel is shown only when the selected day has heart sessions; the
        // no-record branch below may hide it again for an inactive stage.
        if (heartRecords == null || heartRecords.isEmpty()) {
            llFeel.setVisibility(View.GONE);
        } else {
            llFeel.setVisibility(View.VISIBLE);
        }
        feelRecord = record;
        // An existing record shows its icon, type and remark, with a grey placeholder when the
        // remark is empty.
        if (feelRecord != null) {
            llTired.setVisibility(View.VISIBLE);
            llTiredNull.setVisibility(View.GONE);
            ivTired.setImageResource(feelRecord.getFeelingIconSmall());
            tvTired.setText(feelRecord.getFeelingType());
            String remark = feelRecord.getFeeling();
            if (TextUtils.isEmpty(remark)) {
                tvTiredRemark.setText(R.string.aerobicsplan_remark_null);
                tvTiredRemark.setTextColor(0xffb6b6b6);
            } else {
                tvTiredRemark.setText(remark);
                tvTiredRemark.setTextColor(0xff414141);
            }

            // In an active stage, tapping the row goes to onClick and opens the editor. Otherwise
            // the arrow is hidden, the text is greyed and a tap only shows a toast.
            if (active) {
                ivRightArrow.setVisibility(View.VISIBLE);
                llTired.setOnClickListener(this);
                tvTired.setTextColor(0xff414141);
            } else {
                ivRightArrow.setVisibility(View.GONE);
                llTired.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast text is the first three characters of the week title followed
                        // by the R.string.match_status3 text.
                        ToastUtils.showGlobalTipsToast(programWeek.getTitle().substring(0, 3) + getAppString(R.string.match_status3));
                    }
                });
                tvTired.setTextColor(0xffb6b6b6);
                tvTiredRemark.setTextColor(0xffb6b6b6);
            }

        } else {
            llTired.setVisibility(View.GONE);
            if (active) {
                llTiredNull.setVisibility(View.VISIBLE);
            } else {
                // With no record and an inactive stage nothing can be added, so the panel is
                // hidden even if the day has sessions.
                llFeel.setVisibility(View.GONE);
            }
            // The blank record is pre-filled with stage, program, user and the selected day, so
            // the editor opened from tv_tired_add has its keys without further lookups.
            feelRecord = new ExerciseFeelRecord();
            feelRecord.setStageId(programWeek.getStageRecord().getId());
            feelRecord.setProgramId(getProgramRecord().getId());
            feelRecord.setUserId(CalroviaApplication.getLoginUserId2());
            feelRecord.setDateStamp(dayDate);
        }

    }

    /**
     * 读取运动记录
     */
    private void loadHeartRecords(int date) {
        // Rebuilds the selected day's rows from the cached sparse array; a day with no sessions
        // leaves the list empty.
        heartRecords.clear();
        List<ProgramHeartRecord> sortedData = programWeek.getProgramHeartRecordSparseArray().get(date);
        if (sortedData != null) {
            heartRecords.addAll(sortedData);
        }
        // The totals are read by selectedDayIndex, not by date, so callers must update the index
        // and dayDate together, as the chart listener does.
        int validTime = programWeek.getDayExerciseEffective()[selectedDayIndex];
        int invalidTime = programWeek.getDayExerciseInvalid()[selectedDayIndex];
        tvTimeTitle.setText(String.format(getString(R.string.aerobicsplan_time_title), toDisplayDate(dayDate + "")));
        // Effective minutes are split into hours and minutes: 135 becomes "2" and "15". With 20
        // invalid minutes the total shows 155.
        tvHour.setText(String.valueOf(validTime / 60));
        tvMinutes.setText(String.valueOf(validTime % 60));
        tvMinutesInvalid.setText(String.valueOf(invalidTime));
        tvMinutesHigh.setText(String.valueOf(validTime + invalidTime));
        heartRecordAdapter.notifyDataSetChanged();
    }


    /**
     * 格式化显示日期
     *
     * @param dateStr yyyyMMdd
     */
    private String toDisplayDate(String dateStr) {
        try {
            // dayDate is an int joined with "" into the yyyyMMdd string parsed here. On a parse
            // failure the raw string is shown instead.
            Date date = compactDateFormat.parse(dateStr);
            return DateUtils.formatSmartDate(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return dateStr;
    }

    @Override
    public void onClick(View v) {
        // The week arrows pass the neighbouring index to the activity's selectWeek; any bounds
        // handling for the first and last week is up to that method.
        switch (v.getId()) {
            case R.id.tv_week_last:
                getPlanActivity().selectWeek(weekIndex - 1);
                break;
            case R.id.tv_week_next:
                getPlanActivity().selectWeek(weekIndex + 1);
                break;
            case R.id.mainCircle:
            case R.id.tv_week:
                StageRecord stageRecord = programWeek.getStageRecord();
                AerobicsplanGuideLayout guideLayout = new AerobicsplanGuideLayout(activity);
                guideLayout.setupGuidePages(stageRecord.getStage(), stageRecord.getMidHeartrateLow(), stageRecord.getMidHeartrateHig(), false);
                ((ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0)).addView(guideLayout);
                break;
            case R.id.tv_test_aerobic:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2maxprogram_vo2maxtest_click");
                // With an active device for the logged-in user, its model, software and hardware
                // versions are appended as query parameters; otherwise the plain test URL is
                // opened.
                Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
                if (device != null) {
                    String model = device.getModel();
                    String softwareVersion = device.getSoftwareVersion();
                    String hardWareVersion = device.getHardwareVersion();
                    String testUrl = WebUrls.aerobicSampleUrl + "?model=" + model
                            + "&softwareVersion=" + softwareVersion + "&hardWareVersion=" + hardWareVersion;
                    startActivity(WebViewActivity.createIntent(activity, "", testUrl));
                } else {
                    startActivity(WebViewActivity.createIntent(activity, "", WebUrls.aerobicSampleUrl));
                }
                break;
            case R.id.tv_tired_add:
            case R.id.ll_tired:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2maxprogram_fatigue_click");
                // Started through the activity with request code 2, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(EditTiredActivity.newIntent(this.getContext(), feelRecord), 2);
                break;
            default:
                break;
        }
    }


    public void updateDayLabels() {
        // Builds the chart values from each day's effective minutes and sets each label. Future
        // days are faded to 0.3 alpha and get no click listener.
        int[] values = new int[programWeek.getDayXaixLable().length];
        boolean[] futureTimes = programWeek.getIsFutureTime();
        float max = -1;
        for (int i = 0; i < values.length; i++) {
            String dayLabel = programWeek.getDayXaixLable()[i];
            values[i] = programWeek.getDayExerciseEffective()[i];
            dayTextViews[i].setText(dayLabel);
            if (futureTimes[i]) {  // 未来的日子半透明
                dayTextViews[i].setAlpha(0.3f);
                dayTextViews[i].setOnClickListener(null);
            } else {  // 当天之前的处理
                // Captured as a final copy because the anonymous listener cannot use the changing
                // loop variable i.
                final int dayIndex = i;
                dayTextViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aerobicTimeChart.a(dayIndex, 0);
                    }
                });
            }
            if (values[i] > max || max == -1) {
                max = values[i];
            }
        }
        // Passes the selected index so the chart can draw its indicator on the current day.
        aerobicTimeChart.setBarData(values, futureTimes, selectedDayIndex);
    }

    @Override
    public void onHeartRecordsLoaded(List<ProgramHeartRecord> heartRecordList) {
        if (getActivity() == null) {
            return;
        }
        // Clears the cache before refilling, so sessions removed from storage do not linger
        // between loads.
        programWeek.getProgramHeartRecordSparseArray().clear();
        int sumTime = 0;
        // A null or empty list leaves the week total at 0 and every day empty.
        if (heartRecordList != null && heartRecordList.size() > 0) { // 区分天
            for (int i = 0; i < heartRecordList.size(); i++) {
                sumTime += heartRecordList.get(i).sumEffectiveTime();
                programWeek.addProgramHeartRecord(heartRecordList.get(i));
            }
        }
        // The weekly total is the sum of each session's sumEffectiveTime, which updateSummary
        // compares against the 150-minute goal.
        programWeek.setWeekSumMinute(sumTime);
        // Must run after all sessions are added and before loadHeartRecords, which reads the
        // per-day effective and invalid arrays filled by this step.
        programWeek.analyzeDayExercise(); //分析每天的有效时长
        loadHeartRecords(dayDate);
        refreshDayViews();

        // Marks the week as loaded, so refreshData redraws from the cache instead of querying
        // storage again.
        programWeek.setSetData(true);

        /**
         * 刷新上半部分
         */
        this.mainCircle.setProgress(Math.min(programWeek.getWeekSumMinute() / 150f, 1));
        this.tvSumTime.setText(String.valueOf(programWeek.getWeekSumMinute()));
        updateSummary();
    }


    @Override
    public void onFeelsLoaded(List<ExerciseFeelRecord> feelRecordList) {
        if (getActivity() == null) {
            return;
        }
        programWeek.getFeelRecordSparseArray().clear();
        // Unlike the heart callback, this loop has no null check, so the manager is expected to
        // deliver a list, empty when there are no records.
        for (int i = 0; i < feelRecordList.size(); i++) {
            programWeek.addFeelRecord(feelRecordList.get(i));
        }
        loadFeelRecord(dayDate);
        // The guide targets the empty-feel row, so it is scheduled only when that row is visible.
        // The post defers it until after layout, so the row has a real position and height.
        if (llTiredNull.getVisibility() == View.VISIBLE) {
            llTiredNull.post(new Runnable() {
                @Override
                public void run() {
                    layoutReady = true;
                    scheduleFeelGuide();
                }
            });
        }
    }

    /// ProgramUploadCallback
    @Override
    public void onUploadComplete() {
        // After a history sync, the local store is read again, so the newly synced records replace
        // the blank week shown earlier.
        DialogHelper.getInstance().resetDialogs();
        loadLocalRecords();
        programWeek.setSetData(true);
    }

    @Override
    public void onUploadResult(int code, String message) {
        // Only closes dialogs; the week keeps the data from the earlier local load.
        DialogHelper.getInstance().resetDialogs();
    }

    private void showInefficientBubble(View view) {
        BubbleTextView bubble = new BubbleTextView(activity);
        bubble.setBubbleColor(0xffffcc43);
        bubble.setmAngle(DisplayUtils.dp2px(6));
        bubble.setmArrowLocation(BubbleDrawable.ArrowLocation.BOTTOM);
        bubble.setmArrowCenter(true);
        bubble.setmArrowHeight(DisplayUtils.dp2px(8));
        bubble.setmArrowWidth(DisplayUtils.dp2px(10));
        // For Chinese the text is split at half its length: a 10-character string gets a line
        // break after 5 characters. Other languages wrap by setMaxEms(15) at a smaller size.
        if (CalroviaApplication.isChineseLanguage()) {
            StringBuilder builder = new StringBuilder(getAppString(R.string.aerobicsplan_inefficien));
            int start = builder.length() / 2;
            bubble.setText(builder.insert(start, "\n"));
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            bubble.setText(R.string.aerobicsplan_inefficien);
            bubble.setMaxEms(15);
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        bubble.setPadding(DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), DisplayUtils.dp2px(12));
        bubble.setGravity(Gravity.CENTER_HORIZONTAL);
        // Focusable and outside-touchable with a background drawable, so a tap outside dismisses
        // the popup; tapping the bubble dismisses it too.
        final PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.popupwindow_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Measures with the largest size that fits in a MeasureSpec's 30-bit size field and
        // AT_MOST, so the bubble reports its natural size before it is shown.
        bubble.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        // Centers the bubble over the tapped icon and places it above it: left 100, icon width 40
        // and bubble width 120 give xOff 60, then 2 dp is subtracted.
        int xOff = rect.left - (bubble.getMeasuredWidth() - view.getWidth()) / 2;
        int yOff = rect.top - bubble.getMeasuredHeight();
        popup.showAtLocation(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, xOff - DisplayUtils.dp2px(2), yOff);
    }

    private void showFeelGuide() {
        if (llFeel.getVisibility() == View.GONE || llTiredNull.getVisibility() == View.GONE) {
            return;
        }
        // Returns early if the stored flag is already 1, so the guide appears at most once for
        // this config store.
        int firstEnter = ConfigStoreProvider.getInstance().getInt(firstEnterKey, 0);
        if (firstEnter == 1) {
            return;
        }
        ConfigStoreProvider.getInstance().putInt(firstEnterKey, 1);
        appBarLayout.setExpanded(false);
        if (getActivity() == null || getActivity().getLayoutInflater() == null) {
            return;
        }
        View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_aerobiplan_feel_popuwin, null);
        View upView = popView.findViewById(R.id.view_up);
        View midView = popView.findViewById(R.id.view_mid);
        TextView contentTv = (TextView) popView.findViewById(R.id.tv_content);
        contentTv.setText(R.string.aerobicsplan_feeling_guide);

        final PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnimationStyle(R.style.popupwindow_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        Rect rect = new Rect();
        // The visible frame's top is the first on-screen y below the status bar, so subtracting it
        // turns the row's screen y into a window-relative y.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        llTiredNull.getLocationOnScreen(location);
        LinearLayout.LayoutParams upLayoutParams = (LinearLayout.LayoutParams) upView.getLayoutParams();
        // Sizes the upper spacer from the row's window-relative y minus the chart block's height.
        upLayoutParams.height = location[1] - rect.top - rootView.findViewById(R.id.ll_chart).getHeight();
        upView.setLayoutParams(upLayoutParams);

        LinearLayout.LayoutParams midLayoutParams = (LinearLayout.LayoutParams) midView.getLayoutParams();
        // The middle spacer takes the height of the empty-feel row.
        midLayoutParams.height = llTiredNull.getHeight();
        midView.setLayoutParams(midLayoutParams);

        // Shown full screen and centered on the content view's first child; any tap on the popup
        // view dismisses it.
        popup.showAtLocation(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置是否暂不显示感觉引导
     */
    public void setGuideSuppressed(boolean suppressed) {
        // Clearing the flag also tries to schedule the guide, so a guide held back while
        // suppressed can still appear once layout is ready.
        suppressGuide = suppressed;
        scheduleFeelGuide();
    }


    /**
     * 延时显示感觉引导
     */
    public void scheduleFeelGuide() {
        if (layoutReady && !suppressGuide) {
            // The 200 ms delay goes through refreshHandler, which rechecks the week end before
            // calling showFeelGuide.
            refreshHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 200);
        }
    }

    /**
     * Inner class, so it can call showInefficientBubble and use the fragment's activity; rows come
     * from the items list passed to setItems.
     */
    class HeartRecordAdapter extends BaseListAdapter<ProgramHeartRecord> {

        public HeartRecordAdapter(Context context) {
            super(context);
        }

        /**
         * Measurement times are parsed with the full date-time pattern and shown as hours and
         * minutes only, joined as start-end.
         */
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HeartRecordViewHolder holder;
            // Reuses recycled rows through the holder stored in the tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new HeartRecordViewHolder();
                convertView = View.inflate(context, R.layout.item_aerobicplan_heartrecord, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.percentView = (TextView) convertView.findViewById(R.id.tv_percent);
                holder.inefficientIcon = (ImageView) convertView.findViewById(R.id.iv_inefficient);
                convertView.setTag(holder);
            } else {
                holder = (HeartRecordViewHolder) convertView.getTag();
            }
            // A null item leaves a recycled row showing its previous contents.
            ProgramHeartRecord record = items.get(position);
            if (record != null) {
                holder.dateView.setText(formatMeasurementTime(record.getBeginMeasurementDate()) + "-" + formatMeasurementTime(record.getEndMeasurementDate()));
                holder.typeIcon.setImageResource(SportTypeNames.getIconRes((int) record.getExerciseType()));
                holder.timeView.setText(record.sumEffectiveTime() + "");
                // Efficiency is effective time over total exercise time, capped at 1. With 12
                // effective of 30 minutes it shows "40%", and at 0.5 or below the low-efficiency
                // icon appears.
                float percent = Math.min((float) record.sumEffectiveTime() / record.getExerciseTime(), 1f);
                holder.percentView.setText(Math.round(percent * 100) + "%");
                // The click listener is set again on every bind, so a recycled row's icon always
                // opens the bubble for its current row.
                if (percent <= 0.5f) {
                    holder.inefficientIcon.setVisibility(View.VISIBLE);
                    holder.inefficientIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2maxprogram_lowefficiency_click");
                            showInefficientBubble(v);
                        }
                    });
                } else {
                    holder.inefficientIcon.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Returns the input unchanged when it does not match the date-time pattern, so the row
         * still shows some text.
         */
        private String formatMeasurementTime(String time) {
            try {
                Date date = dateTimeFormat.parse(time);
                return timeFormat.format(date);
            } catch (ParseException e) {
                System.out.println(e.getMessage());
            }
            return time;
        }

        /**
         * Caches one row's child views; getView fills it when a row is inflated and reads it back
         * from the row's tag on reuse.
         */
        private class HeartRecordViewHolder {
            public TextView dateView;//日期
            public ImageView typeIcon;//运动类型
            public TextView timeView;//时长
            public TextView percentView;//百分比
            public ImageView inefficientIcon;//低效
        }
    }

}
