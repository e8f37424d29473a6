/*
 * Classifies glucose readings in mmol/L into levels, labels and colours, and maps meal-period
 * codes to localized names and to defaults by hour of day. Period codes 12 and 0 select the
 * fasting limits; every other code uses the post-meal limits. The label and colour tables are
 * parallel to the threshold tables: the first threshold a reading fits under picks the label or
 * colour at the same index, and readings above all thresholds take the last entry. getLevelIndex
 * and getTargetRange use their own fixed mmol limits instead of those tables. All strings are read
 * from app resources once, when the class is first used.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.format;

import android.content.Context;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.Calendar;
import java.util.Date;

public class BloodSugarLevels {

    private static final String levelLowText;
    private static final String levelNormalText;
    private static final String levelHighText;
    private static final String levelUltraHighText;

    public static final String[] levelLabels;

    public static final String periodEmptyStomach;
    public static final String periodBeforeSleep;
    public static final String periodWeeHours;
    public static final String periodBeforeMeal;
    public static final String periodAfterMeal;
    public static final String periodBeforeSport;
    public static final String periodAfterSport;
    public static final String periodRandom;

    public static final String[] periodLabels;

    /**
     * Parallel to periodLabels: the code at index i is named by periodLabels[i], so both arrays
     * need the same order and length.
     */
    public static final int[] periodCodes = {
            0,
            12,
            13,
            14,
            15,
            6,
            11,
            16,
    };

    /**
     * Inclusive fasting limits: 43, 70 and 167 mean 4.3, 7.0 and 16.7 mmol/L, giving level 0 up to
     * 4.3, level 1 up to 7.0, level 2 up to 16.7 and level 3 above.
     */
    public static final int[] fastingThresholds = {
            43,
            70,
            167,
    };
    /**
     * Differs from the fasting limits only in the middle value, 10.0 mmol/L.
     */
    public static final int[] postMealThresholds = {
            43,
            100,
            167,
    };
    /**
     * One colour per level; the last is used for readings above every threshold.
     */
    public static final int[] levelColorIds = {
            R.color.blood_sugar_level_low,
            R.color.blood_sugar_level_normal,
            R.color.blood_sugar_level_hight,
            R.color.blood_sugar_level_dangerously_hight,
    };

    static {
        // The static block needs the application's resources, so ApplicationHolder must hold the
        // application before anything touches this class.
        levelLowText = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_level_low);
        levelNormalText = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_level_nomal);
        levelHighText = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_level_high);
        levelUltraHighText = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_level_ultrahigh);

        levelLabels = new String[]{levelLowText, levelNormalText, levelHighText, levelUltraHighText};

        periodEmptyStomach = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_emptystomach);
        periodBeforeSleep = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_beforesleep);
        periodWeeHours = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_weehours);
        periodBeforeMeal = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_beforemeal);
        periodAfterMeal = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_aftermeal);
        periodBeforeSport = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_beforesport);
        periodAfterSport = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_aftersort);
        periodRandom = ApplicationHolder.getApplication().getResources().getString(R.string.bloodsugar_peroid_random);

        // The label order here follows periodCodes, not the order in which the strings are fetched
        // above.
        periodLabels = new String[]{
                periodEmptyStomach,
                periodBeforeMeal,
                periodAfterMeal,
                periodBeforeSport,
                periodAfterSport,
                periodBeforeSleep,
                periodWeeHours,
                periodRandom,
        };

    }

    /**
     * Returns {lower, upper}: {4.4, 7.0} for codes 12 and 0, otherwise {4.4, 10.0}, the same
     * limits getLevelIndex uses.
     */
    public static float[] getTargetRange(int mealPeriod) {
        // mmol/L - 标准控制值
        float lower, upper;
        if (mealPeriod == 12 || mealPeriod == 0) {
            // 空腹或餐前
            lower = 4.4f;
            upper = 7.0f;
        } else {
            // 其他时段
            lower = 4.4f;
            upper = 10.0f;
        }
        return new float[]{lower, upper};
    }

    /**
     * Resolves each level colour id to a colour value, in level order.
     */
    public static int[] getLevelColors(Context context) {
        int COUNT_LEVELS = levelColorIds.length;
        int[] colors = new int[COUNT_LEVELS];
        for (int i = 0; i < COUNT_LEVELS; i++) {
            colors[i] = context.getResources().getColor(levelColorIds[i]);
        }
        return colors;
    }

    public static String getLevelLabel(int mealPeriod, double glucoseMmolValue) {
        int[] levelThresholds;
        if (mealPeriod == 12 || mealPeriod == 0) {
            // 空腹或餐前
            levelThresholds = fastingThresholds;
        } else {
            // 其他时段
            levelThresholds = postMealThresholds;
        }

        // 取默认值
        String levelLabel = levelLabels[levelLabels.length - 1];
        double mgValue = 10 * glucoseMmolValue; // 阈值以 0.1 mmol/L 为单位
        // Example: fasting 6.5 mmol/L becomes 65, which first fits under 70, giving the normal
        // label; 17.0 becomes 170, above 167, so the default last label stays.
        for (int i = 0; i < levelThresholds.length; i++) {
            if (mgValue <= levelThresholds[i]) {
                levelLabel = levelLabels[i];
                break;
            }
        }
        return levelLabel;
    }

    public static String getRecordLevelLabel(BloodSugarRecord bloodSugarRecord) {
        return getLevelLabel(bloodSugarRecord.getMealPeroid(), bloodSugarRecord.getGlucoseConcentration());
    }

    /**
     * Same threshold walk as getLevelLabel, returning the resolved colour instead of a label.
     */
    public static int getLevelColor(Context context, int mealPeriod, double glucoseMmolValue) {
        int[] levelThresholds;
        if (mealPeriod == 12 || mealPeriod == 0) {
            // 空腹或餐前
            levelThresholds = fastingThresholds;
        } else {
            // 其他时段
            levelThresholds = postMealThresholds;
        }

        // 取默认值
        int colorId = levelColorIds[levelColorIds.length - 1];
        double mgValue = 10 * glucoseMmolValue; // 阈值以 0.1 mmol/L 为单位
        for (int i = 0; i < levelThresholds.length; i++) {
            if (mgValue <= levelThresholds[i]) {
                colorId = levelColorIds[i];
                break;
            }
        }
        return context.getResources().getColor(colorId);
    }

    public static int getRecordLevelColor(Context context, BloodSugarRecord bloodSugarRecord) {
        return getLevelColor(context, bloodSugarRecord.getMealPeroid(), bloodSugarRecord.getGlucoseConcentration());
    }

    /**
     * Linear search of periodCodes; e.g. code 6 sits at index 5 and returns periodBeforeSleep.
     * Unknown codes fall back to the first label, periodEmptyStomach.
     */
    public static String getPeriodLabel(int mealPeriod) {
        for (int i = 0; i < periodLabels.length; i++) {
            if (mealPeriod == periodCodes[i]) {
                return periodLabels[i];
            }
        }
        return periodLabels[0];
    }

    /**
     * Uses the device's current local hour.
     */
    public static int getCurrentPeriod() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hourValue = calendar.get(Calendar.HOUR_OF_DAY);
        return getPeriodForHour(hourValue);
    }

    /**
     * True from 01:00 through 03:00 in the default time zone: any minute of hours 1 and 2, plus
     * minute 0 of hour 3, with seconds not checked.
     */
    public static boolean isWeeHours(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hourValue = calendar.get(Calendar.HOUR_OF_DAY);
        int minValue = calendar.get(Calendar.MINUTE);
        BloodSugarLogger.logMessage("hourValue = " + hourValue + "    minValue = " + minValue);
        if (hourValue == 1 || hourValue == 2) return true;
        if (hourValue == 3 && minValue == 0) return true;
        return false;
    }

    /**
     * Below 4.4 is 1, up to 7.0 (codes 12 and 0) or 10.0 (other codes) inclusive is 2, and above
     * that is 3; e.g. 8.5 after a meal gives 2, but 8.5 fasting gives 3. It never returns 0.
     */
    public static int getLevelIndex(int mealPeriod, double glucoseMmolValue) {
        double fastingUpper = 7.0, postMealUpper = 10.0;

        int levelIndex;
        double upper = (mealPeriod == 12 || mealPeriod == 0) ? fastingUpper : postMealUpper;
        if (glucoseMmolValue < 4.4) {
            levelIndex = 1;
        } else if (glucoseMmolValue <= upper) {
            levelIndex = 2;
        } else {
            levelIndex = 3;
        }

        return levelIndex;
    }

    /**
     * Maps an hour from 0 to 23 to a period code by fixed ranges, e.g. 9 gives 2 and 22 gives 5;
     * hours from 21 onward and hour 0 share code 5.
     */
    public static int getPeriodForHour(int hourValue) {
        if (hourValue < 1) {
            return 5; //  "睡前",
        } else if (hourValue < 3) {
            return 6; //  "凌晨",
        } else if (hourValue < 8) {
            return 0; //  "空腹",
        } else if (hourValue < 10) {
            return 2; //  "餐后2h",
        } else if (hourValue < 12) {
            return 1; //  "餐前",
        } else if (hourValue < 15) {
            return 2; //  "餐后2h",
        } else if (hourValue < 18) {
            return 1; //  "餐前",
        } else if (hourValue < 21) {
            return 2; //  "餐后2h",
        } else {
            return 5; //  "睡前",
        }
    }

}
