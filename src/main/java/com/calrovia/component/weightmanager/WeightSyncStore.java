/*
 * Persists weight and body-measurement sync timestamps, a more-data flag and the target weight in
 * the shared ConfigStoreProvider store, one entry per user. Timestamp setters and getters go
 * through saveTimestamp and loadTimestamp, which append the user id to a fixed key, while the flag
 * and target weight go through getBoolean and getString as text. A setter and its getter must use
 * the identical key string, and getters report 0 when nothing was saved for that user.
 */
package com.calrovia.component.weightmanager;

import com.calrovia.commonlogic.config.ConfigStoreProvider;

/**
 * 体重同步时间记录
 */
public class WeightSyncStore {

    /**
     * 字符串值存取
     */
    public static boolean getBoolean(String key, String value) {
        // Writes value under key with putString and returns putString's result; nothing is read,
        // so this is the class's string writer, used by setWeightIsMore and setTargetWeight.
        return ConfigStoreProvider.getInstance().putString(key, value);
    }

    /**
     * 根据Key读取String值
     */
    public static String getString(String key, String defValue) {
        return ConfigStoreProvider.getInstance().getString(key, defValue);
    }

    private static boolean saveTimestamp(String key, long timestamp,long userId) {
        // The store key is the base key with the user id appended, e.g. sync_bodyround_data_ts and
        // userId 42 give sync_bodyround_data_ts42, keeping each user's times apart; the public
        // setters drop the returned boolean.
        return ConfigStoreProvider.getInstance().putLong(key+userId, timestamp);
    }

    private static long loadTimestamp(String key, long defValue,long userId) {
        // Reads the same key-plus-user-id entry that saveTimestamp writes, returning defValue when
        // that user has no entry.
        return ConfigStoreProvider.getInstance().getLong(key+userId, defValue);
    }

    /**
     * 最新体重记录同步时间
     */
    public static void setNewWeightSyncTime(long n,long userId) {
        // Renaming any key string here leaves values saved under the old name unread by the
        // matching getter.
        saveTimestamp("sync_new_weight_data_ts_v2", n,userId);
    }

    /**
     * 第一条体重记录同步时间
     */
    public static void setFirstWeightSyncTime(long n,long userId) {
        saveTimestamp("sync_first_weight_data_ts_v2", n,userId);
    }

    /**
     * 同步每日体比称记录时间
     */
    public static void setWeightDailySyncTime(long value,long userId) {
        saveTimestamp("sync_weight_daily_data_ts", value,userId);
    }

    public static long getWeightDailySyncTime(long userId) {
        // 0 means no daily sync time has been saved yet for this user.
        return loadTimestamp("sync_weight_daily_data_ts", 0l,userId);
    }

    /**
     * 同步每周体比称记录时间
     */
    public static void setWeightWeeklySyncTime(long value,long userId) {
        saveTimestamp("sync_weight_weekly_data_ts", value,userId);
    }

    public static long getWeightWeeklySyncTime(long userId) {
        return loadTimestamp("sync_weight_weekly_data_ts", 0l,userId);
    }

    /**
     * 同步每月体比称记录时间
     */
    public static void setWeightMonthlySyncTime(long value,long userId) {
        saveTimestamp("sync_weight_monthly_data_ts", value,userId);
    }

    public static long getWeightMonthlySyncTime(long userId) {
        return loadTimestamp("sync_weight_monthly_data_ts", 0l,userId);
    }

    /*
     * 是否请求更多数据
     */
    public static void setWeightIsMore(boolean value,long userId) {
        // The boolean is stored as the text true or false via value + "", with the user id already
        // part of the key; getBoolean's result is ignored.
        getBoolean("weight_is_more_v2"+userId, value + "");
    }

    /**
     * 历史体重记录同步时间
     */
    public static void setHistoryWeightSyncTime(long n,long userId) {
        saveTimestamp("sync_history_weight_data_ts_v2", n,userId);
    }

    /**
     * 用户目标体重
     */
    public static void setTargetWeight(long userId, double weight) {
        // String.valueOf turns e.g. 65.5 into "65.5", which getTargetWeight parses back.
        getBoolean("TARGET_WEIGHT" + userId, String.valueOf(weight));
    }

    public static double getTargetWeight(long userId) {
        // With nothing saved the default "0" parses to 0.0; stored text that is not a number makes
        // Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(getString("TARGET_WEIGHT" + userId, "0"));
    }

    /**
     * 最新体重记录同步时间
     */
    public static long getNewWeightSyncTime(long userId) {
        // The default is 0 for a user with no saved time, as in every timestamp getter here.
        return loadTimestamp("sync_new_weight_data_ts_v2", 0,userId);
    }

