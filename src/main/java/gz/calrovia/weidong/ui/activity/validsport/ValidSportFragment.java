/*
 * Shows one week of effective-exercise data, picked by a scroll position from the week list held
 * by the host ValidSportMainActivity. newInstance stores the position in the arguments,
 * createContentView reads it back, bindViews looks up the views, and initViews2 fetches the week
 * into sportData. refreshView fills the headers, the goal and total texts, and either the
 * current-week or the history panels, then redraws a cumulative chart. When the week contains
 * today, it also loads the aerobics and plan entries in the background and listens for goal
 * updates. Tapping a chart point opens or updates a blurred full-screen popup with that day's
 * details; selectedIndex and popupWindow keep the chart, the day labels and the popup in step.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.exerciseprogram.callback.HeartRecordListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.logic.validsport.database.module.ValidSportRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.BaseInfoActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicWebViewActivity;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.Date;
import java.util.List;

/**
 * One page per week. refreshView depends on sportData, which stays null until initViews2 finds a
 * week at the given position.
 */
public class ValidSportFragment extends BaseFragment {
    private LinearLayout historyDataLayout;
    private LinearLayout nowDataLayout;

    /**
     * Index into the host activity's week list. It chooses this page's week, and position - 1 and
     * position + 1 supply the neighbouring week labels.
     */
    private int position; // 滚动位置

    /**
     * Bundle key that newInstance writes and createContentView reads; both must use this same
     * constant.
     */
    private static final String POSTION = "";

    /**
     * Passing the position through setArguments instead of a field lets the value survive when the
     * system recreates the fragment.
     */
    public static ValidSportFragment newInstance(int scrollPosition) {
        ValidSportFragment fragment = new ValidSportFragment();
        Bundle args = new Bundle();
        args.putInt(POSTION, scrollPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_validsport_main, container, false);
        Bundle bundle = getArguments();
        // With no arguments, for example when the fragment is not made by newInstance, position
        // keeps its default of 0, the first week.
        if (bundle != null) {
            position = bundle.getInt(POSTION);
        }
        return rootView;
    }

    private View topLayout;
    private View bottomLayout;


