package gz.calrovia.weidong.ui.activity.sleep37;

import android.graphics.Color;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * Level of a resting heart rate, in the five ranges of the resting heart rate screen (below 50,
 * 50-70, 70-80, 80-95, 95 and above): its label and colour.
 */
public class SleepScoreUtils {

    private static final int[] LEVEL_BOUNDS = {50, 70, 80, 95};
    private static final int[] LEVEL_COLORS = {Color.parseColor("#B25DDB"), Color.parseColor("#93CE62"),
            Color.parseColor("#05BE96"), Color.parseColor("#F7A254"), Color.parseColor("#F2687C")};

    /** The five labels in the app's language; cleared when the language changes. */
    public static String[] levelTexts;

    private static int level(int heartRate) {
        int level = 0;
        while (level < LEVEL_BOUNDS.length && heartRate >= LEVEL_BOUNDS[level]) {
            level++;
        }
        return level;
    }

    public static int getLevelColor(int heartRate) {
        return LEVEL_COLORS[level(heartRate)];
    }

    public static String getLevelText(int heartRate) {
        String[] texts = levelTexts;
        if (texts == null) {
            android.content.Context context = CalroviaApplication.getAppContext();
            texts = new String[]{context.getString(R.string.heart_level_array2_1),
                    context.getString(R.string.heart_level_array2_2),
                    context.getString(R.string.heart_level_array2_3),
                    context.getString(R.string.heart_level_array2_4),
                    context.getString(R.string.heart_level_array2_5)};
            levelTexts = texts;
        }
        return texts[level(heartRate)];
    }
}
