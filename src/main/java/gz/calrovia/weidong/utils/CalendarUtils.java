/*
 * Gives each thread one reusable Calendar, reset to now on every fetch, and derives month facts
 * from it. Months are zero-based, as in Calendar.
 */
package gz.calrovia.weidong.utils;

import java.util.Calendar;

public class CalendarUtils {
    private static ThreadLocal<Calendar> calendarHolder = new ThreadLocal<Calendar>() {
        @Override
        protected Calendar initialValue() {
            return createCalendar();
        }

        protected Calendar createCalendar() {
            return Calendar.getInstance();
        }

    };

    /**
     * Each call on the same thread returns the same instance, so the next call changes a Calendar
     * already handed out.
     */
    public static Calendar getCalendar() {
        calendarHolder.get().setTimeInMillis(System.currentTimeMillis());
        return calendarHolder.get();
    }

    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = getCalendar();
        calendar.set(year, month, 1);
        int max = calendar.getActualMaximum(Calendar.DATE);
        return max;
    }

    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = getCalendar();
        calendar.set(year, month, 1);
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this returns 0 for Sunday through 6 for
        // Saturday.
        return firstDay - 1;
    }


    public static int getMaxWeekOfMonth(int year, int month) {
        Calendar calendar = getCalendar();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }


}
