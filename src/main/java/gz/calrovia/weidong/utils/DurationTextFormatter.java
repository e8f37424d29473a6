/*
 * Fills four text views with a duration, each part as a number view and a unit view. showDuration
 * does all the work; setDuration and setDurationText only pass their arguments on, so a change to
 * the display belongs in showDuration.
 */
package gz.calrovia.weidong.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a duration as hours and minutes in four views (number and unit of each); the hour part is
 * hidden when it is 0.
 */
public class DurationTextFormatter {

    public static void showDuration(int hours, int minutes, TextView hourText, TextView minuteText,
                                    TextView hourUnit, TextView minuteUnit) {
        // Hours of 0 or below hide the hour number and unit with GONE, so they take no room: 0 h
        // 45 min shows only "45" and its unit. Minutes stay visible even at 0.
        int hourVisibility = hours > 0 ? View.VISIBLE : View.GONE;
        hourText.setText(String.valueOf(hours));
        hourText.setVisibility(hourVisibility);
        hourUnit.setVisibility(hourVisibility);
        minuteText.setText(String.valueOf(minutes));
        minuteText.setVisibility(View.VISIBLE);
        minuteUnit.setVisibility(View.VISIBLE);
    }

    public static void setDuration(int hours, int minutes, TextView hourText, TextView minuteText,
                                   TextView hourUnit, TextView minuteUnit) {
        showDuration(hours, minutes, hourText, minuteText, hourUnit, minuteUnit);
    }

    public static void setDurationText(int hours, int minutes, TextView hourText, TextView minuteText,
                                       TextView hourUnit, TextView minuteUnit) {
        showDuration(hours, minutes, hourText, minuteText, hourUnit, minuteUnit);
    }
}
