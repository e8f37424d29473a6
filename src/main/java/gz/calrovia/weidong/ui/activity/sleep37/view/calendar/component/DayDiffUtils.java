package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component;

import java.util.Calendar;

/**
 * Calendar-day distances for the sleep calendar and statistics.
 */
public class DayDiffUtils {

    /**
     * How many calendar days (local time) the day of time lies after the day of other; negative
     * when it lies before.
     */
    public static int getDayDiff(long time, long other) {
        return (int) (dayNumber(time) - dayNumber(other));
    }

    private static long dayNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return (time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (24L * 60 * 60 * 1000);
    }
}
