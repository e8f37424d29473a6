/*
 * Shows the user's classes in two tabs, each a ClassListFragment built with type 1 or 2, paged by
 * a ViewPager and titled from two string resources. onCreate must call initViews before initPages,
 * because initPages uses the pager and tab layout that initViews finds. After the tabs are bound,
 * the tab strip is reached by reflection to give every tab equal width with side margins.
 * selectDefaultTab moves to the second tab when the two fragments report a set pair of statuses.
 * The add button opens the course list web page.
 */
package gz.calrovia.weidong.ui.activity.lsclass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.WebUrls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程页面
 */

public class MyLSClassActivity extends BaseActivity implements View.OnClickListener {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyLSClassActivity.class);
        return intent;
    }

    private ImageView addClassButton;
    private ImageView closeButton;
    private ViewPager pager;
    private TabLayout tabLayout;

    private TabPagerAdapter pagerAdapter;
    private List<ClassListFragment> fragments;
    /**
     * Built when the activity is constructed, so ApplicationHolder must already hold the
     * application then. The order must match fragments: position 0 is type 1 and position 1 is
     * type 2.
     */
    private String[] tabTitles = new String[] { ApplicationHolder.getApplication().getResources().getString(R.string.class_mine_add),
            ApplicationHolder.getApplication().getResources().getString(R.string.class_mine_pay) };

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
        setStatusBarDarkIcon(true);
    }

    /**
     * Left empty, so this screen sets no page id.
     */
    @Override
    protected void setPageId() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_mylsclass);
        initViews();
        initPages();
    }

    public void initViews() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        addClassButton = (ImageView) findViewById(R.id.iv_addclass);
        addClassButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.ivClosePage);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClosePage:
                onBackPressed();
                break;

            case R.id.iv_addclass:
                // Opens the course list in LSClassWebActivity with an empty title.
                startActivity(LSClassWebActivity.newIntent(MyLSClassActivity.this, "", WebUrls.fittimeCourseListUrl));
                break;
        }
    }

    private void initPages() {
        fragments = new ArrayList<>();
        fragments.add(ClassListFragment.newInstance(1));
        fragments.add(ClassListFragment.newInstance(2));

        // The empty anonymous subclass behaves the same as TabPagerAdapter itself.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager()) {
        };
        pager.setAdapter(pagerAdapter);
        // Every method of this listener is empty, so it reacts to no page change.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Creates one tab per adapter page, titled by getPageTitle.
        tabLayout.setupWithViewPager(pager);
        // Posted so the padding pass runs after the current work on the UI thread, when the tab
        // views are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabIndicatorPadding(tabLayout, 20, 20);
            }
        });
    }

    /**
     * 设置 TabLayout 指示器两边的空隙
     * @param leftDip 左侧空隙，单位 dip
     * @param rightDip 右侧空隙 单位 dip
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField reads the private field of the runtime class only, so this relies on
        // tabLayout being exactly TabLayout with its tab strip field (design 28: "slidingTabIndicator").
        // Without it, tabStrip stays null and setAccessible below throws.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted with the system display metrics, and the cast truncates; for example,
        // 20 dip at density 2.0 gives 40 pixels.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, less its margins,
            // and any padding set earlier is cleared.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Moves to the second tab only when the first fragment reports status 3 and the second reports
     * status 2; otherwise the current tab stays. It reads both fragments, so it works only after
     * initPages.
     */
    public void selectDefaultTab() {
        if (fragments.get(0).getStatus() == 3 && fragments.get(1).getStatus() == 2) {    // 默认选择第二个 Tab
            pager.setCurrentItem(1);
        }
    }

    /**
     * Serves pages straight from fragments, so count and order follow that list, and titles come
     * from tabTitles at the same position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
