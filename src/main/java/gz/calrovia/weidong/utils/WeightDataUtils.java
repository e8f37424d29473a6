/*
 * Builds the body report of one scale record for the current user and keeps it in static fields,
 * so analyze must run for a record before getPhysiqueList, getPhysiqueCounts or getHealthState
 * describe it, and a later analyze replaces what earlier callers read. analyze walks the codes in
 * report order and reads each value. It converts masses into the user's weight unit, finds the
 * band the value falls in among BodyStandard's ranges, takes that band's label, and calls the
 * value healthy when the label is one of three healthy labels. Body type, BMI state and score are
 * worked out on demand through BodyIndexCalculator from the record and the current user's sex, age
 * and height.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.common.NumberUtil;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightPhysiqueEntity;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightShapeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * The body report of a scale record: analyze sorts the record's values into healthy ones and ones
 * to watch (by the bands of BodyStandard), the body type comes from fat and muscle levels, the
 * score from BodyIndexCalculator.getBodyScore.
 */
public class WeightDataUtils {

    /** BodyStandard codes in report order, with each value's name. */
    private static final int[] CODES = {1, 2, 3, 10, 11, 4, 8, 7, 9, 6, 12, 13, 5};
    /**
     * Parallel to CODES: NAMES[i] names the value of CODES[i], so both arrays need the same length
     * (13) and order; fat mass, for example, is code 10 at index 3.
     */
    private static final int[] NAMES = {R.string.weight_item_weight, R.string.weight_item_bmi,
            R.string.weight_item_fat_rate, R.string.weight_item_fat_mass, R.string.weight_item_muscle,
            R.string.weight_item_rate_of_muscle, R.string.weight_item_skeleton_muscle,
            R.string.weight_item_water, R.string.weight_item_bone, R.string.weight_item_protein,
            R.string.weight_item_lean_body, R.string.weight_item_visceral_fat, R.string.weight_item_bmr};
    /** Codes whose values are masses in kg (shown in the user's unit, as BodyStandard does). */
    private static final List<Integer> MASS_CODES = Arrays.asList(1, 8, 9, 10, 11, 12);
    /**
     * A value is healthy when its band label equals one of these texts; the match is on the
     * localized strings, so BodyStandard's labels must use exactly these resources' text.
     */
    private static final List<Integer> HEALTHY_LABELS = Arrays.asList(R.string.weight_ideal,
            R.string.weight_ideal2, R.string.weight_normal);
    /**
     * Parallel to SHAPE_IMAGES; index i is body type i + 1, so recessive fat is 1 and bodybuilding
     * is 9.
     */
    private static final int[] SHAPE_NAMES = {R.string.body_type_recessive_fat, R.string.body_type_fat,
            R.string.body_type_strong_fat, R.string.body_type_lack_of_exercises, R.string.body_type_normal,
            R.string.body_type_robust, R.string.body_type_thin, R.string.body_type_model,
            R.string.body_type_bodybuilding};
    private static final int[] SHAPE_IMAGES = {R.mipmap.img_recessive_obesity_active, R.mipmap.img_overweight_active,
            R.mipmap.img_strongandfat_active, R.mipmap.img_lack_of_exercises_active, R.mipmap.img_standard_active,
            R.mipmap.img_robust_active, R.mipmap.img_lean_active, R.mipmap.img_model_active,
            R.mipmap.img_athletic_active};

    /**
     * Shared by every caller; null until the first analyze, then replaced by each call rather than
     * cleared.
     */
    private static List<WeightPhysiqueEntity> physiqueList;
    private static int[] physiqueCounts;

    /**
     * Maps a code to its getter on the record; 13 (visceral fat) and any other unlisted code fall
     * to the default.
     */
    private static Double valueOf(WeightRecord r, int code) {
        switch (code) {
            case 1: return r.getWeight();
            case 2: return r.getBmi();
            case 3: return r.getPbf();
            case 4: return r.getRateOfMuscle();
            case 5: return r.getBasalMetabolism();
            case 6: return r.getProtein();
            case 7: return r.getWater();
            case 8: return r.getSkeletonMuscle();
            case 9: return r.getBone();
            case 10: return r.getFat();
            case 11: return r.getMuscle();
            case 12: return r.getLeanBodyWeight();
            default: return r.getVisceralFat();
        }
    }

