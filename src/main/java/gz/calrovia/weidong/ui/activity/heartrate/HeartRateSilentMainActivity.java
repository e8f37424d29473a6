/*
 * Shows two resting heart rate lists, a day list and a week list, in a pager with two text tabs
 * above it. Tab clicks and pager page changes both update selectedIndex and then call updateTabs,
 * so the highlighted tab follows the visible page. The base header is hidden and the layout's own
 * title bar, with a back button, is used instead.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.NoScrollViewPager;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;

import java.util.ArrayList;

/**
 * 静息心率列表父Activity
 */
public class HeartRateSilentMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView silentDayTag;
    private TextView silentWeekTag;
    private NoScrollViewPager viewPager;
    /**
     * Index of the visible page: 0 is the day fragment and 1 is the week fragment. It is shared by
     * onClick and PageChangeListener.
     */
    private int selectedIndex = 0;
    private LinearLayout titleLayout;
    private RestingHeartRateHistoryFragment dayFragment;
    private RestingHeartRateWeekFragment weekFragment;
    private ArrayList<Fragment> fragments;

    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_heart_main);
        initViews();
    }

    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        ViewUtils.applyStatusBarPadding(this, titleLayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        silentDayTag = (TextView) findViewById(R.id.tvSilentDayTag);
        silentWeekTag = (TextView) findViewById(R.id.tvSilentWeekTag);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        // The order of the adds fixes the page indices: day is at 0 and week at 1, matching the
        // values used by onClick and updateTabs.
        fragments = new ArrayList<>();
        dayFragment = new RestingHeartRateHistoryFragment();
        weekFragment = new RestingHeartRateWeekFragment();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // selectedIndex is still 0 here, so the pager opens on the day list. The tag states are
        // set by hand below to match it.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setNoScroll(true);
        silentDayTag.setSelected(true);
        silentWeekTag.setSelected(false);
        silentDayTag.setOnClickListener(this);
        silentWeekTag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSilentDayTag:
                // Clicking the tab that is already selected returns early, so the page is not set
                // again and the week event is not reported twice.
                if (selectedIndex == 0)
                    break;
                selectedIndex = 0;
                updateTabs(selectedIndex);
                // setCurrentItem also triggers onPageSelected, which calls updateTabs again with
                // the same index, so the tab state ends up the same.
                viewPager.setCurrentItem(selectedIndex);
                break;
            case R.id.tvSilentWeekTag:
                if (selectedIndex == 1)
                    break;
                selectedIndex = 1;
                updateTabs(selectedIndex);
                viewPager.setCurrentItem(selectedIndex);
                // The event is reported only on a real switch to the week tab.
                addEventReport("heartrate_morningplusecount_week_click");
                break;
        }
    }

    /**
     * Returns the fragment instances built in initViews by position. The page count is the list
     * size, which is two here.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps selectedIndex in step with any page change, so a later tab click compares
            // against the right page.
            selectedIndex = position;
            updateTabs(selectedIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Any index other than 0 selects the week tag.
     */
    private void updateTabs(int index) {
        if (index == 0) {
            silentDayTag.setSelected(true);
            silentWeekTag.setSelected(false);
        } else {
            silentDayTag.setSelected(false);
            silentWeekTag.setSelected(true);
        }
    }


}
