/*
 * Supplies display data for body-composition parameters identified by integer codes 1 to 14:
 * localized range labels, range colors, and numeric range boundaries, plus an adjusted fat control
 * value. getStandardRanges first copies height, age and sex from the logged-in user into static
 * fields, letting the record's own age and sex override them. It then picks a fixed,
 * profile-dependent or weight-dependent boundary table and converts weight-based tables through
 * UnitUtil.convertWeight. getLabels and getColors are parallel switches over the same codes, so a
 * caller can pair labels[i] and colors[i] with the span between boundaries i and i+1.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * Every member is static, so the three profile fields are shared by all callers and keep the
 * values written by the most recent getStandardRanges call.
 */
public class BodyStandard {

    /**
     * Stored in metres: loadUserProfile multiplies the profile value by 0.01, so a stored 170
     * becomes 1.70, the unit the height-based formulas expect.
     */
    private static double height; //身高

    /**
     * Effective age: the record's age when it is present and positive, otherwise the user
     * profile's age.
     */
    private static int age;

    /**
     * True only when the effective sex code equals 1.
     */
    private static boolean male;

    /** load user profile for computed standard */
    private static void loadUserProfile(WeightRecord weightRecord) {
        // With no logged-in user the method returns before reading the record, so all three fields
        // keep what an earlier call stored (0, 0 and false if none ever ran) and the record's age
        // and sex are ignored.
        User user = CalroviaApplication.getLoginUser2();
        if(user == null){
            return;
        }
        //身高(m)
        height = user.getHeight() * 0.01;
        //年龄
        if(weightRecord.getAge() != null && weightRecord.getAge() > 0) {
            // A null, zero or negative record age falls back to the profile, so a record value of
            // 0 never produces age 0 here unless the profile holds it.
            age = weightRecord.getAge();
        } else {
            age = user.getAge();
        }
        //性别
        int sex = user.getSex();
        // Same override rule as age: the record's sex replaces the profile's only when it is
        // non-null and above zero.
        if(weightRecord.getSex() != null && weightRecord.getSex() > 0) {
            sex = weightRecord.getSex();
        }
        // Any code other than 1, including 0 or 2, selects the non-male tables in
        // getStandardRanges.
        male = (sex == 1);
    }

