/*
 * Shows sleep data in three pages (day, week and month) inside a pager whose swiping is turned
 * off, so pages change only through the tab titles built in initIndicator. The first page is a
 * SleepDataFragment, and the share and calendar header icons forward to it only while it is the
 * current page. On KitKat and later, the custom header is stretched under a translucent status
 * bar.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovia.base.utils.DensityUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep37.adapter.SleepPagerAdapter;
import gz.calrovia.weidong.ui.fragment.base.RestingHeartFragment;
import gz.calrovia.weidong.ui.view.NoScrollViewPager;
import gz.calrovia.weidong.ui.view.status.StatusBarHelper;
import gz.calrovia.weidong.utils.StatusBarUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SleepHomeActivity extends BaseActivity {
    private MagicIndicator indicator;
    private NoScrollViewPager pager;
    private SleepPagerAdapter pagerAdapter;
    private RelativeLayout headerLayout;
    ImageView shareIcon;
    ImageView calendarIcon;

    /**
     * Carries no extras, so the screen always opens on the pager's first page.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context,SleepHomeActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        // The base header is hidden because the layout supplies its own header (rl_header) with
        // back, share and calendar icons.
        layout_header.setVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        isClearflag_translucent_status = false;
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_home);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        calendarIcon = (ImageView) findViewById(R.id.iv_calender);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        pager = (NoScrollViewPager) findViewById(R.id.pager);
        pager.setNoScroll(true);
        // With three pages, a limit of 2 keeps every fragment alive from any page, so switching
        // tabs does not rebuild a fragment.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // INVISIBLE rather than GONE keeps the icons' space, so the header layout does not
                // shift between pages.
                shareIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                calendarIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            }
        });
        // Page order must match the titles in initIndicator: index 0 is the day data fragment, and
        // factory arguments 0 and 1 give the week and month pages.
        pagerAdapter = new SleepPagerAdapter(getSupportFragmentManager(),SleepDataFragment.newInstance(), SleepFragmentFactory.newInstance(0),
        		SleepFragmentFactory.newInstance(1));
        pager.setAdapter(pagerAdapter);
        // Runs after the views are looked up, because it resizes headerLayout.
        adjustHeaderForStatusBar();
        initIndicator();
    }

    /**
     * Handles the header buttons by view id; ids not listed here are ignored.
     */
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The event is reported before the page guard, so a click is counted even when
                // nothing is shared.
                AppLogic.getInstance().getReportManager().addCommonEventReport("sleepview_share_click");
                if(pager == null || pagerAdapter == null || pagerAdapter.getCurrentIndex() != 0) return;
                RestingHeartFragment fragment = pagerAdapter.getCurrentFragment();
                if(fragment != null && fragment instanceof SleepDataFragment){
                    ((SleepDataFragment)fragment).share();
                }
                break;
            case R.id.iv_calender:
                // Share and calendar act only on page 0, the only page holding a
                // SleepDataFragment.
                if(pager == null || pagerAdapter == null || pagerAdapter.getCurrentIndex() != 0) return;
                RestingHeartFragment frag = pagerAdapter.getCurrentFragment();
                if(frag != null && frag instanceof SleepDataFragment){
                    ((SleepDataFragment)frag).showCalendar();
                }
                break;
        }
    }

    private void adjustHeaderForStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatus(this);
            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
            // Falls back to a full-width, 44dp-high params object if the header has none yet; its
            // height is overwritten on the next line.
            if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(mContext,44f));
            // The header grows by the status bar height, and the equal top padding keeps its
            // content 44dp tall below the status bar. For example, 132px (44dp at density 3) plus
            // a 72px bar gives a height of 204px with 72px of padding.
            params.height = DensityUtils.dp2px(mContext,44f) + StatusBarUtils.getStatusBarHeight(this);
            headerLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
            headerLayout.setLayoutParams(params);
        }
    }

    private void initIndicator(){
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator's width.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        final String[] titles = new String[]{getStringById(R.string.sleep_day),getStringById(R.string.sleep_week),getStringById(R.string.sleep_month)};
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#5D8DE4"));
                simplePagerTitleView.setNormalColor(Color.WHITE);
                int padding = UIUtil.dip2px(context,3);
                simplePagerTitleView.setPadding(padding,0,padding,0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the week and month tabs report a click event; the day tab just
                        // switches pages.
                        if (index == 1) {
                            AppLogic.getInstance().getReportManager().addCommonEventReport("sleep_statistics_week_click");
                        } else if (index == 2) {
                            AppLogic.getInstance().getReportManager().addCommonEventReport("sleep_statistics_month_click");
                        }
                        // Because swiping is off, this call is the only way the user changes
                        // pages.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = UIUtil.dip2px(context,30);
                float roundHeight = UIUtil.dip2px(context,1.5);
                // The line is inset by 1.5dp on each edge of a 30dp band, so it is 27dp tall with
                // a 13.5dp radius, which gives a pill shape. Assuming plain density scaling at
                // density 2, that is 60 − 2×3 = 54px tall with a radius of 27px.
                indicator.setLineHeight(lineHeight - roundHeight * 2);
                indicator.setRoundRadius((lineHeight - roundHeight * 2)/2);
                indicator.setYOffset(roundHeight);
                indicator.setXOffset(roundHeight);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        };
        navigator.setAdapter(adapter);
        indicator.a(pager.getCurrentItem());
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // highlighted title follows the current page.
        ViewPagerHelper.bind(indicator,pager);
    }
}
