package gz.calrovia.weidong.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.Locale;

/**
 * The user's units and the conversions to show stored values in them. Values are stored metric
 * (kg, cm, km); the user picks kilometres or miles/inches for lengths (codes 0/1 and 2) and kg,
 * jin, lb or st for weight (codes 0/1, 2, 3 and 4). Values typed in stone are given in pounds
 * (stones * 14 + pounds).
 * <p>
 * The "kind" argument of the format methods picks the length scale: 0 body lengths (cm or inches),
 * 1 distances (km or miles).
 */
public class UnitUtil {

    public enum LengthUnit {
        INTERNATION, IMPERIAL;

        /** The label of kind in this unit: 0 "cm"/"in", 1 "km"/"mi". */
        public String getUnit(int kind) {
            if (kind == 1) {
                return this == IMPERIAL ? "mi" : "km";
            }
            return this == IMPERIAL ? "in" : "cm";
        }

        /** The user's length code: 1 kilometres, 2 miles. */
        public int getCode() {
            return this == IMPERIAL ? 2 : 1;
        }
    }

    public enum WeightUnit {
        KG("kg", 1.0), JIN("jin", 2.0), LB("lb", 2.2046226), ST("st", 2.2046226);

        private final String unit;
        /** Units (pounds for ST) per kilogram. */
        private final double perKg;

        WeightUnit(String unit, double perKg) {
            this.unit = unit;
            this.perKg = perKg;
        }

        public String getUnit() {
            return unit;
        }

        /** The user's weight code: 1 kg, 2 jin, 3 lb, 4 st. */
        public int getCode() {
            return ordinal() + 1;
        }
    }

    private static final double CM_PER_INCH = 2.54;
    private static final double CM_PER_FOOT = 30.48;
    private static final double MILES_PER_KM = 0.621371;
    private static final UnitUtil INSTANCE = new UnitUtil();

    private static LengthUnit lengthUnit = LengthUnit.INTERNATION;
    private static WeightUnit weightUnit = WeightUnit.KG;

    public static UnitUtil getInstance() {
        return INSTANCE;
    }

    /** Sets the length unit from the user's code: 2 imperial, anything else metric. */
    public static void setLengthUnit(int code) {
        lengthUnit = code == 2 ? LengthUnit.IMPERIAL : LengthUnit.INTERNATION;
    }

    /** Sets the weight unit from the user's code: 2 jin, 3 lb, 4 st, anything else kg. */
    public static void setWeightUnit(int code) {
        switch (code) {
            case 2:
                weightUnit = WeightUnit.JIN;
                break;
            case 3:
                weightUnit = WeightUnit.LB;
                break;
            case 4:
                weightUnit = WeightUnit.ST;
                break;
            default:
                weightUnit = WeightUnit.KG;
        }
    }

    public static LengthUnit getLengthUnit() {
        return lengthUnit;
    }

    public static WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public static WeightUnit getCurrentUnit() {
        return weightUnit;
    }

    private static boolean imperial() {
        return lengthUnit == LengthUnit.IMPERIAL;
    }

    private static Context context() {
        return CalroviaApplication.getInstance();
    }

    /** The unit label of kind: 0 "cm"/"in", 1 "km"/"mi". */
    public String getUnit(int kind) {
        return lengthUnit.getUnit(kind);
    }

    // ---- distances and lengths ----

    /** km (or m) to the user's distance unit, miles (or their thousandths) when imperial. */
    public static double convertDistance(double km) {
        return imperial() ? km * MILES_PER_KM : km;
    }

    public static double toDisplayDistance(double km) {
        return convertDistance(km);
    }

    /** cm to the user's body length unit. */
    public static double convertHeight(double cm) {
        return imperial() ? cm / CM_PER_INCH : cm;
    }

    public static double convertToImperial(double cm) {
        return cm / CM_PER_INCH;
    }

    public static double toImperial(double cm) {
        return cm / CM_PER_INCH;
    }

