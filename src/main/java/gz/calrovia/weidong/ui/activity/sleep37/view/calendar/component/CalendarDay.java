package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the sleep calendar: its year, month (0-11, as Calendar counts) and day of month, the
 * time it was made from, and how many sleeps end on it (0: a day without sleep).
 */
public class CalendarDay implements Serializable {

    private final long time;
    private final int year;
    private final int month;
    private final int day;
    private final int sleepNumber;
    /** the kind of sleep the day is marked with (the calendar passes 1) */
    private final int type;

    public CalendarDay(long time) {
        this(time, 0, 0);
    }

    public CalendarDay(long time, int sleepNumber, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        this.time = time;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.sleepNumber = sleepNumber;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getSleepNumber() {
        return sleepNumber;
    }
}