    /**
     * 历史体重记录同步时间
     */
    public static long getHistoryWeightSyncTime(long userId) {
        return loadTimestamp("sync_history_weight_data_ts_v2", 0,userId);
    }

    /**
     * 同步每日体比称历史记录时间
     */
    public static void setWeightHistoryDailySyncTime(long n,long userId) {
        saveTimestamp("sync_weight_history_daily_data_ts", n,userId);
    }

    public static long getWeightHistoryDailySyncTime(long userId) {
        return loadTimestamp("sync_weight_history_daily_data_ts", 0,userId);
    }

    /**
     * 同步每周体比称历史记录时间
     */
    public static void setWeightHistoryWeeklySyncTime(long n,long userId) {
        saveTimestamp("sync_weight_history_weekly_data_ts", n,userId);
    }

    public static long getWeightHistoryWeeklySyncTime(long userId) {
        return loadTimestamp("sync_weight_history_weekly_data_ts", 0,userId);
    }

    /**
     * 同步每月体比称历史记录时间
     */
    public static void setWeightHistoryMonthlySyncTime(long n,long userId) {
        saveTimestamp("sync_weight_history_monthly_data_ts", n,userId);
    }

    public static long getWeightHistoryMonthlySyncTime(long userId) {
        return loadTimestamp("sync_weight_history_monthly_data_ts", 0,userId);
    }

    /**
     * 第一条每日体比称同步时间
     */
    public static void setWeightDailyFirstTime(long n,long userId) {
        // The three first-time setters for daily, weekly and monthly records use keys of their
        // own, separate from the sync-time keys.
        saveTimestamp("sync_weight_daily_first_ts", n,userId);
    }

    /**
     * 第一条每周体比称同步时间
     */
    public static void setWeightWeeklyFirstTime(long n,long userId) {
        saveTimestamp("sync_weight_weekly_first_ts", n,userId);
    }

    /**
     * 第一条每月体比称同步时间
     */
    public static void setWeightMonthlyFirstTime(long n,long userId) {
        saveTimestamp("sync_weight_monthly_first_ts", n,userId);
    }

    /**
     * 体围数据同步时间
     */
    public static void setBodyRoundSyncTime(long n,long userId) {
        saveTimestamp("sync_bodyround_data_ts", n,userId);
    }

    public static long getBodyRoundSyncTime(long userId) {
        return loadTimestamp("sync_bodyround_data_ts", 0,userId);
    }

    /**
     * 第一条体围数据同步时间
     */
    public static void setBodyRoundFirstTime(long n,long userId) {
        saveTimestamp("sync_bodyround_first_ts", n,userId);
    }

    public static long getBodyRoundFirstTime(long userId) {
        return loadTimestamp("sync_bodyround_first_ts", 0,userId);
    }

    /**
     * 体围历史数据同步时间
     */
    public static void setBodyRoundHistorySyncTime(long n,long userId) {
        saveTimestamp("sync_bodyround_history_data_ts", n,userId);
    }

    public static long getBodyRoundHistorySyncTime(long userId) {
        return loadTimestamp("sync_bodyround_history_data_ts", 0,userId);
    }

    /**
     * 体围历史每日数据同步时间
     */
    public static void setBodyRoundHistoryDailySyncTime(long n,long userId) {
        saveTimestamp("sync_bodyround_history_daily_data_ts", n,userId);
    }

    public static long getBodyRoundHistoryDailySyncTime(long userId) {
        return loadTimestamp("sync_bodyround_history_daily_data_ts", 0,userId);
    }

    /**
     * 体围每日数据同步时间
     */
    public static void setBodyRoundDailySyncTime(long n,long userId) {
        saveTimestamp("sync_bodyround_daily_data_ts", n,userId);
    }

    public static long getBodyRoundDailySyncTime(long userId) {
        return loadTimestamp("sync_bodyround_daily_data_ts", 0,userId);
    }

    /**
     * 体围第一条每日数据同步时间
     */
    public static void setBodyRoundFirstDailySyncTime(long n,long userId) {
        // The first-daily key differs from sync_bodyround_first_ts used by setBodyRoundFirstTime,
        // so the two values are stored independently.
        saveTimestamp("sync_bodyround_first_daily_data_ts", n,userId);
    }

    public static long getBodyRoundFirstDailySyncTime(long userId) {
        return loadTimestamp("sync_bodyround_first_daily_data_ts", 0,userId);
    }
}
