/*
 * Maps a body-shape score or a waist-to-hip ratio to a level from 2 to 5, then picks the matching
 * localized suggestion string from the app resources. The score scale is the same for both sexes,
 * but each sex has its own strings. The ratio scale has separate thresholds for each sex but
 * shares one set of strings.
 */
package gz.calrovia.weidong.logic.bodyround.a;

import android.content.Context;

import gz.calrovia.weidong.R;

public class BodyRoundSuggester {

    public static String getScoreSuggestion(Context context, boolean isMale, int score) {
        // Without a Context no resources can be read, so both suggestion methods return null up
        // front.
        if (context == null)
            return null;
        String result = null;
        int level = getScoreLevel(score);
        if (isMale) {
            switch (level) {
                case 2:
                    result = context.getResources().getString(R.string.body_round_score_male_suggest_low);
                    break;
                case 3:
                    result = context.getResources().getString(R.string.body_round_score_male_suggest_normal);
                    break;
                case 4:
                    result = context.getResources().getString(R.string.body_round_score_male_suggest_ideal);
                    break;
                case 5:
                    result = context.getResources().getString(R.string.body_round_score_male_suggest_high);
                    break;
                // getScoreLevel returns only 2 to 5, so this default branch never assigns a
                // string.
                default:
                    break;
            }
        } else {
            switch (level) {
                case 2:
                    result = context.getResources().getString(R.string.body_round_score_female_suggest_low);
                    break;
                case 3:
                    result = context.getResources().getString(R.string.body_round_score_female_suggest_normal);
                    break;
                case 4:
                    result = context.getResources().getString(R.string.body_round_score_female_suggest_ideal);
                    break;
                case 5:
                    result = context.getResources().getString(R.string.body_round_score_female_suggest_high);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Each threshold includes its lower bound. A score of 64 gives 2, 65 to 79 give 3, 80 to 89
     * give 4, and 90 or above gives 5, including scores past 100. Negative scores land in 2.
     */
    public static int getScoreLevel(int score) {
        int level;
        if (score < 65) {
            level = 2;
        } else if (score < 80) {
            level = 3;
        } else if (score < 90) {
            level = 4;
        } else {
            level = 5;
        }
        return level;
    }


    public static String getRateSuggestion(Context context, boolean isMale, double rate) {
        if (context == null)
            return null;
        String result = null;
        int level = getRateLevel(isMale, rate);
        // getRateLevel yields only 2, 4 or 5, so this method has no level-3 string.
        switch (level) {
            case 2:
                result = context.getResources().getString(R.string.waist_hip_rate_suggest_low);
                break;
            case 4:
                result = context.getResources().getString(R.string.waist_hip_rate_suggest_ideal);
                break;
            case 5:
                result = context.getResources().getString(R.string.waist_hip_rate_suggest_high);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * For men the ideal band runs from 0.7 up to and including 0.9, so 0.9 gives 4 and 0.91 gives
     * 5. For women it runs from 0.65 up to but not including 0.86, so 0.86 already gives 5.
     */
    public static int getRateLevel(boolean isMale, double rate) {
        int level;
        if (isMale) {
            if (rate < 0.7) {
                level = 2;
            } else if (rate <= 0.9) {
                level = 4;
            } else {
                level = 5;
            }
        } else {
            if (rate < 0.65) {
                level = 2;
            } else if (rate < 0.86) {
                level = 4;
            } else {
                level = 5;
            }
        }
        return level;
    }
}
