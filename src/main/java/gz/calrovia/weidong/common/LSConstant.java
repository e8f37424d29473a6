/*
 * Holds app-wide static state and the preference key names used across the app. Most key getters
 * append the current login user id to a fixed prefix, so each call gives a per-user key for
 * whoever is logged in at that moment. A few keys are fixed strings shared by every account on the
 * device. The open-activity list is only touched inside synchronized static methods: screens
 * register with addActivity, leave with removeActivity, and finishAllActivities closes every
 * registered one and empties the list.
 */
package gz.calrovia.weidong.common;

import android.app.Activity;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LSConstant {

    /**
     * Both start as empty strings, not null, so callers can read them before any login has stored
     * values.
     */
    public static String loginName = "";
    public static String loginPassword = "";

    public static boolean hasNewVersion;


    /**
     * 保存所有开着的Activity，当退出应用的时候就可以关闭所有的
     */
    private volatile static List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * These are plain mutable statics, unlike the final KEY_ constants below. "STEP_COMBO" and
     * "step_combo" differ in case and spelling, so the two sets name different stored entries.
     */
    public static String idKey = "id";
    public static String stepComboKey = "STEP_COMBO";
    public static String stepTemptsKey = "STEP_TEMPTS";
    public static String stepAchievedKey = "STEP_ACHIEVED";
    /** The Mine tab's last weight target answer: current weight, fat sign and its time. */
    public static final String KEY_CURRENT_WEIGHT = "current_weight";
    public static final String KEY_FAT_SIGN = "fat_sign";
    public static final String KEY_WEIGHT_TIME = "weight_time";
    /** The step goal streak: days in a row, the day it was counted for, and whether today's goal is met. */
    public static final String KEY_STEP_COMBO = "step_combo";
    public static final String KEY_STEP_TEMP_TS = "step_temp_ts";
    public static final String KEY_STEP_ACHIEVED = "step_achieved";
    /** The weight target keys are built on every call, so they follow whichever user is logged in now. */
    public static String getWeightOriginKey() {
        // Puts an underscore between prefix and id: id 42 gives "WEIGHT_ORIGIN_42". The lowercase
        // keys below add no separator: "qq_name" with id 42 gives "qq_name42".
        return "WEIGHT_ORIGIN_" + CalroviaApplication.getLoginUserId2();
    }

    public static String getWeightGoalKey() {
        return "WEIGHT_GOAL_" + CalroviaApplication.getLoginUserId2();
    }

    public static String getWeightUpdatedKey() {
        return "WEIGHT_UPDATED_" + CalroviaApplication.getLoginUserId2();
    }

    public static String versionCodeKey = "VERSION_CODE";
    public static String lastVersionCodeKey = "lastVersionCode";
    public static String oldDbVersionKey = "oldDbVersion";
    /**
     * These flags start false and are shared process-wide, so a value set on one screen is seen by
     * all others until reset.
     */
    public static boolean sendCodeFlag = false;
    public static boolean exitFlag = false;
    public static boolean registerFlag = false;

    // 最大身高
    public static int maxHeight = 150;
    /**
     * Starts at the same value as maxHeight, but both are separate mutable fields, so changing one
     * leaves the other as it is.
     */
    public static int defaultHeight = 150;
    // 最小体重
    public static int minWeight = 20;
    // 最大体重
    public static int maxWeight = 40;
    // 最大步数限制
    public static int maxStepLimit = 200;

    /**
     * Unlike the getter-built keys, this and the phone keys below have no user id suffix, so one
     * value is shared by all accounts.
     */
    public static String remainSendCodeTimeKey = "REMAIN_SENDCODETIME";

    /**
     * 程序退出的时间
     */
    public static String exitRegisterTimeKey = "EXIT_REGISTER_TIME";
    /**
     * 本地下发验证码的手机号
     */
    public static String regPhoneKey = "REG_PHONE";

    public static String mapRegPhoneKey = "MAP_REG_PHONE";

    /**
     * 添加到堆栈
     */
    public synchronized static void addActivity(final Activity activity) {
        // Duplicates are not checked, so adding the same activity twice stores it twice. A null
        // argument is also stored, which is why the finish loop skips nulls.
        activityStack.add(activity);
    }

    /**
     * 删除堆栈
     *
     * @param activity
     */
    public synchronized static void removeActivity(Activity activity) {
        // ArrayList.remove(Object) drops only the first equal entry, so an activity added twice
        // needs two removals.
        activityStack.remove(activity);
    }

    /**
     * 销毁所有的activity
     */
    public synchronized static void finishAllActivities() {
        for (Activity activity : activityStack) {
            // Null entries are skipped rather than finished.
            if (activity != null) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, so later removeActivity calls from the finishing
        // screens find nothing to remove.
        activityStack.clear();
    }

    /**
     * 睡眠手动编辑同步时间戳Key
     */
    public static String getSleepUpdateTimeKey() {
        // Uses getCurrentUserId rather than getLoginUserId2 like the other getters, so its suffix
        // comes from a different id source.
        return "sleep_updatetime" + CalroviaApplication.getCurrentUserId();
    }

    /**
     * QQ和我的步数相隔时间
     */
    public static String getQqAsyncUpdateTimeKey() {
        return "qq_async_update_time" + CalroviaApplication.getLoginUserId2();
    }

    /**
     * 绑定QQ时间
     */
    public static String getQqBindingTimeKey() {
        return "qq_binding_time" + CalroviaApplication.getLoginUserId2();
    }

    /**
     * 是否已绑定QQ
     */
    public static String getQqBindingStateKey() {
        return "qq_binding_state" + CalroviaApplication.getLoginUserId2();
    }

    public static String getQqAccessTokenKey() {
        return "qq_access_token" + CalroviaApplication.getLoginUserId2();
    }

    public static String getQqExpiresInKey() {
        return "qq_expires_in" + CalroviaApplication.getLoginUserId2();
    }

    public static String getQqOpenIdKey() {
        return "qq_open_id" + CalroviaApplication.getLoginUserId2();
    }

    /** When the QQ sign-in stored under the keys above runs out (millis). */
    public static String getQqExpireTimeKey() {
        return "qq_expire_time" + CalroviaApplication.getLoginUserId2();
    }

    /**
     * Shares the "qq_" prefix with the QQ keys, although the method name has no Qq in it.
     */
    public static String getSecondaryTokenKey() {
        return "qq_secondary_token" + CalroviaApplication.getLoginUserId2();
    }

    public static String getQqNameKey() {
        return "qq_name" + CalroviaApplication.getLoginUserId2();
    }

    public static String getFirstQqBindingKey() {
        return "is_first_qq_binding" + CalroviaApplication.getLoginUserId2();
    }

    public static String getPrescriptionTsKey() {
        return "prescription_ts" + CalroviaApplication.getLoginUserId2();
    }

    // Sleep result sync: the key of the request under way, and the history/update/first timestamp keys
    public static String requestTsKey = "";

    public static String getHistoryTsKey() {
        return "sleep_result_ts_history" + CalroviaApplication.getLoginUserId2();
    }

    public static String getUpdateTsKey() {
        return "sleep_result_ts_update" + CalroviaApplication.getLoginUserId2();
    }

    public static String getFirstTsKey() {
        return "sleep_result_firstts" + CalroviaApplication.getLoginUserId2();
    }

    public static String getHomePopupTimeKey() {
        return "home_popup_time" + CalroviaApplication.getLoginUserId2();
    }

    public static String getBackgroundCutTimeKey() {
        return "background_cut_time" + CalroviaApplication.getLoginUserId2();
    }

    // 记录选择设备的步数来源
    public static String getStepSourceModifyKey() {
        return "step_source_modify" + CalroviaApplication.getLoginUserId2();
    }

    // 云端获得的个人手环步数开关
    public static String getEquivalentStepSwitchKey() {
        return "equivalent_step_switch" + CalroviaApplication.getLoginUserId2();
    }

    // 判断是否是第一次点击首页的选择步数来源弹窗
    public static String getFirstClickStepSourceKey() {
        return "is_first_click_step_source" + CalroviaApplication.getLoginUserId2();
    }

    // 记录静默心率提示
    public static String getSilentHeartTimeKey() {
        return "silent_heart_time" + CalroviaApplication.getLoginUserId2();
    }

    public static String getMafDialogKey() {
        return "maf_dialog" + CalroviaApplication.getLoginUserId2();
    }

    // 第一次设置手机单独计步开关
    public static String getFirstSetMobileStepSwitchKey() {
        // This key and the next one are fixed strings with no user suffix, so the first-time flags
        // apply once per device, not once per account.
        return "is_first_set_mobile_step_switch";
    }

    // 第一次设置手机联合计步的开关
    public static String getSetMobileCombineSwitchKey() {
        return "is_set_mobile_combine_switch";
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so nothing can see it at
     * runtime. It also declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    /** Whether the login user has been shown the home hint; reset at logout. */
    public static String getHintShownKey() {
        return "hint_shown" + CalroviaApplication.getLoginUserId2();
    }
}
