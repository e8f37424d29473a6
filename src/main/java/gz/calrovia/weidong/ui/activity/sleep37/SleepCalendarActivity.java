/*
 * Shows a flippable stack of month pages, from the month of the first recorded sleep to the
 * current month, and lets the user pick a day that has sleep. Sleep results are loaded one month
 * at a time through the sleep manager, with this activity as listener. Each successful batch is
 * reversed, new wake times become CalendarDay entries grouped by month index, and the pager gets a
 * new adapter holding every month gathered so far while the current page is kept. Flipping pages
 * posts a delayed, debounced reload of the selected page's month, and loadingMore allows one
 * request at a time. Picking a day with sleep finishes with that day as the result.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.utils.DateCompareUtils;
import com.calrovia.component.sleep.callback.SleepAnalysisLoadListener;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.CalendarPagerAdapter;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.CalendarPagerAdapter.OnDayClickListener;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDay;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDayUtils;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.flip.FlippableStackView;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.flip.StackPageTransformer;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 睡眠日历
 */
public class SleepCalendarActivity extends BaseActivity implements SleepAnalysisLoadListener, OnDayClickListener {
    /**
     * Keys are the month difference from startDay written as a decimal string; the map is never
     * cleared, so each new adapter gets every month loaded so far.
     */
    private HashMap<String, ArrayList<CalendarDay>> monthDays = new HashMap<String, ArrayList<CalendarDay>>();

    /**
     * Wake times already turned into days, so loading a month again adds no duplicate days.
     */
    private HashSet<Long> loadedWakeTimes = new HashSet<>();

    private boolean loadingMore = false;

    /**
     * Holds only the latest batch, since setSleepResults clears it first.
     */
    private ArrayList<SleepAnalysisResult> sleepResults = new ArrayList<>();

    private boolean hasMore = true;

    /**
     * A single shared instance, so removeCallbacks can cancel the pending run.
     */
    public SleepReloadTask loadMoreTask = new SleepReloadTask();

    private Handler handler;

    private FlippableStackView flipStackView;

    private TextView yearText;

    /**
     * Reads selectedPageDay when it runs, not when it is posted, so it loads whichever page is
     * shown at that moment.
     */
    public class SleepReloadTask implements Runnable {

        @Override
        public void run() {
            loadMonthOf(selectedPageDay);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep37_calendar);
        handler = new Handler();
        initViews();
        initCalendar();
        StatusBarUtils.setDarkMode(this,false);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending reload so it cannot start a load after the activity is gone.
        handler.removeCallbacks(loadMoreTask);
        super.onDestroy();
    }

    /**
     * 第一个睡眠的时间戳
     */
    private long firstSleepTime;
    private CalendarDay startDay;
    private Calendar calendar;
    private CalendarPagerAdapter calendarAdapter;
    private CalendarDay today;
    private CalendarDay selectedDay;
    private boolean pageScrolling;

    private void initCalendar() {
        selectedDay = (CalendarDay) getIntent().getSerializableExtra("selectDay");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        firstSleepTime = AppLogic.getInstance().getSleepManager().getSleepFirstTs();
        startDay = new CalendarDay(firstSleepTime);
        today = new CalendarDay(System.currentTimeMillis());
        // Page index is the month difference from the first sleep's month to today, or to the day
        // passed in the selectDay extra.
        int currentIndex = CalendarDayUtils.getMonthDiff(startDay, today);
        if (selectedDay != null) {
            currentIndex = CalendarDayUtils.getMonthDiff(startDay, selectedDay);
            loadMonthOf(selectedDay);
        } else {
            loadMonthOf(today);
        }
        // Starts without month data; days arrive later through rebuildAdapter.
        calendarAdapter = new CalendarPagerAdapter(startDay, today, this);
        flipStackView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Marks that the user really dragged, so only selections that follow movement
                // schedule a reload.
                if (positionOffset > 0) {
                    pageScrolling = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPageDay = calendarAdapter.getCalendarDay(position);
                if (pageScrolling) {
                    pageScrolling = false;
                    scheduleLoadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        flipStackView.setAdapter(calendarAdapter);
        // Opens on the month of the selected day, or on today's month.
        flipStackView.setCurrentItem(currentIndex);
    }

    private CalendarDay selectedPageDay;

    /**
     * Reposting restarts the 500 ms wait, so flips at 0, 200 and 400 ms lead to one load at 900
     * ms.
     */
    private void scheduleLoadMore() {
        handler.removeCallbacks(loadMoreTask);
        handler.postDelayed(loadMoreTask, 500);
    }

    /**
     * 加载对应的月
     */
    public void loadMonthOf(CalendarDay day) {
        int year = day.getYear();
        int month = day.getMonth();
        // Only year, month and day are set, so the time of day stays the current one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long timestamp = calendar.getTimeInMillis();
        loadMoreSleep2(timestamp);
    }

    private void initViews() {
        yearText = (TextView) findViewById(R.id.tv_year);
        // The stack flips vertically in portrait and horizontally otherwise.
        boolean isVertical = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        flipStackView = (FlippableStackView) this.findViewById(R.id.flippable_stack_view);
        flipStackView.initStack(2, isVertical
                ? StackPageTransformer.Orientation.VERTICAL
                : StackPageTransformer.Orientation.HORIZONTAL);
    }


    @Override
    protected void initHeader() {
        setHeader_Title(R.string.sleep_history);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.sleep_main_color);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SleepCalendarActivity.class);
        return intent;
    }



