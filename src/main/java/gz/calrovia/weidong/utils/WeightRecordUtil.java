package gz.calrovia.weidong.utils;

import com.calrovia.component.weightmanager.database.module.WeightRecord;

import android.content.Context;

import com.calrovia.component.usermanager.database.entity.User;
import com.google.gson.Gson;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.SectionSeekbar;

/**
 * The weight record screens' figure text (by BMI), BMI bar and report rules.
 */
public class WeightRecordUtil {

    private static final WeightRecordUtil INSTANCE = new WeightRecordUtil();

    public static WeightRecordUtil getInstance() {
        return INSTANCE;
    }

    /** Thin, ideal, a little fat or fat, by the BMI bands of BodyIndexCalculator. */
    public String getFigureDescription(double bmi) {
        return BodyIndexCalculator.getBmiDescription(CalroviaApplication.getContext(), bmi);
    }

    /** Puts the bar's thumb into the BMI's band (the bar's bounds are the BMI bands). */
    public static void updateBmiSeekbar(Context context, double bmi, SectionSeekbar seekbar) {
        seekbar.setSlideData((float) bmi);
        seekbar.setSlideIndex(BodyIndexCalculator.getBmiLevel(bmi) - 1);
        seekbar.invalidate();
    }

    /** A record without a BMI has no BMI report. */
    public static boolean isReportUnavailable(WeightRecord record) {
        return record.getBmi() == null || record.getBmi() <= 0;
    }

    /** The arrow to the report shows when there is a report to open. */
    public static boolean shouldHideNextArrow(WeightRecord record) {
        return !record.hasResistance50K() && isReportUnavailable(record);
    }

    /** A copy of the record for the user (their id on it). */
    public static WeightRecord copyWithUser(WeightRecord record, User user) {
        WeightRecord copy = new Gson().fromJson(new Gson().toJson(record), WeightRecord.class);
        copy.setUserId(user.getId());
        return copy;
    }

    /** The record's BMI, and from a body-fat scale's resistance its body composition, by the user's height, age and sex. */
    public static WeightRecord calculateWithUser(WeightRecord record, User user) {
        WeightUtil.fillBmi(record, user);
        return user.getBirthday() == null ? record : WeightUtil.fillBodyComposition(record, user);
    }
}
