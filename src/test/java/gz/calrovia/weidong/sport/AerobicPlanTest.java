package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.database.ProgramDatabase;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanMainActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanReportActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanWeekFragment;
import gz.calrovia.weidong.ui.activity.aerobicplan.BaseInfoActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.HeartRateInfoActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.JoinPlanActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.ReportDetailActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.healthlife.HealthLifeAdapter;
import gz.calrovia.weidong.ui.activity.healthlife.StageItem;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;

/** Joining the aerobic plan from the sport tab's feed, against the server stand-in; the plan's report list and report. */
@RunWith(RobolectricTestRunner.class)
public class AerobicPlanTest {

    @Test
    public void joiningAPlanShowsItsWeek() {
        MainActivityNew main = Journey.registerNewUser();
        ExerciseProgramRecord plan = joinPlan(main);
        Fragment sport = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(4, plan.getStages().size());

        // back on the sport tab the card shows the plan's first week
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        planCard(sport, R.id.have_record);
        TextView stage = sport.getView().findViewById(R.id.tv_stage);
        assertTrue(stage.getText().toString(), stage.getText().toString().contains("1") && stage.getText().toString().contains(main.getString(R.string.program_title1)));

        // the plan's own page opens on that week
        AerobicPlanMainActivity page = Journey.open(AerobicPlanMainActivity.class, AerobicPlanMainActivity.newIntent(main));
        AerobicPlanWeekFragment week = (AerobicPlanWeekFragment) Journey.until("the week page", () -> page.getSupportFragmentManager().getFragments().isEmpty() ? null : page.getSupportFragmentManager().getFragments().get(0));
        String title = week.getView().<TextView>findViewById(R.id.tv_week).getText().toString();
        assertTrue(title, title.startsWith(main.getString(R.string.program_title1)) && title.endsWith(main.getString(R.string.aerobicsplan_weekindex, "1")));
        assertTrue(week.getView().<TextView>findViewById(R.id.tv_day7).getText().length() > 0);

        // the week's title opens the stage guide (it threw: its up arrow was not in the guide page)
        week.getView().findViewById(R.id.tv_week).performClick();
        TextView phase = Journey.until("the stage guide", () -> page.<TextView>findViewById(R.id.tv_phases));
        assertEquals(ProgramWeek.getStageName()[0], phase.getText().toString());
    }

    @Test
    public void thePlanReportListShowsTheJoinedPlan() {
        MainActivityNew main = Journey.registerNewUser();
        joinPlan(main);
        Journey.openMineTab(main).getView().findViewById(R.id.llAerobicplan).performClick();
        AerobicPlanReportActivity reports = Journey.open(AerobicPlanReportActivity.class, Journey.next(main));
        // the row's progress bar is drawn at the plan's progress (it threw with no drawable)
        ImageView progress = Journey.until("the plan's row", () -> reports.<ImageView>findViewById(R.id.iv_progress));
        assertTrue(progress.getDrawable() != null);
        assertTrue(reports.<TextView>findViewById(R.id.tv_week).getText().toString().contains("/12"));
    }

    @Test
    public void theReportOfATwelveWeekPlanNamesAllItsWeeks() {
        MainActivityNew main = Journey.registerNewUser();
        ExerciseProgramRecord plan = joinPlan(main);
        ReportDetailActivity report = Journey.open(ReportDetailActivity.class,
                new Intent(main, ReportDetailActivity.class).putExtra("programId", plan.getId()));
        ViewPager stages = report.findViewById(R.id.viewPager);
        stages.setCurrentItem(3); // the last stage: weeks 10 to 12
        Journey.until("week 12's row", () -> Journey.withText(stages, report.getString(R.string.aerobicsplan_weekindex, "12")));
    }

