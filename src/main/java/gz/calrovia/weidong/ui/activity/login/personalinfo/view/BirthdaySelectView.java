/*
 * Horizontal row of three equal-width NumberPicker wheels for year, month and day, set from a
 * given date or else 1 January 1990. getSelectDate reads the wheels back as a Date at midnight.
 * The month wheel shows 1 to 12 while Calendar months count from 0, so the value is shifted by one
 * on the way in and out.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Birthday wheels (year 1900 to this year, month, day) of the profile pages; getSelectDate gives
 * the chosen day.
 */
public class BirthdaySelectView extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public BirthdaySelectView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public BirthdaySelectView(Context context, Date date) {
        this(context, null, date);
    }

    private BirthdaySelectView(Context context, AttributeSet attrs, Date date) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar calendar = Calendar.getInstance();
        // Read before the calendar moves to the given date, so the year wheel always ends at the
        // current year.
        int thisYear = calendar.get(Calendar.YEAR);
        if (date != null) {
            calendar.setTime(date);
        } else {
            calendar.set(1990, Calendar.JANUARY, 1);
        }
        year = addWheel(1900, thisYear, calendar.get(Calendar.YEAR));
        month = addWheel(1, 12, calendar.get(Calendar.MONTH) + 1);
        // The day wheel always runs 1 to 31, whatever the month.
        day = addWheel(1, 31, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker addWheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** A day past the month's end (e.g. 31 February) rolls into the next month. */
    public Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of the chosen day and carries
        // no current time.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar.getTime();
    }
}
