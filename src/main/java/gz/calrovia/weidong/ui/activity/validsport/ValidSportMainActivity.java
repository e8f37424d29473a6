/*
 * Shows valid-sport minutes week by week in a pager. onCreate finds the pager, shows a loading
 * dialog and asks the valid-sport manager for the local weeks, with this activity as the callback.
 * onWeeksLoaded closes the dialogs, stores the list and only then installs the adapter, so the
 * page count comes from the loaded weeks. Each page is built from its position alone, and its
 * fragment reads its week back through getWeekList.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.validsport.callback.ValidSportWeeksCallback;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Valid exercise minutes, one ValidSportFragment page per week; it opens on the current week
 * (the first, the list runs newest first), and each page reads its week from getWeekList by its
 * position.
 */
public class ValidSportMainActivity extends BaseActivity implements ValidSportWeeksCallback {

    /**
     * Starts empty so getWeekList returns a list even before the weeks arrive; when they come, the
     * field is replaced rather than filled.
     */
    private List<ValidSportWeek> weekList = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_validsport);
        // Looked up before the load request, because onWeeksLoaded sets the adapter on it.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        DialogHelper.getInstance().showLoading(this.mContext);
        LogicServices.getInstance().getValidSportManager().getLocalValidSportByWeekList(this);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.validsport_title);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.validsport_bg);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    @Override
    protected void setPageId() {

    }

    public List<ValidSportWeek> getWeekList() {
        return weekList;
    }

    @Override
    public void onWeeksLoaded(List<ValidSportWeek> validSportWeeks) {
        DialogHelper.getInstance().resetDialogs();
        // Stored before the adapter is made, because getCount and every page read this field.
        weekList = validSportWeeks;
        // the manager hands the weeks newest first, so the first page is the current week
        viewPager.setAdapter(new WeekPagerAdapter(getSupportFragmentManager()));
    }

    class WeekPagerAdapter extends FragmentStatePagerAdapter {

        WeekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ValidSportFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return weekList.size();
        }
    }
}
