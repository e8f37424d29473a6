package gz.calrovia.weidong.utils;

import android.content.Context;

import gz.calrovia.weidong.R;

/**
 * BMI status and tip of the BMI report, and the share of users a health score beats.
 */
public class HealthScoreUtils {

    private static final int[] BMI_TIPS = {R.string.weight_bmi_tip_thin, R.string.weight_bmi_tip_ideal,
            R.string.weight_bmi_tip_fat1, R.string.weight_bmi_tip_fat2};

    public static String getBmiStatus(Context context, double bmi) {
        return BodyIndexCalculator.getBmiDescription(context, bmi);
    }

    public static String getBmiTip(Context context, double bmi) {
        return context.getString(BMI_TIPS[BodyIndexCalculator.getBmiLevel(bmi) - 1]);
    }

    /**
     * Body scores lie in 19..100 (BodyIndexCalculator.getBodyScore): the lowest beats nobody, the
     * highest everybody; one decimal.
     */
    public static float getDefeatPercent(int score) {
        float percent = (score - 19) * 100f / (100 - 19);
        percent = Math.max(0f, Math.min(100f, percent));
        return Math.round(percent * 10) / 10f;
    }
}