    /** A value in the user's body length unit to cm. */
    public static double convertHeightToMetric(double value) {
        return imperial() ? value * CM_PER_INCH : value;
    }

    public static double toMetric(double inches) {
        return inches * CM_PER_INCH;
    }

    public static double imperialToCm(double inches) {
        return inches * CM_PER_INCH;
    }

    public static double inchToCm(double inches) {
        return inches * CM_PER_INCH;
    }

    public static double inchesToCm(double inches) {
        return inches * CM_PER_INCH;
    }

    public static double cmToFeet(double cm) {
        return cm / CM_PER_FOOT;
    }

    public static double cmToFt(double cm) {
        return cm / CM_PER_FOOT;
    }

    public static double convertHeightToImperial(double cm) {
        return cm / CM_PER_FOOT;
    }

    /** cm as whole feet and inches, e.g. 170 gives {5, 7}. */
    public static int[] toFeetInches(double cm) {
        int inches = (int) Math.round(cm / CM_PER_INCH);
        return new int[]{inches / 12, inches % 12};
    }

    public static int[] heightToImperial(double cm) {
        return toFeetInches(cm);
    }

    private static String number(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** A value of kind (0 length in cm, 1 distance in km) in the user's unit, with its unit. */
    public static String formatLength(int kind, double value) {
        return formatLengthValue(kind, value, true);
    }

    public static String formatLengthValue(int kind, double value, boolean withUnit) {
        double converted = kind == 1 ? convertDistance(value) : convertHeight(value);
        String text = number(converted, kind == 1 ? 2 : 1);
        return withUnit ? text + " " + INSTANCE.getUnit(kind) : text;
    }

    public static String formatUnitValue(int kind, double value, boolean withUnit) {
        return formatLengthValue(kind, value, withUnit);
    }

    public static String formatValue(int kind, double value, boolean withUnit) {
        return formatLengthValue(kind, value, withUnit);
    }

    public static String formatDecimal(int kind, double value, boolean withUnit) {
        return formatLengthValue(kind, value, withUnit);
    }

    public static String formatDistance(int kind, double value) {
        return formatLengthValue(kind, value, true);
    }

    public static String formatDistance(int kind, double value, boolean withUnit) {
        return formatLengthValue(kind, value, withUnit);
    }

    public static String formatTotalDistance(int kind, double value) {
        return formatLengthValue(kind, value, true);
    }

    /** A height in cm: "170 cm", or "5'7\"" when imperial. */
    public static String formatHeight(int kind, double cm) {
        if (imperial()) {
            int[] parts = toFeetInches(cm);
            return parts[0] + "'" + parts[1] + "\"";
        }
        return Math.round(cm) + " cm";
    }

    public static String getHeightText(int kind, double cm) {
        return formatHeight(kind, cm);
    }

    /** An imperial height in cm as feet and inches, numbers in valueStyle and units in unitStyle. */
    public static CharSequence formatImperialHeight(double cm, int valueStyle, int unitStyle, boolean compact) {
        int[] parts = toFeetInches(cm);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, String.valueOf(parts[0]), valueStyle);
        append(builder, compact ? "ft" : " ft ", unitStyle);
        append(builder, String.valueOf(parts[1]), valueStyle);
        append(builder, compact ? "in" : " in", unitStyle);
        return builder;
    }

    public static CharSequence getImperialHeightText(double cm, int valueStyle, int unitStyle, boolean compact) {
        return formatImperialHeight(cm, valueStyle, unitStyle, compact);
    }

    /** Sets "steps · distance · kcal" on textView, the distance in the user's unit. */
    public static void showDistanceAndCalories(TextView textView, String stepText, double km, double calories) {
        textView.setText(stepText + " · " + formatDistance(1, km) + " · " + Math.round(calories) + " kcal");
    }

    // ---- weights ----

    /** kg to the user's weight unit (pounds for st). */
    public static double convertWeight(double kg) {
        return kg * weightUnit.perKg;
    }

    public static double toDisplayWeight(double kg) {
        return convertWeight(kg);
    }