    /** The aerobic plan's history leaves out a finished program of another type. */
    @Test
    public void thePlanHistoryLeavesOutOtherProgramTypes() {
        Journey.registerNewUser();
        ExerciseProgramRecord other = new ExerciseProgramRecord();
        other.setId("other-type");
        other.setUserId(CalroviaApplication.getLoginUserId2());
        other.setProgramType(2);
        other.setStatus(2);
        ProgramDatabase.getInstance().getProgramRecordManager().saveProgram(other);
        List<List<ExerciseProgramRecord>> loaded = new ArrayList<>();
        LogicServices.getInstance().getExerciseProgramManager().getLocalProgramHistory(loaded::add);
        assertTrue(Journey.until("the history", () -> loaded.isEmpty() ? null : loaded.get(0)).isEmpty());
    }

    /** Joins the aerobic plan from the sport tab's feed card and returns the joined plan. */
    static ExerciseProgramRecord joinPlan(MainActivityNew main) {
        ((TabBar) main.findViewById(R.id.mTabBar)).getChildAt(1).performClick();
        Fragment sport = Journey.until("the sport tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_layout));
        planCard(sport, R.id.no_record).performClick();
        JoinPlanActivity join = Journey.open(JoinPlanActivity.class, Journey.next(main));
        join.findViewById(R.id.llJoinLayout).performClick();
        BaseInfoActivity info = Journey.open(BaseInfoActivity.class, Journey.until("the plan lets the user in", () -> Journey.nextOrNull(join)));
        info.findViewById(R.id.tv_next).performClick();
        HeartRateInfoActivity heart = Journey.open(HeartRateInfoActivity.class, Journey.next(info));
        heart.findViewById(R.id.tv_add).performClick();
        return Journey.until("the plan is joined", () ->
                LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1));
    }

    /** The plan's report page (the plan reports list opens it with the plan's id) on a phone without the plan's stages: it takes them from the server and shows each stage's weeks. */
    @Test
    public void theReportPageTakesThePlansStagesFromTheServer() {
        MainActivityNew main = Journey.registerNewUser();
        ExerciseProgramRecord plan = joinPlan(main);
        ProgramDatabase.getInstance().getStageRecordManager().getDbDao().deleteAll(); // another phone: no stages kept
        ReportDetailActivity report = Journey.open(ReportDetailActivity.class, new Intent(main, ReportDetailActivity.class).putExtra("programId", plan.getId()));
        Journey.until("the first stage's weeks show", () -> {
            TextView weeks = report.findViewById(R.id.tv_week_index);
            return weeks != null && "1-3".contentEquals(weeks.getText()) ? true : null;
        });
        assertEquals(4, ProgramDatabase.getInstance().getStageRecordManager().queryStagesByProgramId(plan.getId()).size());
    }

    /** The plan's heart-rate upload reply without a fail list (nothing failed) reads as no failed ids. */
    @Test
    public void anUploadReplyWithoutAFailListHasNoFailedIds() throws Exception {
        gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadProgramHeartResponse reply = new gz.calrovia.weidong.logic.exerciseprogram.protocol.UploadProgramHeartResponse();
        reply.parseRootJSON(new org.json.JSONObject("{\"code\":200,\"msg\":\"\",\"data\":{}}"));
        assertTrue(reply.getFailIds().isEmpty());
    }

    /** The feed's aerobic plan card, scrolled into view once listed, when its part (join or plan) shows. */
    static View planCard(Fragment sport, int part) {
        RecyclerView feed = Journey.until("the feed", () -> sport.getView() == null ? null : sport.getView().<RecyclerView>findViewById(R.id.rv_sport));
        return Journey.until("the plan card", () -> {
            HealthLifeAdapter items = (HealthLifeAdapter) feed.getAdapter();
            for (int i = 0; i < items.getData().size(); i++) {
                if (items.getData().get(i) instanceof StageItem) feed.scrollToPosition(items.getHeaderLayoutCount() + i);
            }
            View v = feed.findViewById(part);
            return v != null && v.isShown() ? v : null;
        });
    }

}
