/*
 * Page positions count months from startDay's month. monthStart turns a position into midnight of
 * that month's first day, and instantiateItem builds a seven-column GridLayout of blank cells
 * followed by numbered day cells. Days with sleep come from monthDays, keyed by the page's
 * position as a string. setMonthDays swaps that map; because getItemPosition returns
 * POSITION_NONE, the pager then drops and rebuilds its pages. A day cell is selected when its
 * day's sleep number is above 0.
 */
package gz.calrovia.weidong.ui.activity.sleep37.view.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDay;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One page per month from the first sleep's month to today's: the month's days in weeks of seven,
 * the days with sleep marked. A tap on a day hands it to the listener (a day without sleep comes
 * with sleep number 0).
 */
public class CalendarPagerAdapter extends PagerAdapter {

    public interface OnDayClickListener {
        void onDayClick(CalendarDay day);
    }

    private final CalendarDay startDay;
    private final CalendarDay today;
    private final OnDayClickListener listener;
    /** the days with sleep, by page index as a decimal string */
    private HashMap<String, ArrayList<CalendarDay>> monthDays = new HashMap<>();

    public CalendarPagerAdapter(CalendarDay startDay, CalendarDay today, OnDayClickListener listener) {
        this.startDay = startDay;
        this.today = today;
        this.listener = listener;
    }

    public void setMonthDays(HashMap<String, ArrayList<CalendarDay>> monthDays) {
        this.monthDays = monthDays;
        notifyDataSetChanged();
    }

    /** The first day of the page's month. */
    public CalendarDay getCalendarDay(int position) {
        return new CalendarDay(monthStart(position).getTimeInMillis());
    }

    private Calendar monthStart(int position) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so getTimeInMillis gives midnight of day 1 rather than a
        // time taken from now.
        calendar.clear();
        calendar.set(startDay.getYear(), startDay.getMonth(), 1);
        // add rolls the year over: position 3 from November gives February of the next year.
        calendar.add(Calendar.MONTH, position);
        return calendar;
    }

    @Override
    public int getCount() {
        return CalendarDayUtils.getMonthDiff(startDay, today) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout month = new GridLayout(container.getContext());
        month.setColumnCount(7);
        Calendar calendar = monthStart(position);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Leading blanks put day 1 under its weekday, with Sunday first. A month starting on a
        // Wednesday (DAY_OF_WEEK 4) gets 4 - 1 = 3 empty cells.
        for (int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; blank > 0; blank--) {
            month.addView(new TextView(container.getContext()));
        }
        // A page with no entry in the map gets null, and none of its days is marked.
        ArrayList<CalendarDay> sleepDays = monthDays.get("" + position);
        for (int d = 1; d <= days; d++) {
            calendar.set(Calendar.DAY_OF_MONTH, d);
            CalendarDay day = new CalendarDay(calendar.getTimeInMillis());
            if (sleepDays != null) {
                for (CalendarDay sleepDay : sleepDays) {
                    // A matching sleep day replaces the plain one, so the listener receives its
                    // sleep number. If two entries share a day, the later one in the list wins.
                    if (sleepDay.getDay() == d) day = sleepDay;
                }
            }
            final CalendarDay clicked = day;
            TextView dayView = new TextView(container.getContext());
            dayView.setText(String.valueOf(d));
            dayView.setSelected(day.getSleepNumber() > 0);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must not be null, since it is called without a check.
                    listener.onDayClick(clicked);
                }
            });
            month.addView(dayView);
        }
        container.addView(month);
        return month;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt when the days with sleep change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
