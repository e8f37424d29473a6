/*
 * Reads and writes the app's settings and sync marks in one private SharedPreferences file, looked
 * up from the application instance on every call. Typed private getters and setters sit under many
 * named accessors, and each of those fixes a key and a default, so several names often read or
 * write the same key. Writes use apply(), so they reach disk later but are seen by reads at once.
 * Doubles are stored as their long bit pattern, so a key written by putDouble must be read back
 * with getDouble. Per-user keys append a user id, either passed in or taken from the logged-in
 * user.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * The app's stored settings and sync marks (targets, sync timestamps, sport totals, one-time
 * guides, chosen devices ...), in one preferences file. Values kept per user carry the user id in
 * their key.
 */
public class PreferenceUtils {

    /**
     * Every accessor goes through this name, so changing it points them all at another file where
     * the stored values would not be found.
     */
    private static final String FILE = "weidong_preferences";

    /**
     * The file is not cached here, but the platform returns the same instance for the same name,
     * so an edit made through any method is seen by all the others.
     */
    private static SharedPreferences prefs() {
        return CalroviaApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Supplies the id for the Context overloads that build per-user keys; their Context parameter
     * plays no part in the key.
     */
    private static long currentUserId() {
        return CalroviaApplication.getLoginUserId2();
    }

    /**
     * One key per sport type. For example, type 10 gives sport_time_10, which getBadmintonTime
     * reads and setType10Time writes.
     */
    private static String typeTimeKey(int type) {
        return "sport_time_" + type;
    }

    /**
     * For example, type 3 gives sport_distance_3, which getRideTotalDistance and
     * getBikeTotalDistance both read and setType3Distance writes.
     */
    private static String typeDistanceKey(int type) {
        return "sport_distance_" + type;
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /**
     * apply() queues the disk write and returns at once; no result or failure reaches the caller.
     */
    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The default is turned into bits for the lookup and back again, so a missing key returns it
     * exactly; an unset target_step_ key, for example, yields 8000.0. A key that holds a non-long
     * value makes getLong throw ClassCastException.
     */
    private static double getDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    /**
     * Stores the raw IEEE 754 bits, so nothing is lost. For example, 8000.0 is stored as
     * 0x40BF400000000000.
     */
    private static void putDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The Context overloads ignore the context and use the application's file; a missing key
     * returns an empty string here rather than null.
     */
    public static String getString(Context context, String key) {
        return getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        putString(key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(key, value);
    }

    /**
     * getPref and putPref use the same keys as getString and putString.
     */
    public static String getPref(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void putPref(String key, String value) {
        putString(key, value);
    }

    /** 0 on the first start after install; the state is recorded, so later starts get 1. */
    public static int getInstallState(Context context) {
        // Returns the value read before the write, so the first call sees 0 even though 1 is
        // already stored, and every later call reads 1 and writes nothing.
        int state = getInt("install_state", 0);
        if (state == 0) {
            putInt("install_state", 1);
        }
        return state;
    }

    /** true on the first start after the app was updated to another version. */
    public static boolean isAppUpdated(Context context) {
        String current;
        try {
            // If the package info is not found, the current version becomes an empty string.
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = "";
        }
        String last = getString("app_version", "");
        // The current version is stored on every call, so only the first call after a change can
        // return true.
        putString("app_version", current);
        // An empty last version means no version was stored before, as on the very first call, and
        // counts as not updated. For example, last 1.2 with current 1.3 returns true once; the
        // next call compares 1.3 with 1.3 and returns false.
        return last.length() > 0 && !last.equals(current);
    }

    /** The database version the last upgrade started from. */
    public static void saveUpgradeVersion(Context context, int oldVersion) {
        putInt("db_upgrade_from", oldVersion);
    }

    /** true when the user declined this firmware version for this device. */
    public static boolean isFirmwareIgnored(String deviceId, String version) {
        // The stored value defaults to null, so an unset device never matches and a null version
        // is never ignored. Each device has its own key: firmware_ignored_ followed by the device
        // id.
        return version != null && version.equals(getString("firmware_ignored_" + deviceId, null));
    }

    public static void setFirmwareIgnored(String deviceId, String version) {
        putString("firmware_ignored_" + deviceId, version);
    }

    public static String getActiveDeviceId() {
        return getString("active_device_id", "");
    }

    public static void setActiveDeviceId(String value) {
        putString("active_device_id", value);
    }

    /**
     * Writes the same key as setActiveDeviceId.
     */
    public static void saveActiveDeviceId(String value) {
        putString("active_device_id", value);
    }

    public static String getActivePedometerId() {
        return getString("active_pedometer_id", "");
    }

    public static void savePedometerId(String value) {
        putString("active_pedometer_id", value);
    }

    /**
     * current_device_id is a separate key from active_device_id, so writing one leaves the other
     * as it was.
     */
    public static String getCurrentDeviceId() {
        return getString("current_device_id", "");
    }

    public static void setCurrentDeviceId(String value) {
        putString("current_device_id", value);
    }

    public static void setLastConnectedDeviceId(String value) {
        putString("last_connected_device_id", value);
    }

    public static String getAutoStartActivityName() {
        return getString("auto_start_activity", "");
    }

    public static void saveAutoStartActivityName(String value) {
        putString("auto_start_activity", value);
    }

    public static String getAutoStartPackageName() {
        return getString("auto_start_package", "");
    }

    public static void saveAutoStartPackageName(String value) {
        putString("auto_start_package", value);
    }

    /**
     * 0 means no auto-start state is saved, and loadPermissionConfig resets it to that value.
     */
    public static long getAutoStartState() {
        return getLong("auto_start_state", 0L);
    }

    public static void saveAutoStartState(long value) {
        putLong("auto_start_state", value);
    }

    /**
     * Forgets the saved auto-start scan, so the permission (auto-start) settings are read again
     * from the config by the next AutoStartHelper lookup.
     */
    public static void loadPermissionConfig() {
        saveAutoStartState(0L);
    }

    /**
     * The named sport time getters map to fixed types: fitness 5, football 6, game 7, ping pong 8,
     * volleyball 9, badminton 10, basketball 11, yoga 12. Each setTypeNTime writes the matching
     * key, and an unset time reads 0.
     */
    public static int getBadmintonTime() {
        return getInt(typeTimeKey(10), 0);
    }

    public static int getBasketballTime() {
        return getInt(typeTimeKey(11), 0);
    }

    public static int getFitnessTime() {
        return getInt(typeTimeKey(5), 0);
    }

    public static int getFootballTime() {
        return getInt(typeTimeKey(6), 0);
    }

    public static int getGameTime() {
        return getInt(typeTimeKey(7), 0);
    }

    public static int getPingPongTime() {
        return getInt(typeTimeKey(8), 0);
    }

    public static int getVolleyballTime() {
        return getInt(typeTimeKey(9), 0);
    }

    public static int getYogaTime() {
        return getInt(typeTimeKey(12), 0);
    }

    /**
     * Generic form of the named getters. Any int builds a key, so a type that was never written
     * reads 0.
     */
    public static int getSportTime(int type) {
        return getInt(typeTimeKey(type), 0);
    }

    public static void setTypeTime(int type, int value) {
        putInt(typeTimeKey(type), value);
    }

    public static void setType5Time(int value) {
        putInt(typeTimeKey(5), value);
    }

    public static void setType6Time(int value) {
        putInt(typeTimeKey(6), value);
    }

    public static void setType7Time(int value) {
        putInt(typeTimeKey(7), value);
    }

    public static void setType8Time(int value) {
        putInt(typeTimeKey(8), value);
    }

    public static void setType9Time(int value) {
        putInt(typeTimeKey(9), value);
    }

    public static void setType10Time(int value) {
        putInt(typeTimeKey(10), value);
    }

    public static void setType11Time(int value) {
        putInt(typeTimeKey(11), value);
    }

    public static void setType12Time(int value) {
        putInt(typeTimeKey(12), value);
    }

    /**
     * Distances are kept as strings and read "0" when unset. Walk is type 2, run 1, swim 4, and
     * ride and bike share type 3.
     */
    public static String getWalkTotalDistance() {
        return getString(typeDistanceKey(2), "0");
    }

    public static String getRunTotalDistance() {
        return getString(typeDistanceKey(1), "0");
    }

    public static String getRideTotalDistance() {
        return getString(typeDistanceKey(3), "0");
    }

    public static String getBikeTotalDistance() {
        return getString(typeDistanceKey(3), "0");
    }

    public static String getSwimTotalDistance() {
        return getString(typeDistanceKey(4), "0");
    }

    /**
     * Reads the same keys that setTypeDistance and the setTypeNDistance methods write.
     */
    public static String getTotalDistanceByType(int type) {
        return getString(typeDistanceKey(type), "0");
    }

    public static void setType1Distance(String value) {
        putString(typeDistanceKey(1), value);
    }

    public static void setType2Distance(String value) {
        putString(typeDistanceKey(2), value);
    }

    public static void setType3Distance(String value) {
        putString(typeDistanceKey(3), value);
    }

    public static void setType4Distance(String value) {
        putString(typeDistanceKey(4), value);
    }

    public static void setTypeDistance(int type, String value) {
        putString(typeDistanceKey(type), value);
    }

    /**
     * getCalorieTarget, getCaloriesGoal and getTargetCalories all read target_calories_ plus a
     * user id and give 0.0 when it is unset. getTargetCalories takes the id from the logged-in
     * user instead of a parameter.
     */
    public static double getCalorieTarget(long userId) {
        return getDouble("target_calories_" + userId, 0);
    }

    public static double getCaloriesGoal(long userId) {
        return getDouble("target_calories_" + userId, 0);
    }

    public static double getTargetCalories(Context context) {
        return getDouble("target_calories_" + currentUserId(), 0);
    }

    public static void saveTargetCalories(long userId, double value) {
        putDouble("target_calories_" + userId, value);
    }

    public static void setTargetCalories(long userId, double value) {
        putDouble("target_calories_" + userId, value);
    }

    /**
     * The distance target follows the same pattern as the calorie target, with three readers and
     * two writers of target_distance_ plus a user id.
     */
    public static double getDistanceTarget(long userId) {
        return getDouble("target_distance_" + userId, 0);
    }

    public static double getDistanceGoal(long userId) {
        return getDouble("target_distance_" + userId, 0);
    }

    public static double getTargetDistance(Context context) {
        return getDouble("target_distance_" + currentUserId(), 0);
    }

    public static void saveTargetDistance(long userId, double value) {
        putDouble("target_distance_" + userId, value);
    }

    public static void setTargetDistance(long userId, double value) {
        putDouble("target_distance_" + userId, value);
    }

    /**
     * An unset step target reads 8000 for that user.
     */
    public static double getStepTarget(long userId) {
        return getDouble("target_step_" + userId, 8000);
    }

    public static double getStepTarget(Context context) {
        return getDouble("target_step_" + currentUserId(), 8000);
    }

    public static double getStepGoal(long userId) {
        return getDouble("target_step_" + userId, 8000);
    }

    /**
     * The cast truncates toward zero, so a stored 7999.9 gives 7999.
     */
    public static int getStepTargetValue(long userId) {
        return (int) getDouble("target_step_" + userId, 8000);
    }

    public static int getTargetStep(long userId) {
        return (int) getDouble("target_step_" + userId, 8000);
    }

    public static void saveTargetStep(long userId, double value) {
        putDouble("target_step_" + userId, value);
    }

    public static void setTargetStep(long userId, double value) {
        putDouble("target_step_" + userId, value);
    }

    /**
     * Writes the key of the logged-in user, so it matches getStepTarget(Context) only while the
     * same user is logged in.
     */
    public static void setStepTarget(Context context, double value) {
        putDouble("target_step_" + currentUserId(), value);
    }

    /**
     * An unset target type reads 1. getSportGoalType and both getTargetType overloads read this
     * key.
     */
    public static int getTargetType(long userId) {
        return getInt("target_type_" + userId, 1);
    }

    public static int getTargetType(Context context) {
        return getInt("target_type_" + currentUserId(), 1);
    }

    public static int getSportGoalType(long userId) {
        return getInt("target_type_" + userId, 1);
    }

    public static void saveTargetType(long userId, int value) {
        putInt("target_type_" + userId, value);
    }

    public static void setTargetType(long userId, int value) {
        putInt("target_type_" + userId, value);
    }

    public static void setStepTargetType(Context context, int value) {
        putInt("target_type_" + currentUserId(), value);
    }

    /**
     * Stored per user as unbind_state_ followed by the user id.
     */
    public static void saveUnbindState(long userId, int value) {
        putInt("unbind_state_" + userId, value);
    }

    public static String getChannel() {
        return getString("channel", "");
    }

    public static void setChannel(String value) {
        putString("channel", value);
    }

    /**
     * The caller supplies the default, so a missing coin count returns whatever value the caller
     * passes.
     */
    public static int getCoinCount(int defaultValue) {
        return getInt("coin_count", defaultValue);
    }

    public static void setCoinCount(int value) {
        putInt("coin_count", value);
    }

    /**
     * collection_point and user_point are separate keys; setCollectionPoint and
     * saveCollectionPoint write the first, savePoint and saveUserPoints the second.
     */
    public static int getCollectionPoint(int defaultValue) {
        return getInt("collection_point", defaultValue);
    }

    public static void setCollectionPoint(int value) {
        putInt("collection_point", value);
    }

    public static void saveCollectionPoint(int value) {
        putInt("collection_point", value);
    }

    public static int getPoint(int defaultValue) {
        return getInt("user_point", defaultValue);
    }

    public static void savePoint(int value) {
        putInt("user_point", value);
    }

    public static void saveUserPoints(int value) {
        putInt("user_point", value);
    }

    /**
     * Per-user step length values, stored as doubles and read as 0.0 when nothing is stored for
     * the id.
     */
    public static double getDefaultStepLength(long userId) {
        return getDouble("step_length_default_" + userId, 0);
    }

    public static double getMeasuredStepLength(long userId) {
        return getDouble("step_length_measured_" + userId, 0);
    }

    public static double getWeightedStepLength(long userId) {
        return getDouble("step_length_weighted_" + userId, 0);
    }

    /**
     * An unset step length mode reads 0.
     */
    public static int getStepLengthMode(long userId) {
        return getInt("step_length_mode_" + userId, 0);
    }

    /**
     * Per-user unit values, each 0.0 when unset; getUnitType likewise reads 0.
     */
    public static double getDefaultUnitValue(long userId) {
        return getDouble("unit_default_" + userId, 0);
    }

    public static double getSecondaryUnitValue(long userId) {
        return getDouble("unit_secondary_" + userId, 0);
    }

    public static double getKilometerValue(long userId) {
        return getDouble("unit_kilometer_" + userId, 0);
    }

    public static int getUnitType(long userId) {
        return getInt("unit_type_" + userId, 0);
    }

    public static int getFindHistoryClickCount() {
        return getInt("find_history_click_count", 0);
    }

    public static void setFindHistoryClickCount(int value) {
        putInt("find_history_click_count", value);
    }

    /**
     * For these timestamps 0 means nothing has been stored yet.
     */
    public static long getFirstGrowthTs() {
        return getLong("growth_first_ts", 0L);
    }

    public static void setGrowthFirstTs(long value) {
        putLong("growth_first_ts", value);
    }

    /**
     * getGrowthHistorySyncTs and getHistoryGrowthTs read the same key.
     */
    public static long getGrowthHistorySyncTs() {
        return getLong("growth_history_sync_ts", 0L);
    }

    public static long getHistoryGrowthTs() {
        return getLong("growth_history_sync_ts", 0L);
    }

    public static void setGrowthHistorySyncTs(long value) {
        putLong("growth_history_sync_ts", value);
    }

    public static long getGrowthNewSyncTs() {
        return getLong("growth_new_sync_ts", 0L);
    }

    public static void setGrowthNewSyncTs(long value) {
        putLong("growth_new_sync_ts", value);
    }

    /**
     * Three getters and two setters share step_first_ts.
     */
    public static long getFirstStepTs() {
        return getLong("step_first_ts", 0L);
    }

    public static long getFirstTs() {
        return getLong("step_first_ts", 0L);
    }

    public static long getFirstTimestamp() {
        return getLong("step_first_ts", 0L);
    }

    public static void saveFirstTs(long value) {
        putLong("step_first_ts", value);
    }

    public static void setFirstSyncTs(long value) {
        putLong("step_first_ts", value);
    }

    /**
     * Four getters and two setters share step_new_ts, so a value saved by saveNewStepTs is what
     * getLastSyncTs returns.
     */
    public static long getStepTs() {
        return getLong("step_new_ts", 0L);
    }

    public static long getLatestStepTs() {
        return getLong("step_new_ts", 0L);
    }

    public static long getNewSyncTs() {
        return getLong("step_new_ts", 0L);
    }

    public static long getLastSyncTs() {
        return getLong("step_new_ts", 0L);
    }

    public static void saveNewStepTs(long value) {
        putLong("step_new_ts", value);
    }

    public static void setNewSyncTs(long value) {
        putLong("step_new_ts", value);
    }

    /**
     * Three getters and two setters share step_history_ts, a separate key from step_new_ts and
     * step_first_ts.
     */
    public static long getHistoryTs() {
        return getLong("step_history_ts", 0L);
    }

    public static long getHistoryTimestamp() {
        return getLong("step_history_ts", 0L);
    }

    public static long getHistorySyncTs() {
        return getLong("step_history_ts", 0L);
    }

    public static void saveHistoryStepTs(long value) {
        putLong("step_history_ts", value);
    }

    public static void setHistorySyncTs(long value) {
        putLong("step_history_ts", value);
    }

    /**
     * Each of these three keys reads 0 when unset.
     */
    public static long getHistoryStartTime() {
        return getLong("history_start_time", 0L);
    }

    public static long getHistoryEndTime() {
        return getLong("history_end_time", 0L);
    }

    public static long getSyncStartTime() {
        return getLong("sync_start_time", 0L);
    }

    /**
     * getHeartRateNewDataTs and getHeartRateNewestTs read the same heart_rate_newest_ts key.
     */
    public static long getHeartRateNewDataTs() {
        return getLong("heart_rate_newest_ts", 0L);
    }

    public static long getHeartRateNewestTs() {
        return getLong("heart_rate_newest_ts", 0L);
    }

    public static void setHeartRateNewestTs(long value) {
        putLong("heart_rate_newest_ts", value);
    }

    public static long getHeartRateSyncTs() {
        return getLong("heart_rate_sync_ts", 0L);
    }

    public static void setHeartRateSyncTs(long value) {
        putLong("heart_rate_sync_ts", value);
    }

    /**
     * Reads heart_rate_first_ts, the key setHeartRateFirstTs writes.
     */
    public static long getHeartRateSyncStartTs() {
        return getLong("heart_rate_first_ts", 0L);
    }

    public static void setHeartRateFirstTs(long value) {
        putLong("heart_rate_first_ts", value);
    }

    /**
     * Reads the same key as getHeartRateSyncTs, so the sync end mark and the sync mark are one
     * value.
     */
    public static long getHeartRateSyncEndTs() {
        return getLong("heart_rate_sync_ts", 0L);
    }

    /**
     * Two getter names and two setter names share silent_day_sync_ts. The first and ori first
     * timestamps are separate keys.
     */
    public static long getSilentDaySyncTs() {
        return getLong("silent_day_sync_ts", 0L);
    }

    public static long getLastSilentDaySyncTs() {
        return getLong("silent_day_sync_ts", 0L);
    }

    public static void setSilentDaySyncTs(long value) {
        putLong("silent_day_sync_ts", value);
    }

    public static void setLastSilentDaySyncTs(long value) {
        putLong("silent_day_sync_ts", value);
    }

    public static void setSilentDayFirstTs(long value) {
        putLong("silent_day_first_ts", value);
    }

    public static void setSilentDayOriFirstTs(long value) {
        putLong("silent_day_ori_first_ts", value);
    }

    /**
     * The weekly marks repeat the daily layout, with silent_week_sync_ts shared by two getters and
     * two setters.
     */
    public static long getSilentWeekSyncTs() {
        return getLong("silent_week_sync_ts", 0L);
    }

    public static long getLastSilentWeekSyncTs() {
        return getLong("silent_week_sync_ts", 0L);
    }

    public static void setSilentWeekSyncTs(long value) {
        putLong("silent_week_sync_ts", value);
    }

    public static void setLastSilentWeekSyncTs(long value) {
        putLong("silent_week_sync_ts", value);
    }

    public static void setSilentWeekFirstTs(long value) {
        putLong("silent_week_first_ts", value);
    }

    public static long getRunRecordSyncTs() {
        return getLong("run_record_sync_ts", 0L);
    }

    /**
     * Reads the same key as getRunRecordSyncTs. The full sync mark below is stored separately.
     */
    public static long getRunRecordServerTs() {
        return getLong("run_record_sync_ts", 0L);
    }

    public static void setRunRecordSyncTs(long value) {
        putLong("run_record_sync_ts", value);
    }

    public static long getRunRecordFullSyncTs() {
        return getLong("run_record_full_sync_ts", 0L);
    }

    public static void setRunRecordFullSyncTs(long value) {
        putLong("run_record_full_sync_ts", value);
    }

    public static long getMessageSyncTs() {
        return getLong("message_sync_ts", 0L);
    }

    public static void setMessageSyncTs(long value) {
        putLong("message_sync_ts", value);
    }

    /**
     * One key per view type; view type 3, for example, uses message_sync_ts_3 and is independent
     * of the plain message_sync_ts.
     */
    public static long getMessageSyncTsByViewType(String viewType) {
        return getLong("message_sync_ts_" + viewType, 0L);
    }

    public static void setMessageSyncTsByViewType(String viewType, long value) {
        putLong("message_sync_ts_" + viewType, value);
    }

    public static long getSoftUpdatePointTime() {
        return getLong("soft_update_point_time", 0L);
    }

    /**
     * A single app-wide key, separate from the per-device firmware marks above.
     */
    public static String getIgnoredVersion() {
        return getString("ignored_version", "");
    }

    public static void setIgnoredVersion(String value) {
        putString("ignored_version", value);
    }

    public static String getUpgradeMark() {
        return getString("upgrade_mark", "");
    }

    public static void setUpgradeMark(String value) {
        putString("upgrade_mark", value);
    }

    public static String getWeightBannerCache() {
        return getString("weight_banner_cache", "");
    }

    public static void saveWeightBannerCache(String value) {
        putString("weight_banner_cache", value);
    }

    public static int getLastPlaySoundKm() {
        return getInt("last_play_sound_km", 0);
    }

    public static void setLastPlaySoundKm(int value) {
        putInt("last_play_sound_km", value);
    }

    /**
     * An unset pool length reads 25, and both getters read the same key.
     */
    public static int getPoolLength() {
        return getInt("pool_length", 25);
    }

    public static int getSwimmingLaneLength() {
        return getInt("pool_length", 25);
    }

    public static void setPoolLength(int value) {
        putInt("pool_length", value);
    }

    public static void setSwimSingleDistance(int value) {
        putInt("swim_single_distance", value);
    }

    public static void setSwimStepLength(int value) {
        putInt("swim_step_length", value);
    }

    /**
     * Volume is stored per music type and reads 50 when unset; type 2, for example, uses
     * sleep_music_volume_2.
     */
    public static int getSleepMusicVolume(int type) {
        return getInt("sleep_music_volume_" + type, 50);
    }

    public static void saveSleepMusicVolume(int type, int value) {
        putInt("sleep_music_volume_" + type, value);
    }

    /**
     * Reads has_challenge_notify, the key setHasChallengeNotify writes.
     */
    public static boolean hasChallengeUpdate() {
        return getBoolean("has_challenge_notify", false);
    }

    public static void setHasChallengeNotify(boolean value) {
        putBoolean("has_challenge_notify", value);
    }

    public static boolean hasNewChallenge() {
        return getBoolean("has_new_challenge", false);
    }

    public static void setHasNewChallenge(boolean value) {
        putBoolean("has_new_challenge", value);
    }

    public static void setHasNewChallengeRule(boolean value) {
        putBoolean("has_new_challenge_rule", value);
    }

    public static void setHasChallengeData(boolean value) {
        putBoolean("has_challenge_data", value);
    }

    /**
     * Reads challenge_loaded, which markChallengeLoaded can only set to true.
     */
    public static boolean isChallengeViewed() {
        return getBoolean("challenge_loaded", false);
    }

    public static void markChallengeLoaded() {
        putBoolean("challenge_loaded", true);
    }

    /**
     * Reads has_challenge_data, the key setHasChallengeData writes.
     */
    public static boolean isNewChallengeCheckEnabled() {
        return getBoolean("has_challenge_data", false);
    }

    /**
     * An unset key counts as synced; the value is false only after setTargetStepSynced(false).
     */
    public static boolean isDeviceTargetSynced() {
        return getBoolean("target_step_synced", true);
    }

    public static void setTargetStepSynced(boolean value) {
        putBoolean("target_step_synced", value);
    }

    public static void setTargetChanged(boolean value) {
        putBoolean("target_changed", value);
    }

    /**
     * Guide flags like this one default to true, so the guide stays due until a setter stores
     * false.
     */
    public static boolean isGuideRequired() {
        return getBoolean("guide_required", true);
    }

    public static void setGuideRequired(boolean value) {
        putBoolean("guide_required", value);
    }

    /**
     * Reads start_core_service and is true until setStartCoreService(false) is called.
     */
    public static boolean isKeepAliveEnabled() {
        return getBoolean("start_core_service", true);
    }

    public static void setStartCoreService(boolean value) {
        putBoolean("start_core_service", value);
    }

    /**
     * isMidMode and isMidModeEnabled read the same key, false when unset.
     */
    public static boolean isMidMode() {
        return getBoolean("mid_mode", false);
    }

    public static boolean isMidModeEnabled() {
        return getBoolean("mid_mode", false);
    }

    /**
     * isProcessReportOn and isProcessReported read the same key, true when unset.
     */
    public static boolean isProcessReportOn() {
        return getBoolean("process_report_on", true);
    }

    public static boolean isProcessReported() {
        return getBoolean("process_report_on", true);
    }

    public static void setProcessReportOn(boolean value) {
        putBoolean("process_report_on", value);
    }

    /**
     * Reads true while keep_trace_guide is unset.
     */
    public static boolean isShowKeepTraceGuide() {
        return getBoolean("keep_trace_guide", true);
    }

    public static boolean isShowSportItemGuide() {
        return getBoolean("sport_item_guide", true);
    }

    /**
     * Stores false, after which isShowSportItemGuide returns false.
     */
    public static void setSportItemGuideShown() {
        putBoolean("sport_item_guide", false);
    }

    public static boolean isSportTipShown() {
        return getBoolean("sport_tip_shown", false);
    }

    public static void setSportTipShown(boolean value) {
        putBoolean("sport_tip_shown", value);
    }

    public static boolean isTimerSyncNeeded() {
        return getBoolean("timer_sync_needed", false);
    }

    public static void setTimerSyncNeeded(boolean value) {
        putBoolean("timer_sync_needed", value);
    }

    /**
     * The flag is inverted: it reads true until markSportEntryClicked stores false.
     */
    public static boolean shouldRefreshActivities() {
        return getBoolean("sport_entry_clicked", true);
    }

    public static void markSportEntryClicked() {
        putBoolean("sport_entry_clicked", false);
    }

    /**
     * Reads true until markSleepShareGuideShown stores false.
     */
    public static boolean shouldShowSleepShareGuide() {
        return getBoolean("sleep_share_guide", true);
    }

    public static void markSleepShareGuideShown() {
        putBoolean("sleep_share_guide", false);
    }

    public static void setPopupPending(boolean value) {
        putBoolean("popup_pending", value);
    }

    public static void setPopupShowTime(long value) {
        putLong("popup_show_time", value);
    }

    public static void setLastPushReceiveTime(long value) {
        putLong("last_push_receive_time", value);
    }

    public static void setSessionFlag(boolean value) {
        putBoolean("session_flag", value);
    }

    public static void setCachedHint(String value) {
        putString("cached_hint", value);
    }

    /**
     * Reads true until setHealthLifeGuideShown stores false.
     */
    public static boolean isShowHealthLifeGuide() {
        return getBoolean("health_life_guide", true);
    }

    public static void setHealthLifeGuideShown() {
        putBoolean("health_life_guide", false);
    }
}
