/*
 * Time helpers and a per-user flag for PPG records. truncateToHour, formatDay and getHourOfDay
 * read timestamps in the device's default time zone. The red-dot flag lives in a SharedPreferences
 * file named after the logged-in user id. truncateToHour's result is what the latest-record
 * response uses as a record's id.
 */
package gz.calrovia.weidong.logic.ppg;

import android.app.Activity;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PpgHelper {
    /**
     * 将时间戳截取到整点（毫秒）
     */
    public static long truncateToHour(long timeMills) {
        Date date = new Date(timeMills);
        // Formatting down to the hour and parsing back drops minutes, seconds and milliseconds.
        // For example, 10:37:12.500 local time comes back as 10:00:00.000 of the same local day,
        // in epoch milliseconds.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy_MM_dd_HH");
        Date d = new Date();
        try {
            d = formatDate.parse(formatDate.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static String formatDay(long timeMills) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        // format receives a boxed Long and renders that instant in the default time zone.
        return formatDate.format(timeMills);
    }

    /**
     * 将时间戳转换为小时（0-23）
     */
    public static int getHourOfDay(long timeMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMills);
        // HOUR_OF_DAY is the 24-hour field, so 21:15 local time gives 21, not 9.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static void setRedDotShown(boolean shown) {
        // apply writes asynchronously; isRedDotShown reads the same key from the same per-user
        // file.
        ApplicationHolder
                .getApplication()
                .getSharedPreferences(getPrefsName(CalroviaApplication.getLoginUserId2()), Activity.MODE_PRIVATE).edit()
                .putBoolean("ts_ppg_red_dot", shown)
                .apply();
    }

    public static boolean isRedDotShown() {
        // Returns false when the flag was never written for this user.
        return ApplicationHolder
                .getApplication()
                .getSharedPreferences(getPrefsName(CalroviaApplication.getLoginUserId2()), Activity.MODE_PRIVATE)
                .getBoolean("ts_ppg_red_dot", false);
    }

    private static String getPrefsName(long uid) {
        // For example, user id 42 reads and writes "PpgCfg42", so each logged-in user keeps a
        // separate flag.
        return "PpgCfg" + uid;
    }
}
