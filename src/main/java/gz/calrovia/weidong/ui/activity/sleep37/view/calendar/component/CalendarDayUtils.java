package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component;

/**
 * Month distances of the sleep calendar: its pages are the months from the first sleep on.
 */
public class CalendarDayUtils {

    /** Months from the month of from to the month of to; e.g. 2023-11 to 2024-02 gives 3. */
    public static int getMonthDiff(CalendarDay from, CalendarDay to) {
        return (to.getYear() - from.getYear()) * 12 + to.getMonth() - from.getMonth();
    }
}