    /** Fills the physique list and counts of the record (values it lacks are left out). */
    public static void analyze(Context context, WeightRecord record) {
        // A fresh list and counts come before the null check, so a null record leaves an empty
        // report with zero counts instead of the previous record's.
        physiqueList = new ArrayList<WeightPhysiqueEntity>();
        physiqueCounts = new int[2];
        if (record == null) {
            return;
        }
        for (int i = 0; i < CODES.length; i++) {
            int code = CODES[i];
            Double value = valueOf(record, code);
            double[] ranges = BodyStandard.getStandardRanges(code, record);
            // Values that are missing, zero or negative, and codes without ranges, are left out of
            // both the list and the counts.
            if (value == null || value <= 0 || ranges == null) {
                continue;
            }
            boolean mass = MASS_CODES.contains(code);
            // The band search compares the converted value, so for mass codes the ranges have to
            // be in the same unit as the shown value.
            double shown = mass ? UnitUtil.convertWeight(value) : value;
            int band = 0;
            // Consecutive range entries bound the bands, and the loop stops one short of the last
            // entry, so a value above the top bound stays in the top band and one below ranges[1]
            // stays in band 0. With ranges {10, 20, 30, 40} and 35 shown: 35 ≥ 20 gives band 1, 35
            // ≥ 30 gives band 2, and the loop ends there because band 2 is the last.
            while (band < ranges.length - 2 && shown >= ranges[band + 1]) {
                band++;
            }
            String[] labels = BodyStandard.getLabels(context, code);
            // Clamps to the last label when there are fewer labels than bands.
            String label = labels[Math.min(band, labels.length - 1)];
            boolean healthy = false;
            for (int id : HEALTHY_LABELS) {
                healthy |= label.equals(context.getString(id));
            }
            WeightPhysiqueEntity entity = new WeightPhysiqueEntity();
            entity.setBodyNumber(code);
            entity.setBodyReally(shown);
            entity.setBodyType(context.getString(NAMES[i]));
            entity.setBodySummary(label);
            entity.setBodySuggest(context.getString(healthy ? R.string.weight_item_suggest_keep : R.string.weight_item_suggest_watch));
            entity.setHealth(healthy);
            // Mass codes carry the user's weight unit, codes 3, 4, 6 and 7 a percent sign, and the
            // rest (BMI, basal metabolism, visceral fat) no unit.
            entity.setBodyUnit(mass ? UnitUtil.getWeightUnit().getUnit() : code == 3 || code == 4 || code == 6 || code == 7 ? "%" : "");
            physiqueList.add(entity);
            // Index 0 counts values to watch and index 1 healthy ones, the order getPhysiqueCounts
            // reports.
            physiqueCounts[healthy ? 1 : 0]++;
        }
    }

    /**
     * The list of the last analyze, or null before any; each analyze makes a new list, so a list
     * returned earlier is not changed by it.
     */
    public static List<WeightPhysiqueEntity> getPhysiqueList() {
        return physiqueList;
    }

    /** [values to watch, healthy values] of the last analyze. */
    public static int[] getPhysiqueCounts() {
        return physiqueCounts;
    }

    /** The 9 body types in the order of BodyIndexCalculator.getBodyType (1..9). */
    public static List<WeightShapeType> getShapeTypes() {
        Context context = CalroviaApplication.getContext();
        List<WeightShapeType> types = new ArrayList<WeightShapeType>();
        // Ids start at 1 so they match the body type indexes that getBodyTypeIndex returns.
        for (int i = 0; i < SHAPE_NAMES.length; i++) {
            types.add(new WeightShapeType(i + 1, context.getString(SHAPE_NAMES[i]), SHAPE_IMAGES[i], SHAPE_IMAGES[i]));
        }
        return types;
    }

    /** 1..9 by body fat and muscle, or -1 for a record without them. */
    public static int getBodyTypeIndex(Context context, WeightRecord record) {
        int[] levels = fatAndMuscleLevels(record);
        return levels == null ? -1 : BodyIndexCalculator.getBodyType(levels[0], levels[1]);
    }

    public static String getBodyTypeName(Context context, WeightRecord record) {
        int[] levels = fatAndMuscleLevels(record);
        return levels == null ? null : BodyIndexCalculator.getBodyTypeDescription(context, levels[0], levels[1]);
    }

    /**
     * Returns {body fat level, muscle level}, or null when there is no current user or record, or
     * when body fat rate or muscle is not positive; height is scaled by 0.01 before use, so 170
     * becomes 1.7.
     */
    private static int[] fatAndMuscleLevels(WeightRecord record) {
        User user = CalroviaApplication.getCurrentUser();
        if (user == null || record == null || !NumberUtil.isPositive(record.getPbf()) || !NumberUtil.isPositive(record.getMuscle())) {
            return null;
        }
        // Any user not female is treated as male, here and in getHealthScore.
        boolean isMale = !user.isFemale();
        return new int[]{BodyIndexCalculator.getBodyFatLevel(isMale, user.getAge(), record.getPbf()),
                BodyIndexCalculator.getMuscleLevel(isMale, record.getMuscle(), user.getHeight() * 0.01)};
    }

    /** All values healthy, or how many to watch (of the last analyze). */
    public static String getHealthState(Context context, WeightRecord record) {
        // Reads only the counts of the last analyze, not the record passed in; before any analyze
        // the count is 0 and the good state is returned.
        int watch = physiqueCounts == null ? 0 : physiqueCounts[0];
        return watch == 0 ? context.getString(R.string.weight_health_state_good)
                : context.getString(R.string.weight_health_state_watch, watch);
    }

    /** The body's state by its BMI. */
    public static String getBodyState(Context context, WeightRecord record) {
        // Null when the record has no BMI; otherwise the text comes from BodyIndexCalculator's BMI
        // bands.
        return record.getBmi() == null ? null : BodyIndexCalculator.getBmiDescription(context, record.getBmi());
    }

    /** The body score of a record with body fat, or -1. */
    public static int getHealthScore(WeightRecord record) {
        User user = CalroviaApplication.getCurrentUser();
        // A score needs a current user and a record with a 50K resistance and a positive body fat
        // rate and BMI; if any of these is missing the result is -1.
        if (user == null || record == null || !record.hasResistance50K()
                || !NumberUtil.isPositive(record.getPbf()) || !NumberUtil.isPositive(record.getBmi())) {
            return -1;
        }
        return BodyIndexCalculator.getBodyScore(!user.isFemale(), record.getPbf(), record.getBmi());
    }
}
