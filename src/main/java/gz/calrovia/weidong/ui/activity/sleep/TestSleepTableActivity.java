package gz.calrovia.weidong.ui.activity.sleep;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.ManagerRegistry;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepRemark;
import gz.calrovia.weidong.logic.sleep.database.module.SleepStateModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepDataListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep.adapter.CalendarPagerAdapter;
import gz.calrovia.weidong.ui.view.sleepcalendar.CalendarView;
import gz.calrovia.weidong.utils.DateFormatter;

import java.util.List;

/**
 * Test screen with a calendar ViewPager in a ListView header, above ten placeholder rows.
 */
public class TestSleepTableActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        SleepDataListener,CalendarView.OnCalendarSelectListener {

    private ListView listView;
    private View headerView;
    private ViewPager viewPager;
    private CalendarPagerAdapter calendarAdapter;
    private TextView selectTimeView;

    @Override
    protected void initHeader() {
        setHeader_Title("测试睡眠历史日历");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.test_sleep_table_activity);
        initViews();
        initPager();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // attachToRoot is false, so the header only joins the list later through addHeaderView.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.sleep_calendar_layout, listView, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.sleep_viewpager);
        selectTimeView = (TextView) headerView.findViewById(R.id.sleep_select_time);
    }

    private void initPager() {
        viewPager.setOffscreenPageLimit(2); // 缓存相邻两页
        long startTs = ManagerRegistry.getInstance().getSleepManager().getFirstTs();
        calendarAdapter = new CalendarPagerAdapter(this, startTs,this);
        viewPager.setAdapter(calendarAdapter);
        viewPager.addOnPageChangeListener(this);
        // Opens on the last page without a scroll animation.
        viewPager.setCurrentItem(calendarAdapter.getCount() - 1,false);
        // Header is added before setAdapter, because older ListView versions reject headers added
        // after an adapter is set.
        listView.addHeaderView(headerView);
        // One-shot listener. It applies the current page's height once the first layout is done,
        // then removes itself so later layout passes don't repeat it.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onPageSelected(viewPager.getCurrentItem()); // ViewPager重新布局完成，才会设置当前高度
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        listView.setAdapter(new PlaceholderAdapter());
        // Results arrive through onSleepResultLoaded and onSleepStateLoaded on this activity.
        ManagerRegistry.getInstance().getSleepManager().getSleepResultbyUserId(CalroviaApplication.getLoginUserId2(), this);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // The enter and exit tracing calls bracket the whole body, so new code belongs between
        // them.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // The page's date is formatted as yyyy-MM-dd, then shown in the header text and as a
        // toast.
        String strDate = DateFormatter.format(calendarAdapter.getDate(position),"yyyy-MM-dd");
        selectTimeView.setText(strDate);
        Toast.makeText(TestSleepTableActivity.this,strDate,Toast.LENGTH_SHORT).show();
        // Also runs from the layout listener, so the first page gets its height, not only pages
        // reached by swiping.
        setPagerHeight(calendarAdapter.getPageHeight(position));
        NBSEventTraceEngine.onPageSelectedExit();
    }

    /**
     * Only positive heights are applied, and zero or negative leaves the height as is. The cast
     * requires the pager's parent to be a LinearLayout, and the existing params object is changed
     * in place.
     */
    private void setPagerHeight(int height) {
        if(height > 0) {
            // 设置viewPager的高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            params.height = height;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSleepResultLoaded(List<SleepAnalysisResult> results) {

    }

    @Override
    public void onSleepStateLoaded(List<SleepStateModule> modules, List<SleepRemark> remarks) {

    }

    @Override
    public void onClick(int value, int monthField, int dayField) {

    }

    /**
     * Ten rows of item_group_member with no data bound. getItem always returns null and every id
     * is 0.
     */
    class PlaceholderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when given one and inflates only when there is none.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member,parent,false);
            }
            return convertView;
        }
    }

}