    private void loadMoreSleep2(long timestamp) {
        if (loadingMore) {
            // A load is still pending, so the page's month is tried again after the delay.
            scheduleLoadMore();
            return;
        }
        // Cleared in onSuccess or onFailed.
        loadingMore = true;
        // The month's first day is passed as a date string, with 62, as the end point of the
        // request.
        String endDate = DateCompareUtils.toDateString(timestamp);
        PLogUtil.i("loadMore==>" + endDate);
        AppLogic.getInstance().getSleepManager().loadMoreSleep(endDate, 62, this);
    }

    /**
     * Each new day is filed under its month's key before a fresh adapter is built from the whole
     * map.
     */
    public void rebuildAdapter(ArrayList<CalendarDay> days) {
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            addDayToMonth(CalendarDayUtils.getMonthDiff(startDay, day), day);
        }
        // The current page is read before the adapter is replaced and restored afterwards, so the
        // rebuild does not move the view.
        int currentIndex = flipStackView.getCurrentItem();
        calendarAdapter = new CalendarPagerAdapter(startDay, today, this);
        calendarAdapter.setMonthDays(monthDays);
        flipStackView.setAdapter(calendarAdapter);
        flipStackView.setCurrentItem(currentIndex);
        // Cleared so that a later selection schedules a reload only after a new drag.
        pageScrolling = false;
    }

    private void addDayToMonth(int diff, CalendarDay day) {
        String index = "" + diff;
        if (monthDays.get(index) != null) {
            monthDays.get(index).add(day);
        } else {
            ArrayList<CalendarDay> daysTemp = new ArrayList<>();
            daysTemp.add(day);
            monthDays.put(index, daysTemp);
        }
    }

    @Override
    public void onDayClick(CalendarDay day) {
        AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_calendar_view_click");
        // Days without sleep ignore taps; a day with sleep is returned under "calendar" with
        // RESULT_OK.
        if (day.getSleepNumber() > 0) {
            Intent intent = new Intent();
            intent.putExtra("calendar", day);
            setResult(RESULT_OK, intent);
            finish();
        }

    }


    @Override
    public void onSuccess(List<SleepAnalysisResult> results) {
        loadingMore = false;
        // A null or empty batch sets hasMore to false and leaves the calendar as it is.
        if (results != null && results.size() > 0) {
            setSleepResults(results);
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // No retry here; the month is tried again only when a later flip schedules it.
        loadingMore = false;
    }

    /**
     * 先将数据反序
     */
    public void setSleepResults(List<SleepAnalysisResult> results) {
        // Reverses the caller's list in place before copying it into sleepResults.
        Collections.reverse(results);
        sleepResults.clear();
        sleepResults.addAll(0, results);
        buildCalendarDays(results);
    }

    private void buildCalendarDays(List<SleepAnalysisResult> results) {
        ArrayList<CalendarDay> days = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            SleepAnalysisResult result = results.get(i);
            if (result == null)
                continue;
            long wakeUp = result.getRealWakeTime();
            // Set.add returns false for a wake time already seen, so that result is skipped.
            if (!loadedWakeTimes.add(wakeUp))
                continue;
            CalendarDay day = new CalendarDay(wakeUp, 1, 1);
            days.add(day);
        }
        // Runs even when no new days were found, still rebuilding the adapter.
        rebuildAdapter(days);
    }

}
