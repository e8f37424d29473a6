package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component;

import com.calrovia.common.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * Which week or month a time falls in, as the sleep statistics' titles name them (weeks start on
 * Monday, as the statistics page's own week test).
 */
public class CalendarUtils {

    public static boolean isThisWeek(long today, long time) {
        return weekStart(today) == weekStart(time);
    }

    public static boolean isLastWeek(long today, long time) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(weekStart(today));
        last.add(Calendar.DAY_OF_YEAR, -7);
        return last.getTimeInMillis() == weekStart(time);
    }

    public static boolean isThisMonth(long today, long time) {
        return months(today) == months(time);
    }

    public static boolean isLastMonth(long today, long time) {
        return months(today) - 1 == months(time);
    }

    public static boolean isCurrentYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR);
    }

    /** The Monday 00:00 of the time's week. */
    public static long weekStart(long time) {
        return DateUtils2.getFirstDayOfWeek(new Date(time)).getTime();
    }

    private static int months(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }
}
