/*
 * Turns a day-mask string into a localized repeat label. Index 0 is Monday through index 6 Sunday,
 * and '1' means the day is on. It can also fill a caller's map from position to on/off.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.text.TextUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.Map;

public class WeekRepeatFormatter {
    /**
     * Returns the no_repeat text for a null or empty mask and for one with no '1', such as
     * "0000000". Example: "1010100" gives the Monday, Wednesday and Friday names joined by spaces.
     */
    public String describeRepeat(String repeat, Map repeatWeekDay) {
        String time = "";
        boolean isWeekDay = false;
        boolean isEnd = false;
        if (!TextUtils.isEmpty(repeat)) {
            // A leading "11111" collapses Monday to Friday into the workday label and suppresses
            // those five day names in the loop.
            if (repeat.startsWith("11111")) {
                isWeekDay = true;
                time += (CalroviaApplication.getInstance().getString(R.string.device_alarm_workday) + " ");
            }
            // Only the last two characters are checked, whatever the string's length. When both
            // are '1', Saturday and Sunday are left out of the loop and the weekend label is added
            // after it.
            if (repeat.endsWith("11")) {
                isEnd = true;
            }
            for (int i = 0; i < repeat.length(); i++) {
                // Any character other than '1' counts as off. Positions past 6 still get a map
                // entry but add no label.
                int dayValue = repeat.charAt(i) - '0';
                if (null!=repeatWeekDay) repeatWeekDay.put(i, dayValue == 1);
                if (dayValue == 1) {
                    switch (i) {
                        case 0:
                            if (!isWeekDay) {
                                time += (CalroviaApplication.getInstance().getString(R.string.device_monday) + " ");
                            }
                            break;
                        case 1:
                            if (!isWeekDay) {
                                time += (CalroviaApplication.getInstance().getString(R.string.device_tuesday) + " ");
                            }
                            break;
                        case 2:
                            if (!isWeekDay) {
                                time += (CalroviaApplication.getInstance().getString(R.string.device_wednesday) + " ");
                            }
                            break;
                        case 3:
                            if (!isWeekDay) {
                                time += (CalroviaApplication.getInstance().getString(R.string.device_thursday) + " ");
                            }
                            break;
                        case 4:
                            if (!isWeekDay) {
                                time += (CalroviaApplication.getInstance().getString(R.string.device_friday) + " ");
                            }
                            break;
                        case 5:
                            if (!isEnd) {
                                time += CalroviaApplication.getInstance().getString(R.string.device_saturday) + " ";
                            }
                            break;
                        case 6:
                            if (!isEnd) {
                                time += CalroviaApplication.getInstance().getString(R.string.device_sunday) + " ";
                            }
                            break;
                    }
                }
            }
            if (isEnd) {
                time += CalroviaApplication.getInstance().getString(R.string.device_alarm_weekend);
            }
        }
        // The everyday label replaces everything else when both shortcuts apply, for example
        // "1111111".
        if (isWeekDay && isEnd) {
            time = CalroviaApplication.getInstance().getString(R.string.everyday);
        }
        // Trimming drops the trailing space left after the last day name.
        time = time.trim();
        if (TextUtils.isEmpty(time)) {
            time = CalroviaApplication.getInstance().getString(R.string.no_repeat);
        }
        return time;
    }
}
