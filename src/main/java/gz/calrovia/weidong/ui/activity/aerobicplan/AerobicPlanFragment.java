/*
 * Hosts the sport screen: a four-page ViewPager whose first page is a HealthLifeFragment and whose
 * other three are TrackMainFragment instances, with a MagicIndicator tab strip bound to it. Pages,
 * titles and the adapter are built in onFirstVisible, after bindViews has found the pager and
 * indicator, so code touching fragments must tolerate it being null before then. One location fix
 * is kept in a field, taken from the shared TraceManager cache or from a one-shot request. That
 * fix is passed only to the page currently shown, both when a fix arrives and whenever the
 * selected page changes. Selecting a page also reports an analytics event for that tab.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.PermissionDeviceListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.ui.activity.healthlife.HealthLifeFragment;
import gz.calrovia.weidong.ui.fragment.base.BaseVisibleFragment;
import gz.calrovia.weidong.ui.view.clip.viewpager.SpeedScroller;
import gz.calrovia.weidong.utils.DisplayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 运动
 */
public class AerobicPlanFragment extends BaseVisibleFragment implements AMapLocationListener, PermissionDeviceListCallback, TrackMainListener {

    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Pages in tab order; each index must line up with titles and with the cases in
     * onPageSelected. Null until onFirstVisible runs.
     */
    private List<Fragment> fragments;
    private String[] titles;

    private View rootView2;
    private PlanPagerAdapter pagerAdapter;
    private HealthLifeFragment healthFragment;
    /**
     * Latest usable fix; only successful fixes replace it, so a failed request keeps the previous
     * one.
     */
    private AMapLocation location;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_sport, container, false);
        return rootView2;
    }

    @Override
    public void onLoadFinished() {
        // Reuses the shared last fix if it is no more than 60 000 ms old; e.g. a fix taken 90 s
        // ago gives 90 000 > 60 000 and starts a fresh one-shot request whose result comes back
        // through onLocationChanged.
        location = TraceManager.sAMapLocation;
        if (location == null || System.currentTimeMillis() - location.getTime() > 60 * 1000)
            TraceLocationManager.getInstance().startOnceLocation(this);
        else
            updateChildLocation();
    }

    /**
     * 更新定位信息给子fragment
     */
    private void updateChildLocation() {
        // Only the visible page receives the fix: the size check guards the index, and the type
        // check skips page 0 (HealthLifeFragment). A fix that arrives while page 0 is shown is
        // held until the user moves to a track page and onPageSelected passes it on.
        if (location != null && fragments != null && fragments.size() > viewPager.getCurrentItem()) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof TrackMainFragment) {
                TrackMainFragment f = (TrackMainFragment) fragment;
                f.onLocationChanged(location);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; any other code is dropped without touching the
        // stored location.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            updateChildLocation();
        }
    }

    class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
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
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as changed on
            // notifyDataSetChanged, so it destroys and recreates pages instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void bindViews(View view) {
        // Runs before the pager lookups and reads getView(), so if the fragment has no view yet
        // the header is left untouched.
        adjustHeaderBar();
        viewPager = (ViewPager) rootView2.findViewById(R.id.viewPager);
        tabIndicator = (MagicIndicator) rootView2.findViewById(R.id.tablayout);
        // Replaces the pager's scroller so that page changes animate over 250 ms.
        setPagerScroller(viewPager);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    protected void initViews2() {
    }

    /**
     * 标题栏占位高度与状态栏一致.
     */
    private void adjustHeaderBar() {
        // On KitKat and later, sizes the placeholder view to the status bar height. Its colour is
        // white when isStatusViewShowing() is true and the darker title colour otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getView()!=null) {
            View mTitleBar = getView().findViewById(R.id.v_sport_bar_header);
            if(isStatusViewShowing()){
                mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                mTitleBar.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }
            ViewGroup.LayoutParams lp = mTitleBar.getLayoutParams();
            lp.height = DisplayUtils.getStatusBarHeight(getActivity());
            mTitleBar.setLayoutParams(lp);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // The pages are built here, so they are created only once the fragment is first shown; the
        // four titles match the four pages by index.
        fragments = new ArrayList<>();
        titles = new String[]{getAppString(R.string.sport_title1), getAppString(R.string.sport_title2),
                getAppString(R.string.sport_title3), getAppString(R.string.sport_title4)};
        healthFragment = HealthLifeFragment.createInstance();
        fragments.add(healthFragment);
        // Each track page gets its own number (1, 2, 3) and this fragment as its
        // TrackMainListener.
        fragments.add(TrackMainFragment.newInstance(1, this));
        fragments.add(TrackMainFragment.newInstance(2, this));
        fragments.add(TrackMainFragment.newInstance(3, this));


        pagerAdapter = new PlanPagerAdapter(getChildFragmentManager());

        // A limit equal to the page count keeps all four pages alive rather than destroying
        // off-screen ones, so their state survives tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pushes the stored fix to the newly shown page, because fixes only ever reach the
                // page that was current when they arrived.
                updateChildLocation();

                // Which event name each position reports depends on isAppRunning(). In the other
                // branch position 0 reports nothing.
                if (CalroviaApplication.isAppRunning()) {
                    switch (position) {
                        case 0:
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_plan");
                            break;
                        case 1:// 跑步计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run");
                            break;
                        case 2:// 健走计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking");
                            break;
                        case 3:// 骑行计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding");
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:// 跑步计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run");
                            break;
                        case 2:// 健走计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking");
                            break;
                        case 3:// 骑行计划
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding");
                            break;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        // Adjust mode spreads the titles across the full indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        tabIndicator.setNavigator(commonNavigator);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, 0);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(AerobicPlanFragment.this.activity, R.color.sport_text_color_9f));
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(AerobicPlanFragment.this.activity, R.color.sport_text_color_41));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which fires onPageSelected with its
                        // location push and event report.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20 dp width set below rather than
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
                // An accelerating start and a decelerating end make the line stretch and then
                // catch up while swiping between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setColors(Color.parseColor("#FF4A90E2"));

                return indicator;
            }
        });

        // 默认item
        tabIndicator.a(viewPager.getCurrentItem());

        // Requests the permitted device list with this fragment as the callback; the result
        // arrives in onPermissionDevicesLoaded.
        LogicServices.getInstance().getExerciseProgramManager().getPermissionDeviceInfo(AerobicPlanFragment.this);

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onPermissionDevicesLoaded(List<PermissionDeviceBean> permissionDeviceBeans) {


    }

    public void isParentInvisible() {

        // viewPager is assigned in bindViews together with tabIndicator, so this check also covers
        // the indicator.
        if (viewPager != null) {
            tabIndicator.a(0);
        }

    }

    /**
     * 修改ViewPager滑动速度
     */
    private void setPagerScroller(ViewPager viewpager) {
        try {
            // Reads ViewPager's private scroller field by reflection. If the field is absent or
            // cannot be set, the exception is swallowed and the default scroller stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            SpeedScroller scroll = new SpeedScroller(viewpager.getContext());
            scroll.setScrollDuration(250); // 设置滑动时间
            scroller.set(viewpager, scroll);
        } catch (Exception e) {

        }
    }


}
