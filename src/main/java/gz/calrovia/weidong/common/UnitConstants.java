package gz.calrovia.weidong.common;

/**
 * Units shown after durations.
 */
public class UnitConstants {
    public static final String HOUR_UNIT = "h";
    public static final String MINUTE_UNIT = "min";
}
