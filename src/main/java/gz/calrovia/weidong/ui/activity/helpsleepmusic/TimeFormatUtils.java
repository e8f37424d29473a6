/*
 * Turns millisecond amounts into text for the sleep screen: clock strings for elapsed time, and
 * minute or hour durations with Chinese unit suffixes. Durations round up, never down.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Description：助眠音乐的时间格式化工具类
 *
 */
public class TimeFormatUtils {

    public static String formatClock(long millSecond) {
        // Under one hour gives mm:ss, otherwise HH:mm:ss. The GMT zone makes the millis read as a
        // plain duration. HH wraps to 00 after 24 hours.
        if (millSecond < 60L * 60 * 1000) {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return formatter.format((millSecond));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return formatter.format((millSecond));
        }
    }

    public static String formatDuration(long millSecond) {
        if (millSecond < 60L * 60 * 1000) {
            // Under an hour shows whole minutes rounded up: 90,000 ms is 1.5, giving "2分钟". Longer
            // times show hours to one place: 5,400,000 ms gives "1.5小时" and 7,200,000 ms gives
            // "2小时", because "#" drops a trailing zero.
            return formatDecimal(0, millSecond / 60d / 1000) + "分钟";
        } else {
            return formatDecimal(1, millSecond / 60d / 60 / 1000) + "小时";
        }
    }

    public static double roundTo(int i, double d) {
        // ROUND_UP moves away from zero at the given scale: 1.01 at scale 0 becomes 2.0.
        return BigDecimal.valueOf(d).setScale(i, BigDecimal.ROUND_UP).doubleValue();
    }

    public static String formatDecimal(int decimalCount, double d) {
        d = roundTo(decimalCount, d);
        // 0 decimals gives an empty pattern, which DecimalFormat treats as a general number
        // format. 1 decimal gives "#.#".
        StringBuilder pattern = new StringBuilder(decimalCount > 0 ? "#." : "");
        for (int i = 0; i < decimalCount; i++) {
            pattern.append("#");
        }
        DecimalFormat decimalFormat = createDecimalFormat(pattern.toString());
        return replaceComma(decimalFormat.format(d));
    }

    private static DecimalFormat createDecimalFormat(String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        DecimalFormatSymbols ds = new DecimalFormatSymbols();
        // The decimal separator is forced to '.' whatever the device locale uses.
        ds.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(ds);
        return decimalFormat;
    }

    private static String replaceComma(String value) {
        try {
            // Any comma left in the output is turned into a dot.
            if (value.contains(",")) {
                value = value.replace(",", ".");
            }
        } catch (Exception ex) {
            // no-op
        }
        return value;
    }
}
