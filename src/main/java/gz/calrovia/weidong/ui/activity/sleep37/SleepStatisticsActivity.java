/*
 * Shows sleep statistics as a pager of week or month summary records, with a scrolling strip of
 * period titles bound to the pager. On start it builds week and month record lists that span from
 * the first recorded sleep to now, shows the week list and opens on its last page. Day records are
 * fetched backwards in 62-day batches. Each successful batch is added to a shared list, every week
 * and month record is re-initialised from it, and the pager is rebuilt. Building a page whose
 * record reports isNull requests the next older batch.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.calrovia.component.sleep.callback.SleepStatisticsCallback;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.sleep.module.SleepStatisticsRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import com.calrovia.common.Logger;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarUtils;
import gz.calrovia.weidong.ui.view.common.WeekMonthDateSelectView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.LocaleUtils;
import com.calrovia.common.DateUtils;
import gz.calrovia.weidong.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

public class SleepStatisticsActivity extends BaseActivity implements View.OnClickListener, WeekMonthDateSelectView.DateTagClickListener {

    private ViewPager viewPager;
    private StatisticsPagerAdapter pagerAdapter;


    private MagicIndicator magicIndicator;
    private WeekMonthDateSelectView dateSelectView;

    /**
     * 0 selects the week list and any other value the month list; the week and month tag handlers
     * pass 0 and 1.
     */
    private int statisticsMode;

    private List<SleepStatisticsRecord> weekRecords;
    private List<SleepStatisticsRecord> monthRecords;
    /**
     * Points at weekRecords or monthRecords. The pager adapter and the title strip both index into
     * this list, so page positions and title positions match.
     */
    private List<SleepStatisticsRecord> currentRecords;

    /**
     * Captured from the old list just before a mode switch, so the matching period can be found in
     * the new list.
     */
    private SleepStatisticsRecord selectedRecord;


    /**
     * Cursor for batch loading: it starts at now and marks the end of the next window to request.
     */
    Calendar calendar;
    long firstSleepTs;
    /**
     * True once the current drag on the title strip has been replayed to the pager as a down
     * event. It is cleared on up or cancel.
     */
    boolean scrollForwarded = false;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.sleep_title);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.sleep_main_color);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    private Rect bounds = new Rect();

    public static Intent createIntent(Context context) {
        return new Intent(context, SleepStatisticsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_statics);

        initViews();
        initData();
        StatusBarUtils.setDarkMode(this, false);
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        dateSelectView = (WeekMonthDateSelectView) findViewById(R.id.view_date_select);
        dateSelectView.setOnDateTagClickListener(this);
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);

        magicIndicator.setNavigator(commonNavigator);
        // Half the screen width of padding on each side leaves room for the first and last titles
        // to sit at the middle of the strip.
        int padding = UIUtil.getScreenWidth(this) / 2;
        commonNavigator.setRightPadding(padding);
        commonNavigator.setLeftPadding(padding);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports no titles while there is no list.
                return currentRecords == null ? 0 : currentRecords.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                int selectedIndex = currentRecords.size() - 3;
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                SleepStatisticsRecord record = currentRecords.get(index);
                simplePagerTitleView.setText(getDateTitle(record));

                simplePagerTitleView.a(bounds);
                int width = bounds.width();
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SleepStatisticsActivity.this.mContext, R.color.white_20));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF4A90E2"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title turns the pager to that period, and the bound indicator
                        // follows.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setColors(Color.parseColor("#FF4A90E2"));
                return indicator;
            }
        });

        magicIndicator.a(viewPager.getCurrentItem());

        // Drags on the title strip are fed into the pager, so sliding the titles turns pages.
        commonNavigator.setScrollTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The pager never saw the down event, so the first move is replayed to it as a down
                if (!scrollForwarded) {
                    if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        viewPager.onTouchEvent(event);
                        event.setAction(MotionEvent.ACTION_MOVE);
                        scrollForwarded = true;
                    }

                }
                // Up or cancel ends the gesture, so the next drag is replayed as a new down.
                if (event.getAction() == (MotionEvent.ACTION_UP) || event.getAction() == (MotionEvent.ACTION_CANCEL)) {
                    scrollForwarded = false;
                }

                // The pager's result becomes the strip's consumed flag.
                return viewPager.onTouchEvent(event);
            }
        });
    }

    /**
     * Week mode labels the current and previous weeks by name. Weeks in another year show a full
     * start-end date range, and the rest show a month-day range. Month mode labels the current and
     * previous months by name, uses a month pattern for other years, and uses the pattern MMMM for
     * the rest of the current year.
     */
    private String getDateTitle(SleepStatisticsRecord record) {

        long today = System.currentTimeMillis();
        long timeTS = record.getStartTime();
        if (statisticsMode == 0) {

            if (CalendarUtils.isThisWeek(today, timeTS)) {
                return ResourceHelper.getInstance().getString(R.string.this_week_desc);
            } else if (CalendarUtils.isLastWeek(today, timeTS)) {
                return ResourceHelper.getInstance().getString(R.string.last_week);
            } else if (!CalendarUtils.isCurrentYear(timeTS)) {
                return DateUtils.format(timeTS, LocaleUtils.getDatePattern()) + "-" + DateUtils.format(record.getEndTime(), LocaleUtils.getDatePattern());
            }
            return DateUtils.format(record.getStartTime(), LocaleUtils.getMonthDayPattern()) + "-" + DateUtils.format(record.getEndTime(), LocaleUtils.getMonthDayPattern());
        }

        if (CalendarUtils.isThisMonth(today, timeTS)) {
            return ResourceHelper.getInstance().getString(R.string.this_month_desc);
        } else if (CalendarUtils.isLastMonth(today, timeTS)) {
            return ResourceHelper.getInstance().getString(R.string.last_month);
        } else if (!CalendarUtils.isCurrentYear(timeTS)) {
            return DateUtils.format(timeTS, LocaleUtils.getMonthPattern());
        }
        return DateUtils.format(timeTS, "MMMM");
    }

    private void initData() {

        // The shared cursor starts at the present moment, so the first batch ends now.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());


        firstSleepTs = AppLogic.getInstance().getSleepManager().getSleepFirstTs();

        // The request goes out before the lists exist, and its callback reads weekRecords and
        // monthRecords. It therefore depends on finishing after they are assigned below.
        loadPreviousRecords();
        Logger.log("timeTS = " + firstSleepTs);
        // With no recorded sleep, the start is set one millisecond before now, so both lists span
        // only the present.
        if (firstSleepTs > 0) {
            weekRecords = SleepRecordUtils.getWeekRecords(firstSleepTs, System.currentTimeMillis());
            monthRecords = SleepRecordUtils.getMonthRecords(firstSleepTs, System.currentTimeMillis());
        } else {
            long now = System.currentTimeMillis();
            firstSleepTs = now - 1;
            weekRecords = SleepRecordUtils.getWeekRecords(firstSleepTs, now);
            monthRecords = SleepRecordUtils.getMonthRecords(firstSleepTs, now);
        }

        currentRecords = weekRecords;

        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Opens on the last page of the week list.
        viewPager.setCurrentItem(currentRecords.size() - 1);
        Logger.log("SIEZ = " + weekRecords.size() + "   " + monthRecords.size());
        // The navigator is built after the adapter and start page are set, so the indicator starts
        // at that page.
        initNavigator();
    }


    private List<SleepDayRecord> dayRecords = new ArrayList<>();
    private boolean loading = false;
    /**
     * Days per batch request.
     */
    int dayRange = 31 + 31;

    private void loadPreviousRecords() {
        if (loading) {
            return;
        }
        loading = true;
        long today = calendar.getTime().getTime();

        // Stops once the cursor has reached the first recorded sleep, because there is nothing
        // older to load.
        if (today <= firstSleepTs) {
            return;
        }

        Date end = calendar.getTime();

        // If the cursor is at day D, the request covers D−62 through D.
        calendar.add(Calendar.DATE, -dayRange);

        AppLogic.getInstance().getSleepManager().getSleepStatisticsByTime(calendar.getTime(), end, new SleepStatisticsCallback() {
            @Override
            public void onSuccess(List<SleepDayRecord> list) {
                // Steps one more day back, to D−63, so the next window ends the day before this
                // one started.
                calendar.add(Calendar.DATE, -1);
                loading = false;
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Each batch is reversed and then appended. Older batches arrive later, so they go
                // after newer ones.
                Collections.reverse(list);
                dayRecords.addAll(list);

                // Every record is re-initialised from all day records gathered so far, not only
                // from the new batch.
                for (SleepStatisticsRecord record : weekRecords) {
                    record.init(dayRecords);
                }

                for (SleepStatisticsRecord record : monthRecords) {
                    record.init(dayRecords);
                }

                // The mode is unchanged here, so the current page is kept while the pages and
                // titles are rebuilt with the new data.
                switchMode(statisticsMode);
            }

            @Override
            public void onFailed(int code, String message) {
                // Undoes the shift so a later request asks for the same window again.
                calendar.add(Calendar.DATE, dayRange);
                loading = false;
            }
        });
    }


    private void switchMode(int mode) {

        // −1 means keep the current page. It applies when the mode is unchanged, such as a refresh
        // after loading.
        int targetIndex = -1;
        if (mode == statisticsMode) {
        } else {
            targetIndex = 0;
        }
        statisticsMode = mode;
        // This must run before currentRecords is reassigned, because it reads the page from the
        // old list.
        selectedRecord = currentRecords.get(viewPager.getCurrentItem());

        if (mode == 0) {
            currentRecords = weekRecords;
        } else {
            currentRecords = monthRecords;
        }

        // Keep the page that covers the previously selected period
        if (targetIndex != -1) {
            // In month mode the search stops at the first month containing the selected week's
            // start. In week mode the week containing the selected month's middle is chosen, and
            // the last match wins because there is no break. With no match the target stays 0, the
            // first page.
            for (int j = targetIndex; j < currentRecords.size(); ++j) {

                SleepStatisticsRecord record = currentRecords.get(j);
                if (mode == 1 && isSameMonth(selectedRecord.getStartTime(), record.getStartTime())) {
                    targetIndex = j;
                    break;
                } else if (isSameWeek(selectedRecord.getMidTime(), record.getStartTime())) {
                    targetIndex = j;
                }
            }
        }

        // The adapter answers POSITION_NONE, so every page fragment is recreated for the new list.
        pagerAdapter.notifyDataSetChanged();

        // Title text and count depend on the mode, so the strip is rebuilt.
        initNavigator();
        if (targetIndex != -1) {
            viewPager.setCurrentItem(targetIndex);
        }
    }


    /**
     * Weeks start on Monday; two instants match when both their week number and their calendar
     * year are equal.
     */
    private boolean isSameWeek(long firstTs, long secondTs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setTimeInMillis(firstTs);
        int week1 = calendar.get(Calendar.WEEK_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(secondTs);
        int week2 = calendar.get(Calendar.WEEK_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        return year2 == year1 && week1 == week2;
    }


    /**
     * Two instants match when both their calendar month and their year are equal.
     */
    private boolean isSameMonth(long firstTs, long secondTs) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(firstTs);
        int month1 = calendar.get(Calendar.MONTH);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(secondTs);
        int month2 = calendar.get(Calendar.MONTH);
        int year2 = calendar.get(Calendar.YEAR);
        return year2 == year1 && month1 == month2;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public void onWeekTagClick(View view) {
        // A tap on the tag that is already active does nothing.
        if (statisticsMode == 0) {
            return;
        }
        switchMode(0);
    }

    @Override
    public void onMonthTagClick(View view) {
        if (statisticsMode == 1) {
            return;
        }

        // Only a switch to month mode is reported as an event.
        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_statistics_month_click");
        switchMode(1);
    }

    class StatisticsPagerAdapter extends FragmentStatePagerAdapter {
        public StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Reaching a page whose record has no data yet triggers loading the next older batch.
            // A request already in flight makes this call return at once.
            if (currentRecords.get(position).isNull()) {
                loadPreviousRecords();
            }
            return SleepPageFactory.create(position, statisticsMode == 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return currentRecords.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Returns the live list the pager is showing, which changes when the mode switches.
     */
    public List<SleepStatisticsRecord> getRecords() {
        return currentRecords;
    }
}
