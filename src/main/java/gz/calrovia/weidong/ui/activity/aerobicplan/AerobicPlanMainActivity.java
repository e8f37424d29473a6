/*
 * Shows the user's current aerobic plan as one ViewPager page per week and opens on the last page.
 * onCreate loads the plan record, closes the screen when there is none, builds the week list and
 * sets an adapter whose page count is that list's size. The record and week list are exposed
 * through getters and are only set once onCreate has passed the null check.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 训练计划：当前有氧计划按周分页，每页一个 AerobicPlanWeekFragment，打开时显示当前周
 */
public class AerobicPlanMainActivity extends BaseActivity {

    private ExerciseProgramRecord programRecord;
    private List<ProgramWeek> programWeeks;
    private ViewPager viewPager;

    public static Intent newIntent(Context context) {
        return new Intent(context, AerobicPlanMainActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sport_title1));
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobicplan_main);
        programRecord = LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1);
        if (programRecord == null) { // 未参加计划
            // Returning right after finish keeps the rest from running, so programWeeks and
            // viewPager stay null and no adapter is set.
            finish();
            return;
        }
        // 周列表到当前周为止，最后一页即当前周
        programWeeks = ProgramWeek.buildProgramWeek(programRecord);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each page is created from its week index alone; FragmentStatePagerAdapter keeps only the
        // saved state of pages out of view, so fragments may be rebuilt by position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AerobicPlanWeekFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return programWeeks.size();
            }
        });
        // E.g. with 5 weeks this selects index 4; with an empty list the index is -1 and
        // selectWeek leaves the pager unchanged.
        selectWeek(programWeeks.size() - 1);
    }

    public ExerciseProgramRecord getProgramRecord() {
        return programRecord;
    }

    public List<ProgramWeek> getProgramWeeks() {
        return programWeeks;
    }

    /**
     * 切换到第 index 周（上一周/下一周），超出范围时不动
     */
    public void selectWeek(int index) {
        if (index >= 0 && index < programWeeks.size()) {
            viewPager.setCurrentItem(index);
        }
    }
}
