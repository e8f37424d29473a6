package com.calrovia.utils;

import java.util.Locale;

/**
 * View helpers of DisplayUtils, and the one-decimal text of a value shown in the views.
 */
public class ViewUtil extends com.calrovia.common.utils.DisplayUtils {

    public static String doubleFormatString(double value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
