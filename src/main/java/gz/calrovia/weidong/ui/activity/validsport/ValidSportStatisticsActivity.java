/*
 * Shows weekly valid-sport records split into quarter or half-year pages, one chart fragment per
 * ViewPager page. onCreate binds the views and asks the valid-sport manager for the local weekly
 * list; onWeeksLoaded stores the records and builds the pages. Tapping the other tag changes
 * periodType and rebuilds the pages, moving to the page that overlaps the previously selected
 * period. Fragments receive only their position, and the page list is exposed through getPages.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.content.Context;
import android.content.Intent;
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
import gz.calrovia.weidong.ui.activity.validsport.bean.ValidSportStatistics;
import gz.calrovia.weidong.ui.view.common.WeekMonthDateSelectView;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.List;

public class ValidSportStatisticsActivity extends BaseActivity implements View.OnClickListener, ValidSportWeeksCallback, WeekMonthDateSelectView.DateTagClickListener {

    /**
     * Replaced by every refreshPages call; the adapter's count reads it.
     */
    private List<ValidSportStatistics> statisticsPages;
    private List<ValidSportWeek> records;

    private ViewPager viewPager;
    private PagerAdapter2 pagerAdapter;
    /**
     * Holds the page on screen; after a period switch it is used to find the overlapping page in
     * the new split.
     */
    private ValidSportStatistics selectedPage;
    private WeekMonthDateSelectView dateSelectView;
    // 0: quarter, 1: half year
    private int periodType;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ValidSportStatisticsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_validsport);
        bindViews();
        loadData();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.validsport_statistcs_title);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.validsport_bg);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.rl_date).setVisibility(View.VISIBLE);
        dateSelectView = (WeekMonthDateSelectView) findViewById(R.id.view_date_select);
        dateSelectView.setOnDateTagClickListener(this);
        dateSelectView.setTexts(getString(R.string.validsport_tag_quarter), getString(R.string.validsport_tag_halfyear));
        dateSelectView.applyValidSportTheme();
        periodType = 0;
    }

    /**
     * A new adapter is set each time, so fragments built for the old split are discarded. On the
     * first load the last page is selected, which requires splitByPeriod to return at least one
     * page. On a switch, for example from quarter to half year, the half-year page overlapping the
     * selected quarter becomes current. If none overlaps, the pager stays on item 0 and
     * selectedPage keeps the old page.
     */
    private void refreshPages() {
        final int type = periodType;
        long start = System.currentTimeMillis();
        statisticsPages = ValidSportStatistics.splitByPeriod(type, records);
        pagerAdapter = new PagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        if (selectedPage != null) {
            for (ValidSportStatistics validSportStatistics : statisticsPages) {
                if (validSportStatistics.overlapsWith(selectedPage)) {
                    selectedPage = validSportStatistics;
                    viewPager.setCurrentItem(statisticsPages.indexOf(validSportStatistics));
                    break;
                }
            }
        } else {
            selectedPage = statisticsPages.get(statisticsPages.size() - 1);
            viewPager.setCurrentItem(statisticsPages.size() - 1);
        }
        // Keeps selectedPage in step with swipes so the next period switch starts from the page
        // the user is viewing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = statisticsPages.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The loading dialog shown here is dismissed in onWeeksLoaded.
     */
    private void loadData() {
        DialogHelper.getInstance().showLoading(this.mContext);
        LogicServices.getInstance().getValidSportManager().getLocalValidSportByWeekList(this);
    }

    /**
     * Returns null until the weekly records have been loaded.
     */
    public List<ValidSportStatistics> getPages() {
        return statisticsPages;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onWeekTagClick(View view) {
        // Tapping the tag that is already active neither reports an event nor rebuilds the pages.
        if (periodType == 0) return;
        periodType = 0;
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_statistic_threemonth_click");
        refreshPages();
    }

    @Override
    public void onMonthTagClick(View view) {
        if (periodType == 1) return;
        periodType = 1;
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_statistic_sixmonth_click");
        refreshPages();
    }

    @Override
    public void onWeeksLoaded(List<ValidSportWeek> records) {
        DialogHelper.getInstance().resetDialogs();
        this.records = records;
        refreshPages();
    }

    /**
     * getItem passes only the position, and the page title is empty.
     */
    class PagerAdapter2 extends FragmentStatePagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ValidSportChartFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return statisticsPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
