/*
 * Hosts two pages, weight and body girth, in a pager and keeps currentPage in step with the
 * selected title. Title taps and the pager's page-selected callback both set currentPage and
 * refresh the titles through updateTitles. The add and history buttons read currentPage to choose
 * which screen to open and which event to report. onResume forwards a resume to the page on show.
 * The adapter writes the fragments the pager actually uses back into the activity's fields, so
 * those references also match restored pages.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.action.ActivityAction;
import com.calrovia.jumpaction.action.ActivityResultAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundHistoryActivity;
import gz.calrovia.weidong.ui.view.NoScrollViewPager;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;

import java.util.ArrayList;

/**
 * 体重的主页（包括体重和围度）
 */

public class WeightMainFragmentActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    private WeightFragment weightFragment;
    private BodyGirthFragment bodyGirthFragment;
    private TextView weightTitle;
    private TextView bodyGirthTitle;
    /**
     * 0 is the weight page and 1 is the body girth page; onClick, onResume and updateTitles all
     * branch on it.
     */
    private int currentPage = 0;//当前页面

    @Override
    protected void initHeader() {
        // The base header is hidden; the layout's own title_layout serves as the title bar.
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when BaseActivity's onCreate
        // runs.
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_main_fragment);
        initViews();
        setupPager();
    }

    private View titleLayout;

    private void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        TitleBarPadding.apply(this, titleLayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ivHistory).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new PageListener());
        // Swiping is turned off, so the title taps are what change the page here.
        viewPager.setNoScroll(true);
        weightTitle = (TextView) findViewById(R.id.tvWeightTitle);
        // The weight title starts selected, matching currentPage 0.
        weightTitle.setSelected(true);
        weightTitle.setOnClickListener(this);

        bodyGirthTitle = (TextView) findViewById(R.id.tvBodyGirthTitle);
        bodyGirthTitle.setSelected(false);
        bodyGirthTitle.setOnClickListener(this);
    }


    private void setupPager() {
        // List order fixes the page positions, weight at 0 and body girth at 1, and the casts in
        // instantiateItem rely on that order.
        fragments = new ArrayList<Fragment>();
        weightFragment = new WeightFragment();
        bodyGirthFragment = new BodyGirthFragment();
        fragments.add(weightFragment);
        fragments.add(bodyGirthFragment);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivAdd://添加体重、围度
                // Page 0 reports the weight event and opens the weight add screen for a result.
                // Any other page reports the body girth event and opens that add screen with its
                // own request code.
                if (currentPage == 0) {//体重
                    AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "weight_add_click", null, null, null, null);
                    ActivityResultAction actionBuilder = new ActivityResultAction(WeightAddActivity.class, this, 2);
                    JumpActionManager.getInstance().execute(actionBuilder);
                } else {//周围度
                    AppLogic.getInstance().getEventReportManager().addCommonEventReport("add_bodygirth_click", null);
                    ActivityResultAction actionBuilder = new ActivityResultAction(WeightBodyGirthAddActivity.class, this, 11);
                    JumpActionManager.getInstance().execute(actionBuilder);
                }
                break;
            case R.id.ivHistory://体重、周围度历史记录
                // History follows the same split by page: weight statistics for page 0, the body
                // girth history screen otherwise.
                if (currentPage == 0)//体重
                {
                    AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "weight_count_click", null, null, null, null);
                    ActivityAction actionBuilder = new ActivityAction(WeightHistoryActivityNew.class, this);
                    JumpActionManager.getInstance().execute(actionBuilder);

                } else//周围度
                {
                    AppLogic.getInstance().getEventReportManager().addCommonEventReport("bodygirth_statistics_click", null);
                    ActivityAction actionBuilder = new ActivityAction(BodyRoundHistoryActivity.class, this);
                    JumpActionManager.getInstance().execute(actionBuilder);
                }
                break;
            //切换到体重界面
            case R.id.tvWeightTitle:
                // Returns early when already on this page, so no event is reported and nothing is
                // redrawn.
                if (currentPage == 0) {
                    return;
                }
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("nav_weight_click", null);
                currentPage = 0;
                // Titles are updated here, and PageListener updates them again when the pager
                // reports the page change.
                updateTitles(currentPage);
                viewPager.setCurrentItem(currentPage);
                break;
            //切换到周围度界面
            case R.id.tvBodyGirthTitle:
                if (currentPage == 1) {
                    return;
                }
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("nav_bodygirth_click", null);
                currentPage = 1;
                updateTitles(currentPage);
                viewPager.setCurrentItem(currentPage);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面切换
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPage matching the pager whenever it selects a page.
            currentPage = position;
            updateTitles(currentPage);
        }

    }

    /**
     * 刷新标题状态
     */
    private void updateTitles(int currentPage) {
        // Any value other than 0 selects the body girth title.
        if (currentPage == 0) {
            weightTitle.setSelected(true);
            bodyGirthTitle.setSelected(false);
        } else {
            weightTitle.setSelected(false);
            bodyGirthTitle.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible page's fragment gets this extra onResume call, and only once
        // isViewInitialized reports that its view exists.
        if (currentPage == 0) {
            if (weightFragment != null && weightFragment.isViewInitialized()) {
                weightFragment.onResume();
            }
        } else {
            if (bodyGirthFragment != null && bodyGirthFragment.isViewInitialized()) {
                bodyGirthFragment.onResume();
            }
        }

    }

    /**
     * Holds the list it was given. getItem returns those instances, and instantiateItem points the
     * list and the fields in the activity at the pager's actual pages, including restored ones.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the manager already holds for this position,
            // and calls getItem only when none exists.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            // Position 0 is cast to WeightFragment and every other position to BodyGirthFragment.
            if (position == 0) {
                weightFragment = (WeightFragment) fragment;
            } else {
                bodyGirthFragment = (BodyGirthFragment) fragment;
            }
            return fragment;
        }
    }
}