    /** Returns the range labels for the given parameter type, or null for an unknown type. */
    public static String[] getLabels(Context context, int codeToAdd) {
        // Stays null for any code without a case, including 0, and the caller receives null.
        String[] labels = null;
        // For every code 1 to 14, this array has the same length as the one from getColors and one
        // entry fewer than getStandardRanges returns; adding or removing a label needs the
        // matching change in both other methods. Codes 6, 7 and 11 share one label set, 4 and 8
        // share another, and 5 and 9 a third.
        switch (codeToAdd) {
            case 1:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high)};
            }
            break;
            case 2:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_thin),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_fat1),
                        context.getResources().getString(R.string.weight_fat2)};
            }
            break;
            case 3:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high),
                        context.getResources().getString(R.string.weight_very_high)};
            }
            break;
            case 4:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_low),
                        context.getResources().getString(R.string.weight_normal),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 5:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;

            case 6:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 7:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 8:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_low),
                        context.getResources().getString(R.string.weight_normal),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 9:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 10:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_low),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high),
                        context.getResources().getString(R.string.weight_very_high)};
            }
            break;
            case 11:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)};
            }
            break;
            case 12:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_very_low),
                        context.getResources().getString(R.string.weight_low),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high)};
            }
            break;
            // Case order inside the switch has no effect; 14 appearing before 13 changes nothing.
            case 14: {
                labels = new String[]{context.getResources().getString(R.string.body_age_young),
                        context.getResources().getString(R.string.body_age_old)};

            }
            break;
            case 13:
            {
                labels = new String[]{context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high),
                        context.getResources().getString(R.string.weight_very_high)};
            }
            break;
        }
        return labels;
    }

    /** Returns the range boundaries for the given parameter type, based on the record and the user's profile. */
    public static double[] getStandardRanges(int codeToAdd, WeightRecord weightRecord) {
        // Stays null when the code matches no branch below.
        double[] resultDouble = null;
        // Code 0 and a missing record both return null before the profile fields are touched.
        if (codeToAdd == 0 || weightRecord == null) {
            return null;
        }
        // A missing weight returns null for every code, including codes whose tables never read
        // the weight, such as 2 or 13.
        if (weightRecord.getWeight() == null) {
            return null;
        }
        double weight = weightRecord.getWeight();
        // Must run before the branches, since they read height, age and male; it also overwrites
        // these shared fields for later callers.
        loadUserProfile(weightRecord);
        // weight-based ranges are converted to the display unit at the end
        boolean defaultKg = true;

        // Only codes 1, 8, 9, 10, 11 and 12 leave defaultKg true and get unit conversion; every
        // other branch clears it. Code 1 scales height squared: at 1.70 m, h² = 2.89 gives {0,
        // 53.465, 69.46, 85.255}, where 0.1 is added after the 24 product.
        if (codeToAdd == 1) {
            resultDouble = new double[]{0, height * height * 18.5, height * height * 24 + 0.1, height * height * 29.5};
        } else if (codeToAdd == 2) {
            // Fixed boundaries independent of the profile, returned without unit conversion.
            resultDouble = new double[]{0, 18.5, 24, 28.1, 35};
            defaultKg = false;
        } else if (codeToAdd == 3) {
            resultDouble = new double[5];
            // Five percentage boundaries per sex and age band, not converted.
            if (male) {
                // The band needs age 1 to 39, so an age of 0 or below falls into the older table
                // here, unlike code 10 which uses only age <= 39.
                if (age >= 1 && age <= 39) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 13;
                    resultDouble[2] = 23;
                    resultDouble[3] = 28;
                    resultDouble[4] = 48;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 13;
                    resultDouble[2] = 24;
                    resultDouble[3] = 29;
                    resultDouble[4] = 49;
                }
            } else {
                if (age >= 1 && age <= 39) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 22;
                    resultDouble[2] = 34;
                    resultDouble[3] = 39;
                    resultDouble[4] = 59;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 23;
                    resultDouble[2] = 35;
                    resultDouble[3] = 40;
                    resultDouble[4] = 60;
                }
            }
            defaultKg = false;
        } else if (codeToAdd == 11) {
            resultDouble = new double[4];
            if (male) {
                // Height bands are inclusive at both edges of the middle band: for men 1.6 and 1.7
                // both select it; for women 1.5 and 1.6 do. A height of 0, left when no user was
                // ever loaded, lands in the lowest band.
                if (height < 1.6) {
                    resultDouble[0] = 18.5;
                    resultDouble[1] = 38.5;
                    resultDouble[2] = 46.6;
                    resultDouble[3] = 66.6;
                } else if (1.6 <= height && height <= 1.7) {
                    resultDouble[0] = 23.9;
                    resultDouble[1] = 44.0;
                    resultDouble[2] = 52.5;
                    resultDouble[3] = 72.5;
                } else {
                    resultDouble[0] = 29.3;
                    resultDouble[1] = 49.4;
                    resultDouble[2] = 59.5;
                    resultDouble[3] = 79.5;
                }
            } else {
                if (height < 1.5) {
                    resultDouble[0] = 14;
                    resultDouble[1] = 29.1;
                    resultDouble[2] = 34.8;
                    resultDouble[3] = 49.8;
                } else if (1.5 <= height && height <= 1.6) {
                    resultDouble[0] = 17.8;
                    resultDouble[1] = 32.9;
                    resultDouble[2] = 37.6;
                    resultDouble[3] = 52.6;
                } else {
                    resultDouble[0] = 21.4;
                    resultDouble[1] = 36.5;
                    resultDouble[2] = 42.6;
                    resultDouble[3] = 57.5;
                }
            }
        } else if (codeToAdd == 5) {
            resultDouble = new double[3];
            if (male) {
                // Bands 1–29, 30–49 and 50–69; the final else also catches age 0 or negative, not
                // just 70 and above. In every table the entries are base, base + 1000 and base +
                // 1999, for example 550, 1550, 2549.
                if (age >= 1 && age <= 29) {
                    resultDouble[0] = 550;
                    resultDouble[1] = 1550;
                    resultDouble[2] = 2549;
                } else if (age >= 30 && age <= 49) {
                    resultDouble[0] = 500;
                    resultDouble[1] = 1500;
                    resultDouble[2] = 2499;
                } else if (age >= 50 && age <= 69) {
                    resultDouble[0] = 350;
                    resultDouble[1] = 1350;
                    resultDouble[2] = 2349;
                } else {
                    resultDouble[0] = 220;
                    resultDouble[1] = 1220;
                    resultDouble[2] = 2219;
                }
            } else {
                if (age >= 1 && age <= 29) {
                    resultDouble[0] = 210;
                    resultDouble[1] = 1210;
                    resultDouble[2] = 2209;
                } else if (age >= 30 && age <= 49) {
                    resultDouble[0] = 170;
                    resultDouble[1] = 1170;
                    resultDouble[2] = 2169;
                } else if (age >= 50 && age <= 69) {
                    resultDouble[0] = 110;
                    resultDouble[1] = 1110;
                    resultDouble[2] = 2109;
                } else {
                    resultDouble[0] = 10;
                    resultDouble[1] = 1010;
                    resultDouble[2] = 2009;
                }
            }
            defaultKg = false;
        } else if (codeToAdd == 14) {
            // Boundaries are relative to the effective age and identical in both sex branches: age
            // 30 gives {25, 30, 37}.
            resultDouble = new double[3];
            if (male) {
                resultDouble[0] = age - 5;
                resultDouble[1] = age;
                resultDouble[2] = age + 7;
            } else {
                resultDouble[0] = age - 5;
                resultDouble[1] = age;
                resultDouble[2] = age + 7;
            }
            defaultKg = false;
        } else if (codeToAdd == 13) {
            // Fixed boundaries, independent of the profile and not converted.
            resultDouble = new double[]{1, 10, 15, 25};
            defaultKg = false;
        } else if (codeToAdd == 7) {
            // Fixed per sex, ending at 100, not converted.
            resultDouble = new double[4];
            if (male) {
                resultDouble[0] = 0;
                resultDouble[1] = 55;
                resultDouble[2] = 65;
                resultDouble[3] = 100;
            } else {
                resultDouble[0] = 0;
                resultDouble[1] = 45;
                resultDouble[2] = 60;
                resultDouble[3] = 100;
            }
            defaultKg = false;
        } else if (codeToAdd == 6) {
            // Fixed boundaries independent of the profile, not converted.
            resultDouble = new double[]{5, 16, 20, 30};
            defaultKg = false;
        } else if (codeToAdd == 9) {
            // Bands are chosen from the record's own weight value before any conversion; both band
            // edges are inclusive in the middle band (60 and 75 for men, 45 and 60 for women). The
            // chosen table is then converted as a weight.
            resultDouble = new double[3];
            if (male) {
                if (weight < 60) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 2.5;
                    resultDouble[2] = 5.0;
                } else if (60 <= weight && weight <= 75) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 2.9;
                    resultDouble[2] = 5.4;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 3.2;
                    resultDouble[2] = 5.7;
                }
            } else {
                if (weight < 45) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 1.8;
                    resultDouble[2] = 4.3;
                } else if (45 <= weight && weight <= 60) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 2.2;
                    resultDouble[2] = 4.7;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 2.5;
                    resultDouble[2] = 5.0;
                }
            }
        } else if (codeToAdd == 8) {
            resultDouble = new double[4];
            if (male) {
                // Boundaries are fixed multiples of a height-based reference. At 1.70 m for a man:
                // 2.89 × 22 × 0.47 = 29.8826, giving about {17.63, 26.89, 32.87, 41.84} before
                // conversion. Women use 21 and 0.42 instead.
                double standard = height * 22.0 * height * 0.47;
                resultDouble[0] = 0.59 * standard;
                resultDouble[1] = 0.9 * standard;
                resultDouble[2] = 1.1 * standard;
                resultDouble[3] = standard * 1.4;
            } else {
                double standard = height * 21.0 * height * 0.42;
                resultDouble[0] = 0.59 * standard;
                resultDouble[1] = 0.9 * standard;
                resultDouble[2] = 1.1 * standard;
                resultDouble[3] = standard * 1.4;
            }
        } else if (codeToAdd == 10) {
            // Uses the same fractions as the code 3 percentages divided by 100, applied to the
            // record weight. The age test is only age <= 39, so age 0 uses the younger table. A
            // man aged 30 at weight 70 gets {0, 9.1, 16.1, 19.6, 33.6} before conversion.
            resultDouble = new double[5];
            if (male) {
                if (age <= 39) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 0.13 * weight;
                    resultDouble[2] = 0.23 * weight;
                    resultDouble[3] = 0.28 * weight;
                    resultDouble[4] = weight * 0.48;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 0.13 * weight;
                    resultDouble[2] = 0.24 * weight;
                    resultDouble[3] = 0.29 * weight;
                    resultDouble[4] = weight * 0.49;
                }
            } else {
                if (age <= 39) {
                    resultDouble[0] = 0;
                    resultDouble[1] = 0.22 * weight;
                    resultDouble[2] = 0.34 * weight;
                    resultDouble[3] = 0.39 * weight;
                    resultDouble[4] = weight * 0.59;
                } else {
                    resultDouble[0] = 0;
                    resultDouble[1] = 0.23 * weight;
                    resultDouble[2] = 0.35 * weight;
                    resultDouble[3] = 0.4 * weight;
                    resultDouble[4] = weight * 0.6;
                }
            }
        } else if (codeToAdd == 4) {
            // Fixed per sex, ending at 100, not converted.
            resultDouble = new double[4];
            if (male) {
                resultDouble[0] = 54.9;
                resultDouble[1] = 72;
                resultDouble[2] = 89;
                resultDouble[3] = 100;
            } else {
                resultDouble[0] = 51.9;
                resultDouble[1] = 67;
                resultDouble[2] = 82;
                resultDouble[3] = 100;
            }
            defaultKg = false;
        } else if (codeToAdd == 12) {
            // Weight minus the code 10 fractions, largest fraction first, so the array ascends and
            // ends at the weight itself. A man aged 30 at weight 70 gets {36.4, 50.4, 53.9, 60.9,
            // 70} before conversion.
            resultDouble = new double[5];
            if (male) {
                if (age <= 39) {
                    resultDouble[0] = weight - 0.48 * weight;
                    resultDouble[1] = weight - 0.28 * weight;
                    resultDouble[2] = weight - 0.23 * weight;
                    resultDouble[3] = weight - 0.13 * weight;
                    resultDouble[4] = weight - 0.0 * weight;
                } else {
                    resultDouble[0] = weight - 0.49 * weight;
                    resultDouble[1] = weight - 0.29 * weight;
                    resultDouble[2] = weight - 0.24 * weight;
                    resultDouble[3] = weight - 0.13 * weight;
                    resultDouble[4] = weight - 0.0 * weight;
                }
            } else {
                if (age <= 39) {
                    resultDouble[0] = weight - 0.59 * weight;
                    resultDouble[1] = weight - 0.39 * weight;
                    resultDouble[2] = weight - 0.34 * weight;
                    resultDouble[3] = weight - 0.22 * weight;
                    resultDouble[4] = weight - 0.0 * weight;
                } else {
                    resultDouble[0] = weight - 0.6 * weight;
                    resultDouble[1] = weight - 0.4 * weight;
                    resultDouble[2] = weight - 0.35 * weight;
                    resultDouble[3] = weight - 0.23 * weight;
                    resultDouble[4] = weight - 0.0 * weight;
                }
            }
        } else {
            // Unknown codes leave resultDouble null; clearing the flag keeps the conversion loop
            // from running.
            defaultKg = false;
        }
        // Conversion overwrites each entry in place, and only for arrays built as weights;
        // percentage, age and fixed-score tables are returned as written.
        if (resultDouble != null && defaultKg) {
            for (int index = 0; index < resultDouble.length; index++) {
                resultDouble[index] = UnitUtil.convertWeight(resultDouble[index]);
            }
        }
        return resultDouble;
    }

    /** Returns the range colors for the given parameter type, or null for an unknown type. */
    public static int[] getColors(Context context, int codeToAdd) {
        // Stays null for any code without a case, including 0.
        int[] colors = null;
        // Each code's color count equals its label count in getLabels, so colors[i] can be paired
        // with labels[i]; keep both switches in step when changing either.
        switch (codeToAdd) {
            case 1:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color)};
            }
            break;
            case 2:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)};
            }
            break;
            case 3:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)};
            }
            break;
            case 4:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 5:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 6:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 7:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 8:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 9:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 10:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)};
            }
            break;
            case 11:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)};
            }
            break;
            case 12:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_very_low_color),
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color)};
            }
            break;
            case 14:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color)};
            }
            break;
            case 13:
            {
                colors = new int[]{context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)};
            }
            break;
        }
        return colors;
    }


    /** Returns the fat control value, replaced by 5% of the fat value when a negative control exceeds it. */
    public static double getFatControlValue(WeightRecord weightRecord) {
        // A missing record or control value yields 0 rather than null.
        if (weightRecord == null || weightRecord.getFatControl() == null) {
            return 0;
        }
        // A zero or positive control is returned unchanged.
        if (weightRecord.getFatControl() >= 0) {
            return weightRecord.getFatControl();
        }
        // A negative control cannot be compared without a fat value, so it is returned unchanged.
        if (weightRecord.getFat() == null) {
            return weightRecord.getFatControl();
        }
        // Only magnitudes are compared. With control -12 and fat 10, 12 >= 10 returns 0.5, a
        // positive value. With control -3 and fat 10, -3 is returned.
        if (Math.abs(weightRecord.getFatControl()) >= Math.abs(weightRecord.getFat())) {
            return weightRecord.getFat() * 0.05;
        }
        return weightRecord.getFatControl();
    }
}
