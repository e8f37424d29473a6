/*
 * Shows a report for one exercise program as a ViewPager whose pages follow a TabLayout, with one
 * page and one tab per entry of ProgramWeek.getStageName(). onCreate inflates every page in its
 * locked layout. initData then takes the program id from the intent and sets mode to 0 when that
 * id matches the current program record, or 1 otherwise. It asks the manager to sync stage reports
 * with this activity as the callback, and it loads the local stage list. buildStageModels turns
 * the first four StageRecords into StageModel and WeekModel values, and loadStageReports writes
 * those values into the cached page views in place.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramDeleteCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.StageListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportDetailActivity extends BaseActivity implements ProgramDeleteCallback {
    private ImageView closeButton;
    private TextView titleView;
    private ViewPager viewPager;
    private StagePagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Fixes how many pages and tabs exist, and names the previous stage in the lock text built in
     * buildStageModels.
     */
    private String[] stageNames = ProgramWeek.getStageName();
    /**
     * One inflated page per stage, created once in initViews. The adapter reuses these pages and
     * loadStageReports rewrites them, so their index must match the stage index.
     */
    List<View> pageViews;
    private String programId;
    /**
     * 0 when the program shown is the current program record, 1 otherwise. initData sets it before
     * any load. It changes week status, result text, icons, stop display and the event names that
     * are reported.
     */
    private int mode = 0;
    /**
     * Indexed as stage index times three plus week index, so four stages of three weeks read
     * entries 0 to 11.
     */
    String[] weekIndexNames;

    /**
     * The activity's own resources are not reachable before it is attached to a context, so the
     * week names are read through the application instance.
     */
    public ReportDetailActivity()
    {
    	weekIndexNames = CalroviaApplication.getInstance().getResources().getStringArray(R.array.planweek_index);
    }
    /**
     * Hides the base header, because this layout has its own title view and close button.
     */
    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {

    }
    /**
     * The content view must be set before initViews looks up its views. initData runs last because
     * it uses viewPager and titleView and starts the load that fills the pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobicplan_detail);
        initViews();
        initData();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        closeButton = (ImageView) findViewById(R.id.ivClosePage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDetailActivity.this.finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Each page starts with the lock layout shown and the week list hidden. This is what shows
        // until loadStageReports replaces it.
        pageViews = new ArrayList<>();
        for (int i = 0; i < stageNames.length; i++) {
            View pageView = LayoutInflater.from(mContext).inflate(R.layout.page_aerobicplan_report, null);
            pageView.findViewById(R.id.ll_unlock).setVisibility(View.GONE);
            pageView.findViewById(R.id.ll_lock).setVisibility(View.VISIBLE);
            pageViews.add(pageView);
        }
        // The adapter serves the pre-built views in pageViews rather than creating views per
        // position.
        adapter = new StagePagerAdapter();
        viewPager.setAdapter(adapter);

        for (int i = 0; i < stageNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(stageNames[i]));
        }

        // Replaces each tab's default look with the custom layout. The first tab is styled as
        // selected by hand, because adding tabs here raises no selection callback that would style
        // it.
        for (int i = 0; i < stageNames.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_aerobicplan_report);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            textView.setText(stageNames[i]);
            if (i == 0) {
                updateTabState(tab, true);
            }
        }


        // Restyles tabs on user taps. updateTabState also moves the pager to the tapped tab's
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps tabs in step with swipes. It clears the style on every tab, then styles and
        // selects the tab for page i. That selection calls updateTabState again, which sets the
        // pager to the page it already shows.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < stageNames.length; j++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(j);
                    updateTabState(tab, false);
                }
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                updateTabState(tab, true);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * A null tab or a tab with no custom view is ignored. Selecting a tab both recolours its text
     * and sets the pager's current item to that tab's position, so the tab and the page always
     * change together.
     */
    private void updateTabState(TabLayout.Tab tab, boolean isSelected) {
        if (tab != null && tab.getCustomView() != null) {

            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            textView.setSelected(isSelected);
            if (isSelected) {
                textView.setBackgroundColor(getResources().getColor(R.color.aerobicsplan_blue));
                textView.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(tab.getPosition());
            } else {
                textView.setBackgroundColor(getResources().getColor(R.color.white));
                textView.setTextColor(getResources().getColor(R.color.aerobics_chart_dot_light));
            }

        }
    }


    /**
     * Positions map one to one onto pageViews, and the count comes from stageNames, so both must
     * have the same length.
     */
    class StagePagerAdapter extends PagerAdapter {

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {

            return stageNames.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container. The view stays in pageViews and is added
            // back on the next instantiateItem, which keeps the text written by loadStageReports.
            View view = pageViews.get(position);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return pageViews.get(position);
        }
    }


    /**
     * Shows a loading dialog, then reads the stored stage list for programId. The callback builds
     * stage models and changes the visibility and text of each cached page. Pages are never
     * re-inflated, so every branch below sets each view it shows or hides.
     */
    private void loadStageReports() {
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getExerciseProgramManager().getLocalStageListByProgramId(programId, new StageListCallback() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onStagesLoaded(List<StageRecord> stages) {
                // A null or empty result leaves every page in the locked layout set in initViews
                // and returns after the dialog reset.
                DialogHelper.getInstance().resetDialogs();
                if (stages == null || stages.size() == 0) return;


                // Holds four models, one for each of the first four records in stages.
                final StageModel[] stageModels = buildStageModels(stages);
                for (int i = 0; i < stageModels.length; i++) {

                    // The page shares the model's index, so stage i fills page i.
                    View pageView = pageViews.get(i);

                    final StageModel stage = stageModels[i];
                    View detailView = pageView.findViewById(R.id.tv_detail);
                    // The detail link shows only for stages whose record status is 3; see
                    // buildStageModels.
                    if (stage.isDetailVisible()) {
                        detailView.setVisibility(View.VISIBLE);
                    } else {
                        detailView.setVisibility(View.GONE);
                    }
                    final int stageIndex = i;
                    // The stage index is captured so the click reports the event for that stage
                    // and opens the stage's web report.
                    detailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (stageIndex) {
                                case 0:
                                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report_adaptation_period_view_report");
                                    break;
                                case 1:
                                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report_transitional_period_view_report");
                                    break;
                                case 2:
                                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report_stable_period_view_report");
                                    break;
                                case 3:
                                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report_intensive_period_view_report");
                                    break;
                            }
                            JumpAction action = new JumpAction("showUrlContent", mContext);
                            action.put("title", (Object) getString(R.string.report, stageNames[stageIndex]));
                            // The report URL is the base stage URL followed by the stage record's
                            // id.
                            action.put("url", (Object) (WebUrls.oxygenStageUrl + stage.getId()));
                            JumpActionManager.getInstance().execute(action);
                        }

                    });

                    final TextView tv_week_index = (TextView) pageView.findViewById(R.id.tv_week_index);
                    // Each stage covers three program weeks. Stage index 2 gives 6, so the label
                    // reads "7-9", and stage index 0 reads "1-3".
                    final int weekOfProgancy = i * 3;
                    tv_week_index.setText((weekOfProgancy + 1) + "-" + (weekOfProgancy + 3));

                    TextView tv_info = (TextView) pageView.findViewById(R.id.tv_info);
                    tv_info.setText(stage.getTip());

                    // When the model's unlocked flag is true, the week list is hidden. In mode 0
                    // the lock layout shows the lock text. In mode 1 the no-report view shows
                    // instead.
                    if (stage.isUnlocked()) {
                        pageViews.get(i).findViewById(R.id.ll_unlock).setVisibility(View.GONE);
                        if (mode == 0) { //课程中
                            View ll_lock = pageViews.get(i).findViewById(R.id.ll_lock);
                            ll_lock.setVisibility(View.VISIBLE);
                            TextView tv_lock_info = (TextView) ll_lock.findViewById(R.id.tv_lock_info);
                            tv_lock_info.setText(stage.getLockInfo());
                        } else {
                            pageViews.get(i).findViewById(R.id.tv_noreport).setVisibility(View.VISIBLE);
                            pageViews.get(i).findViewById(R.id.ll_lock).setVisibility(View.GONE);
                        }

                    } else {
                        // With the flag false, the week list replaces the lock layout and its
                        // three rows are filled from the stage's WeekModels.
                        pageViews.get(i).findViewById(R.id.ll_lock).setVisibility(View.GONE);
                        View ll_unlock = pageViews.get(i).findViewById(R.id.ll_unlock);
                        ll_unlock.setVisibility(View.VISIBLE);

                        View[] week_layouts = {
                                ll_unlock.findViewById(R.id.layout_week1),
                                ll_unlock.findViewById(R.id.layout_week2),
                                ll_unlock.findViewById(R.id.layout_week3)
                        };

                        for (int j = 0; j < week_layouts.length; j++) {
                            StageModel.WeekModel weekUIModel = stage.getWeeks()[j];
                            if (weekUIModel == null) continue;

                            View iv_line = week_layouts[j].findViewById(R.id.view_line);
                            week_layouts[j].setVisibility(View.VISIBLE);


                            // The third row is the last one, so it gets no connector line below
                            // it.
                            if (j == 2) {
                                iv_line.setVisibility(View.GONE);
                            } else {
                                iv_line.setVisibility(View.VISIBLE);
                            }

                            TextView tv_week = ((TextView) week_layouts[j].findViewById(R.id.tv_week));
                            // The week name comes from weekIndexNames at stage times three plus
                            // row. For example, stage 1, row 2 reads entry 5, the program's sixth
                            // week.
                            tv_week.setText(String.format(getString(R.string.aerobicsplan_weekindex), weekIndexNames[weekOfProgancy + j]));
                            TextView tv_date = ((TextView) week_layouts[j].findViewById(R.id.tv_date));
                            tv_date.setText(weekUIModel.getDateRange());

                            TextView tv_result = ((TextView) week_layouts[j].findViewById(R.id.tv_result));
                            ImageView iv_status = ((ImageView) week_layouts[j].findViewById(R.id.iv_complete));
                            // Result text: in mode 0, the week containing today (status 0) shows
                            // the running-total string. A week with status 1 shows "not started".
                            // Every other case shows completed minutes against the percentage. In
                            // mode 1, status stays 0, so that branch always shows the completeness
                            // text.
                            if (mode == 0 && weekUIModel.getStatus() == 0) {
                                tv_result.setText(R.string.grand_total);
                            } else {
                                if (weekUIModel.getStatus() == 1) {
                                    tv_result.setText(R.string.not_start);
                                } else {
                                    tv_result.setText(String.format(getString(R.string.aerobicsplan_week_completeness), weekUIModel.getCompleted(), weekUIModel.getTarget()));
                                }
                            }


                            // A completed week always gets the done icon. Otherwise, mode 0 uses
                            // the undone icon for current and future weeks and the in-progress
                            // icon for past weeks, while mode 1 always uses the in-progress icon.
                            if (weekUIModel.isComplete()) {
                                iv_status.setImageResource(R.mipmap.ic_multiselect_new);
                            } else {
                                if (mode == 0) {
                                    if (weekUIModel.getStatus() == 1) { //未开始

                                        iv_status.setImageResource(R.mipmap.ic_multiselect_undone);
                                    } else if (weekUIModel.getStatus() == 0) {
                                        iv_status.setImageResource(R.mipmap.ic_multiselect_undone);
                                    } else {
                                        iv_status.setImageResource(R.mipmap.ic_multiselect_doing);
                                    }
                                } else {
                                    iv_status.setImageResource(R.mipmap.ic_multiselect_doing);
                                }
                            }


                            // Debug output of mode and the stop flag for each week row.
                            BloodSugarLogger.logMessage("type = " + mode + "   weekUIModel.isStop() = " + weekUIModel.isStopped());

                            // Only in mode 1 is a stopped week shown greyed out, with its stop
                            // time and no connector line.
                            if (mode == 1) {
                                if (weekUIModel.isStopped()) {

                                    week_layouts[j].findViewById(R.id.view_line).setVisibility(View.GONE);

                                    tv_week.setTextColor(getColorById(R.color.text_gray_color));
                                    tv_date.setTextColor(getColorById(R.color.text_gray_color));
                                    tv_result.setTextColor(getColorById(R.color.text_gray_color));

                                    TextView tvStopTime = (TextView) week_layouts[j].findViewById(R.id.tv_stoptime);
                                    tvStopTime.setVisibility(View.VISIBLE);
                                    tvStopTime.setText(weekUIModel.getStopTime());
                                    // Leaves the row loop, so rows after the stopped week in this
                                    // stage are not filled in this pass.
                                    break;
                                }
                            }
                        }
                    }
                }
                // The page views were already changed in place. This call lets the pager refresh
                // its state for the same set of pages.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Maps a record's stage number to its tip text. Stages 2, 3 and 4 have their own strings, and
     * any other value, including 1, gets the first tip.
     */
    private String getStageTip(int stage) {
        String tip = getString(R.string.aerobicsplan_stage_tips1);
        switch (stage) {
            case 2:
                tip = getString(R.string.aerobicsplan_stage_tips2);
                break;
            case 3:
                tip = getString(R.string.aerobicsplan_stage_tips3);
                break;
            case 4:
                tip = getString(R.string.aerobicsplan_stage_tips4);
                break;

        }
        return tip;
    }

    /**
     * Builds the display models from the first four records. Each model covers three consecutive
     * seven-day weeks counted from the record's start date, with each week's status, percentage,
     * completion flag and stop marker.
     */
    private StageModel[] buildStageModels(List<StageRecord> stages) {

        StageModel[] stageModels = new StageModel[4];
        int todayDate = TimeUtils.dateToInt(new Date());
        for (int i = 0; i < 4; i++) {
            StageModel model = new StageModel();
            StageRecord stageRecord = stages.get(i);
            // The record's update timestamp, as a date int, is treated as the stop date when
            // choosing which week is marked stopped.
            int stopDate = TimeUtils.dateToInt(new Date(stageRecord.getUpdated()));
            model.setId(stageRecord.getId());
            // In mode 0 the flag copies the record's lock value. In mode 1 it is true only when
            // the record status is 4.
            if (mode == 0) {
                model.setUnlocked(stageRecord.isLock());
            } else {
                model.setUnlocked(stageRecord.getStatus() == 4);
            }
            model.setDetailVisible(stageRecord.getStatus() == 3);
            model.setTip(getStageTip(stageRecord.getStage()));
            // Stage numbers start at 1, so stage - 2 names the stage before this one. For example,
            // stage 3 cites stageNames[1]. Stage 1 keeps the initial lockInfo value.
            if (stageRecord.getStage() > 1) {
                model.setLockInfo(getResources().getString(R.string.program_report_lock_info, stageNames[stageRecord.getStage() - 2]));
            }
            StageModel.WeekModel[] weekModels = new StageModel.WeekModel[3];


            // One Calendar is advanced through all three weeks, so each week starts the day after
            // the previous one ends.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(TimeUtils.parseCompactDate(stageRecord.getStartDate()));

            int[] weekExeTimes = stageRecord.getIntWeekExetime();
            for (int j = 0; j < 3; j++) {
                StageModel.WeekModel weekModel = new StageModel.WeekModel();
                int startDate;
                // Week windows: the first runs from the start date to 6 days later. Each later
                // week starts 1 day on and ends 6 days after that. From a start day D, this gives
                // D to D+6, D+7 to D+13, and D+14 to D+20.
                if (j == 0) {

                    startDate = stageRecord.getStartDate();
                } else {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    startDate = TimeUtils.dateToInt(calendar.getTime());
                }
                calendar.add(Calendar.DAY_OF_YEAR, 6);
                int endDate = TimeUtils.dateToInt(calendar.getTime());
                // Only mode 0 sets a status: 0 when today falls in the window, 1 when today is
                // before it, 2 when it is past. Mode 1 leaves the default 0.
                if (mode == 0) {
                    if (startDate <= todayDate && todayDate <= endDate) {
                        weekModel.setStatus(0);
                    } else {
                        if (todayDate < startDate) {
                            weekModel.setStatus(1);
                        } else {
                            weekModel.setStatus(2);
                        }
                    }
                }

                weekModel.setDateRange(PlanDateFormats.formatDateRange(startDate, endDate));
                // The week's exercise value is measured against 150. For example, 90 gives a rate
                // of 0.6 and a stored target of 60 percent, not yet complete. A value of 150 or
                // more marks the week complete.
                float rate = weekExeTimes[j] / 150F;
                int completePercent = Math.round(rate * 100);

                weekModel.setTarget(completePercent);
                weekModel.setComplete(rate >= 1F);
                weekModel.setCompleted(weekExeTimes[j]);
                weekModels[j] = weekModel;

                // A week is marked stopped when the record status is not 3 and its update date
                // falls inside the week's window. Its stop time is formatted from the update
                // timestamp.
                if (stageRecord.getStatus() != 3 && startDate <= stopDate && endDate >= stopDate) {
                    weekModel.setStopped(true);
                    weekModel.setStopTime(String.format(getStringById(R.string.aerobicsplan_stoptime), DateUtils.formatTimestamp(stageRecord.getUpdated(), TimeUtils.getDateTimeSecText())));

                }
            }
            model.setWeeks(weekModels);

            stageModels[i] = model;
        }

        return stageModels;
    }

    /**
     * Without a programId, the activity closes before any listener or load is set up. The mode is
     * worked out before loading, because every later display choice depends on it.
     */
    private void initData() {
        Intent intent = getIntent();
        programId = IntentArgs.getStringExtra("programId", intent, "");
        if (TextUtils.isEmpty(programId)) {
            finish();
            return;
        }
        // Only the current program record returned for argument 1 is compared. If there is no
        // record, or its id differs, the report is treated as mode 1.
        ExerciseProgramRecord exerciseProgramRecord = LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1);
        if (exerciseProgramRecord != null) {
            String id = exerciseProgramRecord.getId();
            if (!TextUtils.isEmpty(id) && id.equals(programId)) {
                mode = 0;
            } else {
                mode = 1;
            }
        } else {
            mode = 1;
        }
        // A second page listener, alongside the tab-sync one from initViews. Both run on every
        // page change. This one reports a per-stage event, whose name depends on mode.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        if (mode == 0)
                            addEventReport("vo2maxprogram_menu_milestone_adaptation_click");
                        else
                            addEventReport("myview_planning_report_adaptation_period");
                        break;
                    case 1:
                        if (mode == 0)
                            addEventReport("vo2maxprogram_menu_milestone_transition_click");
                        else
                            addEventReport("myview_planning_report_transitional_period");
                        break;
                    case 2:
                        if (mode == 0)
                            addEventReport("vo2maxprogram_menu_milestone_stablephase_click");
                        else
                            addEventReport("myview_planning_report_stable_period");
                        break;
                    case 3:
                        if (mode == 0)
                            addEventReport("vo2maxprogram_menu_milestone_reinforce_click");
                        else
                            addEventReport("myview_planning_report_intensive_period");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Uses the intent's title when given, otherwise the default report title.
        titleView.setText(IntentArgs.getStringExtra("title", intent, getStringById(R.string.report_title)));
        // Starts the server sync with this activity as the ProgramDeleteCallback, whose methods
        // reload the local list.
        LogicServices.getInstance().getExerciseProgramManager().syncStageReportsForServiceByProgram(programId, this);
        // Shows the stored stages right away, without waiting for the sync callbacks.
        loadStageReports();
    }

    /**
     * Clears any dialog and redraws the pages from local data.
     */
    @Override
    public void onDeleteStart() {
        DialogHelper.getInstance().resetDialogs();
        loadStageReports();
    }

    /**
     * Clears dialogs, shows the returned message as a toast, and redraws the pages from the local
     * data again.
     */
    @Override
    public void onDeleteResult(int requestCode, String message) {
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showTextToast(message);
        loadStageReports();
    }

    /**
     * Display-ready values for one stage page, filled only by buildStageModels and read only by
     * loadStageReports.
     */
    private static class StageModel {
        private String id;
        private boolean detailVisible;
        private String tip;
        private boolean unlocked;
        private String lockInfo = "";
        private WeekModel[] weeks;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDetailVisible() {
            return detailVisible;
        }

        public void setDetailVisible(boolean detailVisible) {
            this.detailVisible = detailVisible;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isUnlocked() {
            return unlocked;
        }

        public void setUnlocked(boolean unlocked) {
            this.unlocked = unlocked;
        }

        public String getLockInfo() {
            return lockInfo;
        }

        public void setLockInfo(String lockInfo) {
            this.lockInfo = lockInfo;
        }

        public WeekModel[] getWeeks() {
            return weeks;
        }

        public void setWeeks(WeekModel[] weeks) {
            this.weeks = weeks;
        }

        /**
         * Display values for one week row. The dateRange comes from PlanDateFormats for the week's
         * start and end dates.
         */
        public static class WeekModel {
            private String dateRange;
            private int completed;
            /**
             * Holds the rounded percentage of the 150 mark, not the raw goal, while completed
             * holds the raw value.
             */
            private int target;
            private boolean complete;
            private boolean stopped;
            private String stopTime;
            /**
             * Set only in mode 0, relative to today. In mode 1 it keeps the default 0.
             */
            private int status;//0：进行中 1：未开始 2：已结束

            public boolean isComplete() {
                return complete;
            }

            public void setComplete(boolean complete) {
                this.complete = complete;
            }

            public String getDateRange() {
                return dateRange;
            }

            public void setDateRange(String dateRange) {
                this.dateRange = dateRange;
            }

            public int getCompleted() {
                return completed;
            }

            public void setCompleted(int completed) {
                this.completed = completed;
            }

            public int getTarget() {
                return target;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public boolean isStopped() {
                return stopped;
            }

            public void setStopped(boolean stopped) {
                this.stopped = stopped;
            }

            public String getStopTime() {
                return stopTime;
            }

            public void setStopTime(String stopTime) {
                this.stopTime = stopTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
