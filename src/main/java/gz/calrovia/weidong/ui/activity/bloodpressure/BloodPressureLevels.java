/*
 * Classifies blood pressure readings into five levels and maps each level to a display name and a
 * color. A separate isolated name and color are used only by the combined classification. The
 * display names are read from application resources once, when the class is first loaded, so
 * CalroviaApplication.getInstance() must already be usable at that point. The single-value methods
 * walk a threshold array and take the first level whose bound the value does not exceed. The
 * combined methods check the normal and isolated cases first, and otherwise take the worse of the
 * systolic and diastolic levels. The class also stores and reads the last entered pulse through
 * the shared config store.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;

import com.calrovia.commonlogic.config.ConfigStoreProvider;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class BloodPressureLevels {

    private static final String levelNormal = CalroviaApplication.getInstance().getResources().getString(R.string
            .blood_pressure_level_normal);
    private static final String levelHighNormal = CalroviaApplication.getInstance().getResources().getString(R
            .string.blood_pressure_level_high_normal);
    private static final String levelHypertension1 = CalroviaApplication.getInstance().getResources().getString(R
            .string.blood_pressure_level_hypertension_1);
    private static final String levelHypertension2 = CalroviaApplication.getInstance().getResources().getString(R
            .string.blood_pressure_level_hypertension_2);
    private static final String levelHypertension3 = CalroviaApplication.getInstance().getResources().getString(R
            .string.blood_pressure_level_hypertension_3);

    /**
     * Ordered from normal up to the highest hypertension grade. It must stay parallel to
     * levelColors, and it has one more entry than each threshold array, so the last index means
     * above every threshold.
     */
    public static final String[] levelNames = new String[] {
            levelNormal,
            levelHighNormal,
            levelHypertension1,
            levelHypertension2,
            levelHypertension3
    };

    private static final String levelIsolated = CalroviaApplication.getInstance().getResources().getString(R
            .string.blood_pressure_level_isolated);

    /**
     * Inclusive upper bounds for levels 0 to 3: a systolic value of 119 or less is level 0, 120 to
     * 139 is level 1, and so on. Anything above 179 falls through to level 4.
     */
    public static final int[] systolicThresholds = new int[]{119, 139, 159, 179,};//收缩压

    /**
     * Inclusive diastolic bounds that match systolicThresholds by index; for example, 95 is not
     * above 99, so it lands at index 2.
     */
    public static final int[] diastolicThresholds = new int[]{79, 89, 99, 109,};//舒张压

    /**
     * These are color resource ids, not resolved colors; the lookup methods turn them into ARGB
     * values through a Context.
     */
    public static final int[] levelColors = new int[]{
            R.color.blood_pressure_level_normal,
            R.color.blood_pressure_level_high_normal,
            R.color.blood_pressure_level_hypertension_1,
            R.color.blood_pressure_level_hypertension_2,
            R.color.blood_pressure_level_hypertension_3};

    /**
     * Resolves every level color resource into an actual color, in level order, as used for the
     * ruler bands.
     */
    public static int[] getLevelColors(Context context) {
        int[] rt = new int[levelColors.length];
        for (int i = 0; i < levelColors.length; i++) {
            rt[i] = context.getResources().getColor(levelColors[i]);
        }
        return rt;
    }

    /**
     * Example: 130/85 misses both early branches; systolic lands at index 1 (at most 139) and
     * diastolic at index 1 (at most 89), which gives high normal. 150/85 takes the isolated branch
     * instead, because systolic is at least 140 and diastolic is below 90.
     */
    public static String getLevelName(int systolic, int diastolic) {
        String name = levelNames[levelNames.length - 1];
        if (systolic < 120 && diastolic < 80) {//健康
            name = levelNormal;
        }else if (systolic>= 140&&diastolic<90){//孤立
            name = levelIsolated;
        } else {
            int maxIndexSystolic = levelNames.length - 1;
            int maxIndexDiastolic = levelNames.length - 1;
            for (int i = 0; i < systolicThresholds.length; i++) {
                if (systolic <= systolicThresholds[i]) {
                    maxIndexSystolic = i;
                    break;
                }
            }
            for (int i = 0; i < diastolicThresholds.length; i++) {
                if (diastolic <= diastolicThresholds[i]) {
                    maxIndexDiastolic = i;
                    break;
                }
            }
            // Takes the worse of the two grades, so 125/95 gives index 2 from the diastolic value
            // even though systolic alone is index 1.
            name = levelNames[Math.max(maxIndexDiastolic, maxIndexSystolic)];
        }
        return name;
    }

    /**
     * Same branch structure as getLevelName but yields a resolved color; the isolated case uses
     * its own color resource, which is not part of levelColors.
     */
    public static int getLevelColor(Context context, int systolic, int diastolic) {
        int color = levelColors[levelColors.length - 1];
        if (systolic < 120 && diastolic < 80) {
            color = levelColors[0];
        } else if (systolic>= 140&&diastolic<90){
            color = R.color.blood_pressure_level_isolated;
        }else {
            int maxIndexSystolic = levelNames.length - 1;
            int maxIndexDiastolic = levelNames.length - 1;
            for (int i = 0; i < systolicThresholds.length; i++) {
                if (systolic <= systolicThresholds[i]) {
                    maxIndexSystolic = i;
                    break;
                }
            }
            for (int i = 0; i < diastolicThresholds.length; i++) {
                if (diastolic <= diastolicThresholds[i]) {
                    maxIndexDiastolic = i;
                    break;
                }
            }
            color = levelColors[Math.max(maxIndexDiastolic, maxIndexSystolic)];
        }
        return context.getResources().getColor(color);
    }

    /**
     * Grades one systolic value on its own, with no normal or isolated special case; for example,
     * 150 first fits under 159, at index 2.
     */
    public static String getSystolicLevelName(int value) {
        String name = levelNames[levelNames.length - 1];
        for (int i = 0; i < systolicThresholds.length; i++) {
            if (value <= systolicThresholds[i]) {
                name = levelNames[i];
                break;
            }
        }
        return name;
    }

    public static int getSystolicLevelColor(Context context, int value) {
        int color = levelColors[levelColors.length - 1];
        for (int i = 0; i < systolicThresholds.length; i++) {
            if (value <= systolicThresholds[i]) {
                color = levelColors[i];
                break;
            }
        }
        return context.getResources().getColor(color);
    }

    /**
     * Diastolic counterpart of getSystolicLevelName; for example, 85 first fits under 89, which
     * gives high normal.
     */
    public static String getDiastolicLevelName(int value) {
        String name = levelNames[levelNames.length - 1];
        for (int i = 0; i < diastolicThresholds.length; i++) {
            if (value <= diastolicThresholds[i]) {
                name = levelNames[i];
                break;
            }
        }
        return name;
    }

    public static int getDiastolicLevelColor(Context context, int value) {
        int color = levelColors[levelColors.length - 1];
        for (int i = 0; i < diastolicThresholds.length; i++) {
            if (value <= diastolicThresholds[i]) {
                color = levelColors[i];
                break;
            }
        }
        return context.getResources().getColor(color);
    }

    /**
     * Stored under the key bp_last_pulse so the pulse picker can preselect it next time.
     */
    public static void saveLastPulse(int pulse){
        ConfigStoreProvider.getInstance().putInt("bp_last_pulse", pulse);
    }

    public static int loadLastPulse(){
        // Returns 65 when no pulse has been saved yet.
        return ConfigStoreProvider.getInstance().getInt("bp_last_pulse", 65);
    }
}