    @Override
    public void onResume() {
        super.onResume();
        // sportData is still null if initViews2 found no week at this position, so the refresh is
        // skipped rather than dereferencing it.
        if (sportData != null) {
            refreshView();
        }
        reportEvent("");
        reportEvent("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only if initViews2 actually registered the receiver; the try keeps a failed
        // unregister from breaking view teardown.
        if (receiverRegistered) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(targetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TextView weekText;
    private TextView targetText;
    private TextView needTimeText;
    private TextView midTimeText;
    private TextView highTimeText;
    private TextView weekLeftText;
    private TextView weekRightText;
    private TextView addLabelText;
    private TextView orLabelText;
    private TextView doubleLabelText;
    private TextView timeTotalText;
    private LinearLayout totalLayout;
    private LinearLayout chartLayout;

    //---------------Middle section-----------------
    private TextView day1Text;
    private TextView day2Text;
    private TextView day3Text;
    private TextView day4Text;
    private TextView day5Text;
    private TextView day6Text;
    private TextView day7Text;
    /**
     * Index i here matches chart index i used by updateChart, chartListener and showDetailPopup.
     */
    private TextView[] dayTexts;
    /**
     * -1 means no day label is highlighted.
     */
    private int selectedIndex = -1;

    //----------------Chart---------------------
    private ValidSportLineChart lineChart;
    /**
     * Built lazily by showDetailPopup; a new one is created whenever a point is picked while no
     * popup is showing.
     */
    PopupWindow popupWindow;
    private View popupView;
    private View popupUpView;
    private View arrowView;
    private TextView[] detailTextViews;

    //----------------Recommended exercise------------------
    private TextView needOrSumTimeText;
    private TextView moderateIntensityText;
    private TextView largerIntensityText;
    private TextView moderateStrengthText;
    private TextView largerStrengthText;

    //----------------Aerobic Shortcut entry----------------
    private LinearLayout aerobicsEntranceLayout;
    private LinearLayout myAerobicsLayout;
    private LinearLayout myAerobicsPlanLayout;
    private LinearLayout noAerobicDataLayout;
    private LinearLayout maxOxygenUptakeLayout;
    private LinearLayout physicalAgesLayout;
    private LinearLayout noAerobicPlanLayout;
    private LinearLayout aerobicsStageLayout;
    private LinearLayout aerobicsScheduleLayout;
    private TextView maxOxygenUptakeText;
    private TextView physicalAgeText;
    private TextView aerobicsStageText;
    private TextView aerobicsScheduleText;

    @Override
    public void bindViews(View contentView) {
        topLayout = contentView.findViewById(R.id.llTop);
        bottomLayout = contentView.findViewById(R.id.llBottom);
        // These lookups go through rootView, so createContentView must have run before bindViews.
        weekText = (TextView) rootView.findViewById(R.id.tv_week);
        weekLeftText = (TextView) rootView.findViewById(R.id.tv_week_left);
        weekRightText = (TextView) rootView.findViewById(R.id.tv_week_right);
        targetText = (TextView) rootView.findViewById(R.id.tv_target);
        needTimeText = (TextView) rootView.findViewById(R.id.tv_need_time);
        midTimeText = (TextView) rootView.findViewById(R.id.tv_mid_time);
        highTimeText = (TextView) rootView.findViewById(R.id.tv_high_time);

        addLabelText = (TextView) rootView.findViewById(R.id.tv_add_lable);
        orLabelText = (TextView) rootView.findViewById(R.id.tv_or_label);
        doubleLabelText = (TextView) rootView.findViewById(R.id.tv_double_lable);
        timeTotalText = (TextView) rootView.findViewById(R.id.tv_time_total);

        totalLayout = (LinearLayout) rootView.findViewById(R.id.ll_total);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart);
        day1Text = (TextView) rootView.findViewById(R.id.tv_day1);
        day2Text = (TextView) rootView.findViewById(R.id.tv_day2);
        day3Text = (TextView) rootView.findViewById(R.id.tv_day3);
        day4Text = (TextView) rootView.findViewById(R.id.tv_day4);
        day5Text = (TextView) rootView.findViewById(R.id.tv_day5);
        day6Text = (TextView) rootView.findViewById(R.id.tv_day6);
        day7Text = (TextView) rootView.findViewById(R.id.tv_day7);
        dayTexts = new TextView[]{day1Text, day2Text, day3Text, day4Text, day5Text, day6Text, day7Text};
        lineChart = (ValidSportLineChart) rootView.findViewById(R.id.chart);

        ((ChartLinearLayout) rootView.findViewById(R.id.chartLL)).setCheckView(lineChart);

        historyDataLayout = (LinearLayout) rootView.findViewById(R.id.history_data_ll);
        nowDataLayout = (LinearLayout) rootView.findViewById(R.id.now_data_ll);
        //----------------Recommended exercise------------------
        needOrSumTimeText = (TextView) rootView.findViewById(R.id.need_or_sum_time_tv);
        moderateIntensityText = (TextView) rootView.findViewById(R.id.moderate_intensity_tv);
        largerIntensityText = (TextView) rootView.findViewById(R.id.larger_intensity_tv);
        moderateStrengthText = (TextView) rootView.findViewById(R.id.moderate_strength_tv);
        largerStrengthText = (TextView) rootView.findViewById(R.id.larger_strength_tv);

        //----------------Aerobic Shortcut entry----------------
        aerobicsEntranceLayout = (LinearLayout) rootView.findViewById(R.id.aerobics_entrance_ll);
        myAerobicsLayout = (LinearLayout) rootView.findViewById(R.id.my_aerobics_ll);
        myAerobicsPlanLayout = (LinearLayout) rootView.findViewById(R.id.my_aerobics_plan_ll);
        // Both entries are handled by onClick below, switched on the view id.
        myAerobicsLayout.setOnClickListener(this);
        myAerobicsPlanLayout.setOnClickListener(this);

        noAerobicDataLayout = (LinearLayout) rootView.findViewById(R.id.no_aerobic_data_ll);
        maxOxygenUptakeLayout = (LinearLayout) rootView.findViewById(R.id.maximum_oxygen_uptake_ll);
        maxOxygenUptakeText = (TextView) rootView.findViewById(R.id.maximum_oxygen_uptake_tv);
        physicalAgesLayout = (LinearLayout) rootView.findViewById(R.id.physical_ages_ll);
        physicalAgeText = (TextView) rootView.findViewById(R.id.physical_ages_tv);

        noAerobicPlanLayout = (LinearLayout) rootView.findViewById(R.id.no_aerobic_plan_ll);
        aerobicsStageLayout = (LinearLayout) rootView.findViewById(R.id.aerobics_stage_ll);
        aerobicsStageText = (TextView) rootView.findViewById(R.id.aerobics_stage_tv);
        aerobicsScheduleLayout = (LinearLayout) rootView.findViewById(R.id.aerobics_schedule_ll);
        aerobicsScheduleText = (TextView) rootView.findViewById(R.id.aerobics_schedule_tv);
    }

    ValidSportWeek sportData;
    boolean receiverRegistered = false;

    @Override
    public void initViews2() {
        try {
            // Requires the host to be ValidSportMainActivity. If the position is past the end of
            // the list, this returns with sportData null and no receiver, and onResume then skips
            // refreshView.
            sportData = ((ValidSportMainActivity) getActivity()).getWeekList().get(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        // Only the week that contains today listens for goal changes, because only that week shows
        // a remaining goal; the flag records whether onDestroyView must unregister.
        if (sportData.hasToday()) {
            receiverRegistered = true;
            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(targetReceiver, new IntentFilter("validsport_target_update"));
            } catch (Exception e) {
                e.printStackTrace();
                receiverRegistered = false;
            }
        } else {
            receiverRegistered = false;
        }
    }

    public void refreshView() {
        // weekText is null until bindViews has run, so nothing can be filled yet.
        if (weekText == null) {
            return;
        }
        int screenWidth = DisplayUtils.getScreenWidth((Context) activity);
        weekText.setText(sportData.getStartDateText());

        List<ValidSportWeek> allData = ((ValidSportMainActivity) getActivity()).getWeekList();
        if (allData != null && allData.size() > position) {
            // The left label keeps the last 6 characters of the previous week's text; for example,
            // a 10-character text shows characters 4 to 9.
            if (position > 0) {
                String leftDate = allData.get(position - 1).getStartDateText();
                if (leftDate.length() > 6)
                    weekLeftText.setText(leftDate.substring(leftDate.length() - 6, leftDate.length()));
                else
                    weekLeftText.setText(leftDate);
            }
            // The right label keeps the first 7 characters of the next week's text. Neither label
            // is set at the list ends.
            if (position < allData.size() - 1) {
                String rightDate = allData.get(position + 1).getStartDateText();
                if (rightDate.length() > 7)
                    weekRightText.setText(rightDate.substring(0, 7));
                else
                    weekRightText.setText(rightDate);
            }
            int[] colors = new int[]{ContextCompat.getColor(activity, R.color.valid_text_start),
                    ContextCompat.getColor(activity, R.color.valid_text_mid),
                    ContextCompat.getColor(activity, R.color.valid_text_end)};
            // A horizontal gradient across the screen width; CLAMP holds the end colours past
            // either edge. The same shader is used by all three week labels and is applied in each
            // label's own drawing coordinates.
            LinearGradient linearGradient = new LinearGradient(0, 0, screenWidth, 0, colors, null, Shader.TileMode.CLAMP);
            weekText.getPaint().setShader(linearGradient);
            weekText.invalidate();
            weekLeftText.getPaint().setShader(linearGradient);
            weekRightText.getPaint().setShader(linearGradient);
            String[] days = sportData.getDayLabels();
            // getDayLabels must return at most seven entries, the size of dayTexts.
            for (int i = 0; i < days.length; i++) {
                dayTexts[i].setText(days[i]);
            }
            targetText.setText("" + sportData.getSum());

            // Current week: shows how much of the goal remains, both as moderate time and as
            // getRemainingHalf of vigorous time, and starts the two background loads for the
            // aerobics entry.
            if (sportData.hasToday()) {
                needTimeText.setText(String.format(this.getAppString(R.string.validsport_need_time), sportData.getGoal()));
                historyDataLayout.setVisibility(View.GONE);
                nowDataLayout.setVisibility(View.VISIBLE);

                needOrSumTimeText.setText(String.valueOf(sportData.getRemainingGoal()));
                moderateIntensityText.setText(String.format(getString(R.string.aerobics_now_need_mid_time),
                        sportData.getRemainingGoal()));
                largerIntensityText.setText(String.format(getString(R.string.aerobics_now_need_larger_time),
                        sportData.getRemainingHalf()));
                aerobicsEntranceLayout.setVisibility(View.VISIBLE);
                loadAerobicsRecord();
                loadExerciseProgram();
            } else {
                needTimeText.setText(R.string.validsport_weekly_total);
                historyDataLayout.setVisibility(View.VISIBLE);
                nowDataLayout.setVisibility(View.GONE);
                needOrSumTimeText.setText(String.valueOf(sportData.getSum()));
                moderateStrengthText.setText(String.format(getString(R.string.aerobics_history_mid_time),
                        sportData.getSumExetimeLf()));
                largerStrengthText.setText(String.format(getString(R.string.aerobics_history_larger_time),
                        sportData.getSumExetimeCpm()));
                aerobicsEntranceLayout.setVisibility(View.INVISIBLE);
            }
            // The chart is rebuilt on every refresh, including refreshes triggered by a goal
            // broadcast.
            updateChart();
        }
    }

    /**
     * Get the first aerobics record
     */
    private void loadAerobicsRecord() {
        // The read is handed to DatabaseExecutor, and its result is applied through View.post,
        // which runs on the UI thread where views may be changed.
        DatabaseExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                final AerobicsRecord record = LogicServices.getInstance().getAerobicsManager().getFirstAerobicsRecord();
                aerobicsEntranceLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null record means no aerobics test exists yet, so the placeholder is
                        // shown instead of the VO2 and physical-age values.
                        if (record != null) {
                            noAerobicDataLayout.setVisibility(View.GONE);
                            maxOxygenUptakeLayout.setVisibility(View.VISIBLE);
                            maxOxygenUptakeText.setText(String.valueOf(record.getAerobics()));
                            physicalAgesLayout.setVisibility(View.VISIBLE);
                            physicalAgeText.setText(String.valueOf(record.getSportAge()));
                        } else {
                            noAerobicDataLayout.setVisibility(View.VISIBLE);
                            maxOxygenUptakeLayout.setVisibility(View.GONE);
                            physicalAgesLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Current exercise training plan
     */
    private ExerciseProgramRecord currentProgramRecord;

    private void loadExerciseProgram() {
        DatabaseExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                // onClick also reads this field to choose between starting a new plan and opening
                // the current one; it keeps its previous value until this read finishes.
                currentProgramRecord = LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1);
                if (currentProgramRecord != null && currentProgramRecord.getCurrentStageRecord() != null) {
                    final StageRecord stage = currentProgramRecord.getCurrentStageRecord();
                    // Loads heart records for the current stage only, between its start and end
                    // dates, which are parsed from compact integer dates.
                    LogicServices.getInstance().getExerciseProgramManager().getLocalHeartrateListByTime(currentProgramRecord.getId(),
                            TimeUtils.parseCompactDate(stage.getStartDate()), TimeUtils.parseCompactDate(stage.getEndDate()), new HeartRecordListCallback() {
                                @Override
                                public void onHeartRecordsLoaded(final List<ProgramHeartRecord> heartRecords) {
                                    // The callback may arrive after the activity has gone; the
                                    // check avoids touching views then, and runOnUiThread moves
                                    // the update onto the UI thread.
                                    if (activity != null && !isActivityGone()) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                noAerobicPlanLayout.setVisibility(View.GONE);
                                                aerobicsStageLayout.setVisibility(View.VISIBLE);
                                                aerobicsScheduleLayout.setVisibility(View.VISIBLE);
                                                int index = getStageIndex(stage);

                                                aerobicsStageText.setText(String.format(getString(R.string.aerobics_plan_stage),
                                                        stage.getExerciseCurrentWeek(), ProgramWeek.getStageName()[index]));
                                                // Adds sumEffectiveTime over all records; a null or
                                                // empty list gives 0.
                                                int sumHeartTime = 0;
                                                if (heartRecords != null && heartRecords.size() > 0) {
                                                    for (int i = 0; i < heartRecords.size(); i++) {
                                                        ProgramHeartRecord heartRecord = heartRecords.get(i);
                                                        sumHeartTime += heartRecord.sumEffectiveTime();
                                                    }
                                                }
                                                aerobicsScheduleText.setText(String.format(getString(R.string.aerobics_plan_schedule), sumHeartTime));
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    // No plan, or a plan without a current stage, shows the no-plan placeholder.
                    if (activity != null && !isActivityGone()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noAerobicPlanLayout.setVisibility(View.VISIBLE);
                                aerobicsStageLayout.setVisibility(View.GONE);
                                aerobicsScheduleLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Turns a 1-based stage number into an index clamped to 0..3 for ProgramWeek.getStageName():
     * stage 1 gives 0, stage 6 gives 3, stage 0 gives 0, and a null record gives 0.
     */
    private int getStageIndex(StageRecord record) {
        if (record == null) {
            return 0;
        }
        int index = record.getStage() - 1;
        if (index > 3) index = 3;
        if (index < 0) index = 0;
        return index;
    }

    /**
     * Handles the "validsport_target_update" broadcast. A "target" extra of 0, or no extra at all,
     * keeps the current goal, but the page is still refreshed.
     */
    BroadcastReceiver targetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sportData != null) {
                int newTarget = intent.getIntExtra("target", 0);
                if (newTarget != 0) {
                    sportData.setGoal(newTarget);
                }
                refreshView();
            }
        }
    };

    /**
     * Builds a running total for the seven days; a null record adds nothing. For example, daily
     * sums 30, none, 20 give 30, 30, 50.
     */
    public void updateChart() {
        float[] records = new float[7];
        boolean[] futures = new boolean[7];
        int futureStart = futures.length;
        // Day keys are compared as integers with today's, so getDayKey and TimeUtils.dateToInt
        // must produce keys that sort in calendar order.
        int today = TimeUtils.dateToInt(new Date());
        float total = 0;
        int current = -1;
        for (int i = 0; i < records.length; i++) {
            ValidSportRecord record = sportData.getRecord(i);
            int key = sportData.getDayKey(i);
            if (key == today) {
                current = i;
            }
            // Days after today are flagged for the chart and have their labels faded.
            if (key > today) {
                futures[i] = true;
                dayTexts[i].setAlpha(0.3f);
            }
            if (record != null) {
                int value = record.getSum();
                if (value > 0 && i > 0) {
                    float previous = records[i - 1];
                }
                // records[i] starts at 0, so this stores the running total plus the day's sum.
                records[i] += total + value;
            } else {
                records[i] = total;
            }
            total = records[i];
        }
        // The axis maximum is the larger of the week's total and the goal, so both the line and
        // the goal fit; current stays -1 when today is not in this week.
        float max = Math.max(total, sportData.getGoal());
        lineChart.setChartData(records, futures, max, sportData.getGoal(), current);
        lineChart.setOnChartValueSelectedListener(chartListener);
    }

    ChartValueListener chartListener = new ChartValueListener() {
        @Override
        public void onNothingSelected() {
        }

        // Tapping the highlighted day again while the popup shows closes it and clears the
        // selection. Any other tap moves the highlight from the old label (day 0 when none) to the
        // new one and opens or updates the popup.
        @Override
        public void onItemSelected(int index) {
            if (index == selectedIndex && ValidSportFragment.this.popupWindow != null && ValidSportFragment.this.popupWindow.isShowing()) {
                lineChart.a((d) null, false);
                ValidSportFragment.this.popupWindow.dismiss();
                selectedIndex = -1;
            } else {
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                dayTexts[selectedIndex].setTextColor(getColor2(R.color.text_gray_color));
                dayTexts[selectedIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                selectedIndex = index;
                dayTexts[selectedIndex].setTextColor(getColor2(R.color.validsport_bg));
                dayTexts[selectedIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // The float from getmCurrentHighlight is used by showDetailPopup as the arrow's x
                // offset in pixels.
                showDetailPopup(selectedIndex, lineChart.getmCurrentHighlight());
            }
        }

        @Override
        public void onDragged() {

        }

        @Override
        public void onDragToStart() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_aerobics_ll:
                // Aerobics
                reportEvent("");

                // The first tap on the aerobics entry opens the introduction page once and clears
                // the flag; later taps go through JumpActionManager.
                if (AerobicPreferences.isFirstEnter()) {
                    AerobicPreferences.setFirstEnter(false);
                    getActivity().startActivity(AerobicWebViewActivity.buildIntent(getActivity(),
                            getActivity().getString(R.string.lean_more), WebUrls.aerobicIntroduceUrl));
                } else {
                    JumpAction jumpAction = new JumpAction("", getActivity());
                    JumpActionManager.getInstance().jump(jumpAction);
                }
                break;
            case R.id.my_aerobics_plan_ll:
                // Exercise plan
                reportEvent("");
                // Without a current plan, taps start plan setup in BaseInfoActivity; otherwise
                // they open the existing plan through a jump action.
                if (currentProgramRecord ==
                        null) {
                    startActivity(BaseInfoActivity.newIntent(getActivity()));
                } else {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("");
                    JumpAction jumpAction = new JumpAction("", getActivity());
                    JumpActionManager.getInstance().jump(jumpAction);
                }
                break;
        }
    }

    /**
     * Has two paths. When no popup is showing, it builds a full-screen popup with a blurred strip
     * above the chart, a clear band over the chart and a blurred strip below it. When one is
     * already showing, it only moves the arrow and replaces the texts.
     */
    private void showDetailPopup(int index, float xIndexInterval) {
        if ((popupWindow == null || !popupWindow.isShowing()) && (getActivity() != null && !isActivityGone() && getActivity().getLayoutInflater() != null)) {
            popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_validsport_detail_popuwin, null);
            popupUpView = popupView.findViewById(R.id.view_up);
            View midView = popupView.findViewById(R.id.view_mid);
            arrowView = popupView.findViewById(R.id.iv_arrow);
            detailTextViews = new TextView[]{
                    (TextView) popupView.findViewById(R.id.tv_date),
                    (TextView) popupView.findViewById(R.id.tv_mid_time),
                    (TextView) popupView.findViewById(R.id.tv_high_time),
                    (TextView) popupView.findViewById(R.id.tv_time_total)};
            // Touches on the band over the chart go to the chart and are consumed, so the user can
            // pick another day while the popup is open without reaching popupView's
            // dismiss-on-click.
            midView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lineChart.onTouchEvent(event);
                    return true;
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popupwindow_anim);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background lets outside touches dismiss the popup on older platform
            // versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lineChart.a((d) null, false);
                    // onItemSelected calls dismiss before it sets selectedIndex to -1, so the
                    // index is still valid when this listener runs.
                    dayTexts[selectedIndex].setTextColor(getColor2(R.color.text_gray_color));
                    dayTexts[selectedIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            });
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Uses the largest size a MeasureSpec can hold, with AT_MOST, so the arrow measures to
            // its own wanted size.
            int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);

            int k = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            arrowView.measure(w, k);
            Rect outRect = new Rect();
            // The visible display frame's top is subtracted so that the upper strip ends at the
            // chart's top within the window, less half the arrow.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int[] mainLocation = new int[2];
            chartLayout.getLocationOnScreen(mainLocation);
            LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) popupUpView
                    .getLayoutParams();
            upParams.height = mainLocation[1] - outRect.top - arrowView.getMeasuredHeight() / 2;
            popupUpView.setLayoutParams(upParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) midView
                    .getLayoutParams();
            // The clear band covers the chart plus the lower half of the arrow, which sits on the
            // chart's top edge.
            params.height = chartLayout.getHeight() + arrowView.getMeasuredHeight() / 2;
            midView.setLayoutParams(params);

            // The screen capture is downsampled, so the slices are scaled by blurred height over
            // capture height. For example, a 2000-row capture blurred to 400 rows with an upper
            // strip of 500 takes 400 * 500 / 2000 = 100 rows.
            Bitmap bitmap = DisplayUtils.captureScreen(getActivity());
            if (bitmap != null) {
                int bitmapHeight = bitmap.getHeight();
                if (bitmapHeight > 0 && bitmap.getWidth() > 0) {
                    bitmap = BitmapUtil.downsampleAndBlur(bitmap, 5, 4);
                    if (upParams != null && upParams.height > 0 && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        popupUpView.setBackground(new BitmapDrawable(getResources(),
                                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() * upParams.height / bitmapHeight,
                                        null, false)));
                        // The bottom slice is cut only when some height remains below the upper
                        // strip and the band.
                        if (params != null && bitmapHeight - upParams.height - params.height > 0) {
                            popupView.findViewById(R.id.view_bottom).setBackground(new BitmapDrawable(getResources(),
                                    Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() * (upParams.height + params.height) / bitmapHeight,
                                            bitmap.getWidth(),
                                            bitmap.getHeight() * (bitmapHeight - upParams.height - params.height) / bitmapHeight,
                                            null, false)));
                        }
                    }
                }
            }

            // Centres the arrow on the selected point; for example, an x of 300 and an arrow 40
            // wide give a left margin of 280.
            MarginLayoutParams arrowNewMargin = new MarginLayoutParams(arrowView.getLayoutParams());
            arrowNewMargin.setMargins((int) xIndexInterval - arrowView.getMeasuredWidth() / 2, 0, 0,
                    0);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(arrowNewMargin);
            arrowView.setLayoutParams(params2);
            ValidSportRecord popupData = sportData.getRecord(index);
            // The date line comes from the day key; a day with no record shows empty duration
            // fields.
            String dateStr = DateUtils.formatSmartDate(TimeUtils.parseCompactDate(sportData.getDayKey(index)));
            detailTextViews[0].setText(dateStr);
            if (popupData != null) {
                detailTextViews[1].setText(String.valueOf(popupData.getExetimeLf()));
                detailTextViews[2].setText(String.valueOf(popupData.getExetimeCpm()));
                detailTextViews[3].setText(String.valueOf(popupData.getSum()));
            } else {
                detailTextViews[1].setText("");
                detailTextViews[2].setText("");
                detailTextViews[3].setText("");
            }
            // Shown centred over the activity's content view, and the popup fills the whole area.
            popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content),
                    Gravity.CENTER, 0, 0);
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_chartofweek_click");
        } else if (popupWindow != null && popupWindow.isShowing()) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_chartofweek_popup_click");
            MarginLayoutParams arrowNewMargin = new MarginLayoutParams(arrowView.getLayoutParams());
            arrowNewMargin.setMargins((int) xIndexInterval - arrowView.getMeasuredWidth() / 2, 0, 0,
                    0);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(arrowNewMargin);
            arrowView.setLayoutParams(params2);
            ValidSportRecord popupData = sportData.getRecord(index);
            String dateStr = DateUtils.formatSmartDate(TimeUtils.parseCompactDate(sportData.getDayKey(index)));
            detailTextViews[0].setText(dateStr);
            if (popupData != null) {
                detailTextViews[1].setText(String.valueOf(popupData.getExetimeLf()));
                detailTextViews[2].setText(String.valueOf(popupData.getExetimeCpm()));
                detailTextViews[3].setText(String.valueOf(popupData.getSum()));
            } else {
                detailTextViews[1].setText("");
                detailTextViews[2].setText("");
                detailTextViews[3].setText("");
            }
        }
    }
}
