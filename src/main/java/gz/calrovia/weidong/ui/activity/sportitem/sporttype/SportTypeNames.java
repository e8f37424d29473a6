/*
 * Static lookups keyed by an integer sport type code: a name string resource, a total duration
 * read from preferences, and colored and gray icon resources. Each method is a plain switch, and
 * their defaults differ. Unlisted codes get the run name but the walking icons. getName(Context,
 * int) turns the resource id into text and falls back to the application context when none is
 * given. No state is kept between calls.
 */
package gz.calrovia.weidong.ui.activity.sportitem.sporttype;

import android.content.Context;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class SportTypeNames {
    /**
     * Codes 1 and every code without a case, such as 0, 13, 14, 18 or a negative value, return the
     * run string.
     */
    public static int getName(int type) {
        int typeRes;
        switch (type) {
            case 2:
                typeRes = R.string.sporttype_walk;
                break;
            case 3:
                typeRes = R.string.sporttype_bike;
                break;
            case 4:
                typeRes = R.string.sporttype_swim;
                break;
            case 5:
                typeRes = R.string.sporttype_bodybuilding;
                // Code 5's label is decided on each call by SportDeviceManagee.isShowStrength():
                // true gives the strength string, false the bodybuilding one. This is separate
                // from code 21's strength-training string.
                if (SportDeviceManagee.isShowStrength()) {
                    typeRes = R.string.device_screen_content_strength;
                }
                break;
            case 6:
                typeRes = R.string.sporttype_basketball;
                break;
            case 7:
                typeRes = R.string.sporttype_football;
                break;
            case 8:
                typeRes = R.string.sporttype_badminton;
                break;
            case 9:
                typeRes = R.string.sporttype_volleyball;
                break;
            case 10:
                typeRes = R.string.sporttype_ping_pong;
                break;
            case 11:
                typeRes = R.string.sporttype_yoga;
                break;
            case 12:
                typeRes = R.string.sporttype_game;
                break;
            case 15:
                typeRes = R.string.device_screen_content_indoor_run;
                break;
            case 16:
                typeRes = R.string.device_screen_content_elliptical;
                break;
            case 17:
                typeRes = R.string.device_screen_content_aerobic;
                break;
            case 19:
                typeRes = R.string.device_screen_content_fitness_dance;
                break;
            case 20:
                typeRes = R.string.device_screen_content_taiji;
                break;
            case 21:
                typeRes = R.string.device_screen_content_strength_training;
                break;
            case 1:
            default:
                typeRes = R.string.sporttype_run;
                break;
        }
        return typeRes;
    }

    /**
     * A null context is replaced by the application from ApplicationHolder, so this works without
     * an activity; the text comes from whichever context's resources are used.
     */
    public static String getName(Context context, int type) {
        if (context == null) {
            context = ApplicationHolder.getApplication();
        }
        // Resolves the id from the int overload, so the same defaults apply, including the run
        // name for unknown codes.
        return context.getString(getName(type));
    }

    /**
     * Each branch divides the stored time by 60 with integer division, so 359 becomes 5 and 59
     * becomes 0. Codes 5 to 12 read their own preference getters. Code 15 and every other code
     * read getSportTime with the code itself.
     */
    public static int getTotalDuration(int type) {
        switch (type) {
            case 5:
                return PreferenceUtils.getFitnessTime() / 60;
            case 6:
                return PreferenceUtils.getBasketballTime() / 60;
            case 7:
                return PreferenceUtils.getFootballTime() / 60;
            case 8:
                return PreferenceUtils.getBadmintonTime() / 60;
            case 9:
                return PreferenceUtils.getVolleyballTime() / 60;
            case 10:
                return PreferenceUtils.getPingPongTime() / 60;
            case 11:
                return PreferenceUtils.getYogaTime() / 60;
            case 12:
                return PreferenceUtils.getGameTime() / 60;
            case 15:
                return PreferenceUtils.getSportTime(15) / 60;
            default:
                return PreferenceUtils.getSportTime(type) / 60;
        }
    }

    /**
     * Unlisted codes fall back to the walking icon, while getName falls back to run.
     * Type 17 has no case here, so it shows the walking icon even though its label is aerobic.
     */
    public static int getIconRes(int type) {
        // Code 21 shares the fitness icon with code 5, and code 1 has its own case so that running
        // does not fall into the walking default.
        int iconRes;
        switch (type) {
            case 2:
                iconRes = R.mipmap.ic_walking;
                break;
            case 3:
                iconRes = R.mipmap.ic_riding;
                break;
            case 4:
                iconRes = R.mipmap.ic_swimming;
                break;
            case 5:
                iconRes = R.mipmap.ic_fitness;
                break;
            case 6:
                iconRes = R.mipmap.ic_basketball;
                break;
            case 7:
                iconRes = R.mipmap.ic_football;
                break;
            case 8:
                iconRes = R.mipmap.ic_badminton;
                break;
            case 9:
                iconRes = R.mipmap.ic_volleyball;
                break;
            case 10:
                iconRes = R.mipmap.ic_pingpong;
                break;
            case 11:
                iconRes = R.mipmap.ic_yoga;
                break;
            case 12:
                iconRes = R.mipmap.ic_game;
                break;
            case 15:
                iconRes = R.mipmap.ic_indoorrun;
                break;
            case 16:
                iconRes = R.mipmap.ic_ellipse;
                break;
            case 19:
                iconRes = R.mipmap.ic_taichi_dance;
                break;
            case 20:
                iconRes = R.mipmap.ic_taichi;
                break;
            case 21:
                iconRes = R.mipmap.ic_fitness;
                break;
            case 1:
                iconRes = R.mipmap.ic_running;
                break;
            default:
                iconRes = R.mipmap.ic_walking;
                break;
        }
        return iconRes;
    }

    /**
     * Only codes 1 to 12 have gray icons; every other code, including 15 to 21 that have colored
     * icons, returns the gray walking icon.
     */
    public static int getGrayIconRes(int type) {
        switch (type) {
            case 2:
                return R.mipmap.ic_gray_walking;
            case 3:
                return R.mipmap.ic_gray_riding;
            case 4:
                return R.mipmap.ic_gray_swimming;
            case 5:
                return R.mipmap.ic_gray_fitness;
            case 6:
                return R.mipmap.ic_gray_basketball;
            case 7:
                return R.mipmap.ic_gray_football;
            case 8:
                return R.mipmap.ic_gray_badminton;
            case 9:
                return R.mipmap.ic_gray_volleyball;
            case 10:
                return R.mipmap.ic_gray_pingpong;
            case 11:
                return R.mipmap.ic_gray_yoga;
            case 12:
                return R.mipmap.ic_gray_game;
            case 1:
                return R.mipmap.ic_gray_running;
            default:
                return R.mipmap.ic_gray_walking;
        }
    }
}
