package gz.calrovia.weidong.application;

import java.util.Locale;

/** The app's language for numbers and units: its locale and the space put before a unit. */
public class AppUnitStrings {

    public static Locale getLocale() {
        return LocaleHelper.getCurrentLocale();
    }

    /** "" in Chinese, " " otherwise. */
    public static String getUnitSeparator() {
        return LocaleHelper.getSpaceBefore();
    }
}
