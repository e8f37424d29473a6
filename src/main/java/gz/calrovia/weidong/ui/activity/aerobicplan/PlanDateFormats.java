/*
 * Formats and checks plan dates held as eight-digit yyyyMMdd integers, parsing them with shared
 * static SimpleDateFormat instances. The two locale patterns come from TimeUtils and the default
 * locale when the class loads.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanDateFormats {

    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static final SimpleDateFormat localeDateFormat = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat localeTimeFormat = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());

    /**
     * 日期范围
     */
    public static String formatDateRange(int fromDate, int toDate) {
        try {
            // Concatenating with an empty string turns the int into its decimal text, so it must
            // be eight digits in year, month, day order. On a parse failure the trace is printed
            // and an empty string is returned.
            Date date1 = compactDateFormat.parse("" + fromDate);
            Date date2 = compactDateFormat.parse("" + toDate);
            // The start date uses the year-month-day locale pattern and the end date only the
            // month-day pattern, joined by a hyphen.
            return localeTimeFormat.format(date1) + "-" + localeDateFormat.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否是当前日期
     */
    public static boolean isToday(int date){
        Date currentDate = new Date();
        // The result is true only when the argument equals the int that TimeUtils.dateToInt gives
        // for the current moment.
        int day = TimeUtils.dateToInt(currentDate);
        return date == day;
    }
}
