package com.calrovia.ble.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the SDK's log lines.
 */
public class DateFormatUtils {

    public static String getLogTimeStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