    public static double kgToUnitWeight(double kg) {
        return convertWeight(kg);
    }

    public static double convertWeightToUserUnit(double kg) {
        return convertWeight(kg);
    }

    public static double fromKilograms(double kg) {
        return convertWeight(kg);
    }

    public static double kgToLb(double kg) {
        return kg * WeightUnit.LB.perKg;
    }

    /** A weight in the user's unit (pounds for st) to kg. */
    public static double convertWeightToKg(double value) {
        return value / weightUnit.perKg;
    }

    public static double unitWeightToKg(double value) {
        return convertWeightToKg(value);
    }

    public static double toKg(double value) {
        return convertWeightToKg(value);
    }

    public static double toKilograms(double value) {
        return convertWeightToKg(value);
    }

    public static double toKilogram(int value) {
        return convertWeightToKg(value);
    }

    /** kg as stones, whole pounds and tenths of a pound, e.g. 70 kg gives {11, 0, 3}. */
    public static int[] toStoneParts(double kg) {
        int tenths = (int) Math.round(kg * WeightUnit.ST.perKg * 10);
        int pounds = tenths / 10;
        return new int[]{pounds / 14, pounds % 14, tenths % 10};
    }

    /** kg in the user's unit, one decimal, with the unit ("70.0 kg", "11 st 0.3 lb"). */
    public static String formatWeight(double kg) {
        return formatWeight(kg, true);
    }

    public static String formatWeight(double kg, boolean withUnit) {
        if (weightUnit == WeightUnit.ST) {
            int[] parts = toStoneParts(kg);
            return parts[0] + " st " + parts[1] + "." + parts[2] + (withUnit ? " lb" : "");
        }
        String text = number(convertWeight(kg), 1);
        return withUnit ? text + " " + weightUnit.getUnit() : text;
    }

    /** A value already in unit, as its number (one decimal). */
    public static String formatWeight(double value, WeightUnit unit) {
        return number(value, 1);
    }

    public static String getWeightText(double kg) {
        return formatWeight(kg, true);
    }

    public static String formatWeightValue(double kg, boolean withUnit) {
        return formatWeight(kg, withUnit);
    }

    public static String getWeightValue(double kg, boolean withUnit) {
        return formatWeight(kg, withUnit);
    }

    /** kg in the user's unit, the number in valueStyle and the unit in unitStyle. */
    public static CharSequence formatWeightSpannable(double kg, int valueStyle, int unitStyle, boolean compact) {
        if (weightUnit == WeightUnit.ST) {
            return buildStWeightSpan(kg, valueStyle, unitStyle, compact);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, number(convertWeight(kg), 1), valueStyle);
        append(builder, (compact ? "" : " ") + weightUnit.getUnit(), unitStyle);
        return builder;
    }

    public static CharSequence formatWeightSpan(double kg, int valueStyle, int unitStyle, boolean compact) {
        return formatWeightSpannable(kg, valueStyle, unitStyle, compact);
    }

    public static CharSequence formatWeightStyled(double kg, int valueStyle, int unitStyle, boolean compact) {
        return formatWeightSpannable(kg, valueStyle, unitStyle, compact);
    }

    public static CharSequence formatWeightText(double kg, int valueStyle, int unitStyle, boolean compact) {
        return formatWeightSpannable(kg, valueStyle, unitStyle, compact);
    }

    /** kg as "11 st 0.3 lb", numbers in valueStyle and units in unitStyle. */
    public static CharSequence buildStWeightSpan(double kg, int valueStyle, int unitStyle, boolean compact) {
        int[] parts = toStoneParts(kg);
        String space = compact ? "" : " ";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, String.valueOf(parts[0]), valueStyle);
        append(builder, space + "st ", unitStyle);
        append(builder, parts[1] + "." + parts[2], valueStyle);
        append(builder, space + "lb", unitStyle);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, int style) {
        int start = builder.length();
        builder.append(text);
        if (style != 0) {
            builder.setSpan(new TextAppearanceSpan(context(), style), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
