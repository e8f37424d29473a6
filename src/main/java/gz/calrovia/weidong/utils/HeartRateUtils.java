/*
 * Computes heart-rate maxima and training zones from the logged-in user's cached heart age, and
 * formats heart-rate values for display. Most zone methods take a caller's target when it is
 * positive, or else use 220 minus heart age, then scale it by fixed percentages and truncate to
 * int. getTargetHeartRate chooses between that computed maximum and a stored custom one using
 * MafIntervalStore settings. The tolerance checks classify a reading against a target using a band
 * of 5 beats.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;

import java.util.ArrayList;

public class HeartRateUtils {
    /**
     * Parses the string two characters at a time as hex bytes and keeps only values strictly
     * between 40 and 240. It re-encodes them as lowercase hex, or returns an empty string if none
     * are kept. For example, "2829f0" yields "29", since 0x28 is 40 and 0xf0 is 240. A trailing
     * odd character is skipped, and a non-hex pair throws NumberFormatException.
     */
    public static String filterHexBytes(String hex) {
        ArrayList<Integer> array = new ArrayList<>();
        int count = (hex.length() - 1);
        int[] bytes = new int[hex.length() / 2];
        for (int i = 0, j = 0; i < count; i += 2, j++) {
            bytes[j] = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (bytes[j] > 40 && bytes[j] < 240) {
                array.add(bytes[j]);
            }
        }
        if (array.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            String n = Integer.toHexString(array.get(i));
            if (n.length() == 1) {
                sb.append("0" + n);
            } else if (n.length() == 2) {
                sb.append(n);
            } else {
                sb.append("00");
            }
        }
        return sb.toString();
    }

    /**
     * Age defaults to 40 when no user is logged in or none is cached, giving 180. A cached heart
     * age of 30 gives 190.
     */
    public static int getMaxHeartRate() {
        User user = null;
        int age = 40;
        if (UserManager.getInstance().getLoginUserId() != 0L) {
            user = UserManager.getInstance().getCacheUser();
            if (user != null) {
                age = user.getHeartAge();
            }
        }
        return (220 - age);
    }

    public static int getMaxHeartRate(int age) {
        int age2 = age;
        User user;
        // Only an age of exactly 0 triggers the user lookup. If the user is logged in but has no
        // cached user, the age stays 0 and the result is 220. Any other age is used directly, so
        // 35 gives 185.
        if (age == 0 && UserManager.getInstance().getLoginUserId() != 0L) {
            user = UserManager.getInstance().getCacheUser();
            age2 = 0;
            if (user != null) {
                age2 = user.getHeartAge();
            }
        }
        return (220 - age2);
    }

    public static int getMaxHeartRateOrAge(Integer heartAgeOrMaxHeartRate) {
        // A positive value is treated as an age and returns 220 minus it. Otherwise the cached
        // user's heart age itself is returned without subtraction, or 0 when there is no user.
        int length = NumberUtils.unboxInteger(heartAgeOrMaxHeartRate);
        if (length > 0) {
            return (220 - heartAgeOrMaxHeartRate.intValue());
        } else {
            if (UserManager.getInstance().getLoginUserId() != 0L) {
                User user = UserManager.getInstance().getCacheUser();
                if (user != null) {
                    return user.getHeartAge();
                }
            }
            return 0;
        }
    }

    /**
     * 推荐心率上限
     */
    public static int getLimit180() {
        User user;
        // The default age here is 0 rather than 40, so with no user the result is 180.
        int age = 0;
        if (UserManager.getInstance().getLoginUserId() != 0L) {
            user = UserManager.getInstance().getCacheUser();
            if (user != null) {
                age = user.getHeartAge();
            }
        }
        return (180 - age);
    }

    /**
     * 最大心率 * 96%
     */
    public static int getHeartRateZoneMax() {
        // A maximum of 180 gives 172.8, which truncates to 172.
        return (int) (getMaxHeartRate() * 0.96f);
    }

    /**
     * 心率区间，最大心率 * 64% - 最大心率
     */
    public static int[] getHeartRateZoneRange() {
        // A maximum of 180 gives {115, 180}.
        return new int[]{(int) (getMaxHeartRate() * 0.64f), getMaxHeartRate()};
    }

    /**
     * 推荐心率上限 - 10 - 推荐心率上限
     */
    public static int[] getLimit180Range() {
        // A heart age of 30 gives {140, 150}.
        return new int[]{getLimit180() - 10, getLimit180()};
    }

    /**
     * 57%*最大心率-64%*最大心率
     *
     * @param targetHeartRate 目标心率，不大于0则使用最大心率
     * @return int[]{min, max}
     */
    public static int[] getFatBurnZone(int targetHeartRate) {
        int baseMaxHeartRate = getMaxHeartRate();
        // A target of 200 gives {114, 128}. A target of 0 or less falls back to the computed
        // maximum.
        int maxHr = targetHeartRate > 0 ? targetHeartRate : baseMaxHeartRate;
        int min = (int) (maxHr * 0.57f);
        int max = (int) (maxHr * 0.64f);
        return new int[]{min, max};
    }

    /**
     * @param targetHeartRate 目标心率，不大于0则使用最大心率，即220-年龄
     * @return int[]{min, max}
     */
    public static int[] getAerobicZone(int targetHeartRate) {
        int tmp = getMaxHeartRate();
        int maxHr = targetHeartRate > 0 ? targetHeartRate : tmp;
        // This minimum equals the fat-burn zone's maximum for the same maxHr. With 180 the result
        // is {115, 136}.
        int min = (int) (maxHr * 0.64f);
        int max = (int) (maxHr * 0.76f);
        return new int[]{min, max};
    }

    /**
     * @param targetHeartRate 目标心率，不大于0则使用最大心率，即220-年龄
     * @return int[]{min, max}
     */
    public static int[] getAnaerobicZone(int targetHeartRate) {
        int tmp = getMaxHeartRate();
        int maxHr = targetHeartRate > 0 ? targetHeartRate : tmp;
        // With 180 the result is {136, 172}, so the lower bound matches the aerobic zone's upper
        // bound.
        int min = (int) (maxHr * 0.76f);
        int max = (int) (maxHr * 0.96f);
        return new int[]{min, max};
    }

    /**
     * @param targetHeartRate 目标心率，不大于0则使用最大心率，即220-年龄
     * @return 目标心率（或最大心率） * 96%
     */
    public static int getPeakZoneMax(int targetHeartRate) {
        int tmp = getMaxHeartRate();
        int maxHr = targetHeartRate > 0 ? targetHeartRate : tmp;
        // When the target is 0 or less, this matches getHeartRateZoneMax.
        return (int) (maxHr * 0.96f);
    }

    public static int getTargetHeartRate() {
        // The flag defaults to 1, so an unset flag uses the computed maximum. A flag of 0 or less
        // reads the custom value instead, which defaults to 0; the zone methods treat 0 as a cue
        // to fall back.
        int open = MafIntervalStore.getInstance().getInt(CalroviaApplication.getInstance(), MafIntervalStore.getCustomMaxHeartFlagKey(), 1);
        int targetHeartRate;
        if (open > 0) {
            targetHeartRate = HeartRateUtils.getMaxHeartRate();
        } else {
            targetHeartRate = MafIntervalStore.getInstance().getInt(CalroviaApplication.getInstance(), MafIntervalStore.getCustomMaxHeartKey(), 0);
        }
        return targetHeartRate;
    }

    public static String formatHeartRateRange(Context context, Integer min, Integer max) {
        min = NumberUtils.unboxInteger(min);
        max = NumberUtils.unboxInteger(max);
        // The unit text is prefixed with a locale-dependent space and passed as the third format
        // argument.
        return context.getString(R.string.parentheses,
                String.valueOf(min),
                String.valueOf(max),
                LocaleHelper.getSpaceBefore() + context.getString(R.string.maf_heart_min));
    }

    public static String formatHeartRateLimit(Context context, int limit) {
        return context.getString(R.string.parentheses2,
                "≥",
                String.valueOf(limit),
                LocaleHelper.getSpaceBefore() + context.getString(R.string.maf_heart_min));
    }

    public static String formatTime(Integer time) {
        time = NumberUtils.unboxInteger(time);
        // Negative minutes are clamped to 0 before formatting.
        time = time < 0 ? 0 : time;
        return DateUtils.formatMinutes(time);
    }

    /**
     * 判断心率与目标心率相差是否在 ±5 以内
     */
    public static boolean isWithinTolerance(int heartRate, int target) {
        // A non-positive reading or target makes all three tolerance checks return false.
        if (heartRate <= 0 || target <= 0) {
            return false;
        }
        int diff = heartRate - target;
        // The band is inclusive, so a target of 150 accepts 145 through 155.
        return diff >= -5 && diff <= 5;
    }

    /**
     * 心率是否比目标心率高出5以上
     */
    public static boolean isAboveTolerance(int heartRate, int target) {
        if (heartRate <= 0 || target <= 0) {
            return false;
        }
        int diff = heartRate - target;
        // For a target of 150, a reading of 156 or more counts as above.
        return diff > 5;
    }

    /**
     * 心率是否比目标心率低5以上
     */
    public static boolean isBelowTolerance(int heartRate, int target) {
        if (heartRate <= 0 || target <= 0) {
            return false;
        }
        int diff = heartRate - target;
        // For a target of 150, a reading of 144 or less counts as below.
        return diff < -5;
    }
}
